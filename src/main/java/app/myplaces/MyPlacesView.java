package app.myplaces;

import android.content.Context;

import java.util.List;

public interface MyPlacesView {
    void drawMyPlaces(List list);

    Context getContext();

    void showTooManyMyPlacesAlert();

    void startEditMyPlaceActivity();
}
