/*
 * Builds an explicit Intent for ListRealtimeActivity that carries the favorite source's name()
 * string under FavoriteSource.EXTRA_KEY.
 */
package no.calvadex.mobile.activity.fragment;

import android.content.Context;
import android.content.Intent;
import favorites.FavoriteSource;
import no.calvadex.mobile.activity.ListRealtimeActivity;

public final class ListRealtimeIntents {

    public static Intent createIntent(Context context, FavoriteSource favoriteSource) {
        Intent intent = new Intent(context, ListRealtimeActivity.class);
        // A null favoriteSource throws NullPointerException here, before any extra is stored.
        intent.putExtra(FavoriteSource.EXTRA_KEY, favoriteSource.name());
        return intent;
    }
}
