/*
 * A contract for objects that hand out a FragmentSnackbar when asked.
 */
package no.calvadex.mobile.activity.fragment;

import app.model.parcel.FragmentSnackbar;

public interface FragmentSnackbarProvider
{
    public FragmentSnackbar getFragmentSnackbar();
}
