/*
 * Click listener that sends a click on a view to SearchFragment's back or clear handler, picked by
 * an int code.
 */
package no.calvadex.mobile.reise.search;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final SearchFragment fragment;

    public SearchClickListener(SearchFragment searchFragment, int i) {
        this.action = i;
        this.fragment = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 selects onBackClicked; every other code, such as 1 or -1, goes to onClearClicked.
        switch (this.action) {
            case 0:
                SearchFragment.onBackClicked(this.fragment, view);
                return;
            default:
                SearchFragment.onClearClicked(this.fragment, view);
                return;
        }
    }
}
