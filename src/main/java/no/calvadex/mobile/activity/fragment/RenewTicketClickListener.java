/*
 * A click listener that carries a fragment, a Context and a TicketWrapper, and passes all three,
 * plus the clicked view, to one of two static RenewTicketFragment handlers.
 */
package no.calvadex.mobile.activity.fragment;

import android.content.Context;
import android.view.View;

import app.ticket2.TicketWrapper;

public final class RenewTicketClickListener implements View.OnClickListener {

    public RenewTicketClickListener(RenewTicketFragment fragment, Context context, TicketWrapper ticket, int action) {
        this.action = action;
        this.fragment = fragment;
        this.context = context;
        this.ticket = ticket;
    }

    @Override
    public final void onClick(View v) {
        // Code 0 goes to openTicketFromButton. Any other value goes to openTicketFromPanel with
        // the same arguments.
        switch (action) {
            case 0:
                RenewTicketFragment.openTicketFromButton(fragment, context, ticket, v);
                break;
            default:
                RenewTicketFragment.openTicketFromPanel(fragment, context, ticket, v);
                break;
        }
    }

    public final int action;
    public final RenewTicketFragment fragment;
    public final Context context;
    public final TicketWrapper ticket;
}
