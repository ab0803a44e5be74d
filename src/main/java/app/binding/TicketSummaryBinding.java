/*
 * Holds a header text, a TicketSummaryPanel and two buttons, primary and secondary. The
 * constructor takes the buttons first, then the header, then the panel.
 */
package app.binding;

import android.widget.Button;
import android.widget.TextView;

import no.calvadex.mobile.view.module.TicketSummaryPanel;

import viewbinding.ViewBinding;

public final class TicketSummaryBinding implements ViewBinding {
    public final TextView header;
    public final Button primary;
    public final Button secondary;
    public final TicketSummaryPanel summary;

    public TicketSummaryBinding(Button button, Button button2, TextView textView, TicketSummaryPanel ticketSummaryPanel) {
        this.primary = button;
        this.secondary = button2;
        this.header = textView;
        this.summary = ticketSummaryPanel;
    }
}
