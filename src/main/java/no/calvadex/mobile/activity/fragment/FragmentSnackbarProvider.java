package no.calvadex.mobile.activity.fragment;

import app.model.parcel.FragmentSnackbar;

/**
 * Implemented by fragments that supply a snackbar.
 */
public interface FragmentSnackbarProvider
{
    public FragmentSnackbar getFragmentSnackbar();

    /** The activity the fragment is in, or null while it is not attached (the fragment's own). */
    public androidx.fragment.app.FragmentActivity getActivity();
}
