/*
 * Holds one ViewTicketFragment reference, fixed at construction and never reassigned.
 */
package no.calvadex.mobile.activity.fragment;

public final class ViewTicketHolder {

    public final ViewTicketFragment fragment;

    public ViewTicketHolder(ViewTicketFragment viewTicketFragment) {
        this.fragment = viewTicketFragment;
    }
}
