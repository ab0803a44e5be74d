/*
 * The calls a My Places screen answers: draw the list rows, give a Context, show the too-many
 * alert and open the edit screen.
 */
package app.myplaces;

import android.content.Context;

import java.util.List;

import ui.divider.ListItem;

public interface MyPlacesView {
    void drawMyPlaces(List<ListItem> list);

    Context getContext();

    void showTooManyMyPlacesAlert();

    void startEditMyPlaceActivity();
}
