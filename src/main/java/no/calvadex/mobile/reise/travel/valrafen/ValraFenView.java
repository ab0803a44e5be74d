package no.calvadex.mobile.reise.travel.valrafen;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.travel.filter.FilterDismissListener;
import ui.divider.ListItem;

/**
 * Screen callbacks for finding a journey. Implementations supply the context and, as filter hosts,
 * the list items ({@code adapterItems}).
 */
public interface ValraFenView extends FilterDismissListener {

public abstract Context  getContext();

public abstract void  showMaxAmountOfMyPlacesError();

public abstract void  startEditMyPlaceActivity();

public abstract void  stopRefresh();

public abstract void  updateList(List<ListItem>  items);

/** Shows the refresh spinner while a search runs. */
void startRefresh();

/** Shows {@code items} after {@code head}, the rows kept at the top of the list. */
default void showAppendedList(List<ListItem> head, List<ListItem> items) {
    List<ListItem> all = new ArrayList<>(head);
    all.addAll(items);
    updateList(all);
}
}
