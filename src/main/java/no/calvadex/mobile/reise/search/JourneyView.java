package no.calvadex.mobile.reise.search;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ui.divider.ListItem;

/**
 * The search screen as its presenter drives it: the clear button, the result list and the screen's
 * activity. A Java interface, so that the presenter reads the activity as {@code view.context}
 * while the fragment answers it with its own {@code getContext()}.
 */
public interface JourneyView {

    void showClearButton();

    void hideClearButton();

    /** Puts {@code items} on screen in place of the list shown. */
    void updateList(List<ListItem> items);

    FragmentActivity getContext();
}
