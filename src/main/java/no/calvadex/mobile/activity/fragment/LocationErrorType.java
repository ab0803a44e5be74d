package no.calvadex.mobile.activity.fragment;

/**
 * Why the location can't be used, which decides what the error panel's button does: ask for the
 * permission again, open the app's settings, or open the location settings.
 */
public enum LocationErrorType {
    DENIED,
    DENIED_DO_NOT_ASK_AGAIN,
    DISABLED
}
