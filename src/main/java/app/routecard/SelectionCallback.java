/*
 * Callback receiving an activity, an untyped list of items and a RouteSearch.
 */
package app.routecard;

import android.app.Activity;

import app.distance.RouteSearch;

import java.util.List;

public interface SelectionCallback {
   void onSelected(Activity activity, List items, RouteSearch search);
}
