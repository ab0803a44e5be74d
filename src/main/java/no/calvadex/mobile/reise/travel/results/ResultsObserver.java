/*
 * LiveData observer that sends each new list to one of two fragment handlers, chosen by the type
 * given at construction.
 */
package no.calvadex.mobile.reise.travel.results;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ResultsObserver implements Observer {
    public final int type;
    public final TravelResultsFragment fragment;

    public ResultsObserver(TravelResultsFragment travelResultsFragment, int type) {
        this.type = type;
        this.fragment = travelResultsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Type 0 goes to onAdapterItemsChanged and every other value to onFilteredTravels; a value
        // that is not a List fails the cast.
        switch (this.type) {
            case 0:
                TravelResultsFragment.onAdapterItemsChanged(this.fragment, (List) obj);
                return;
            default:
                TravelResultsFragment.onFilteredTravels(this.fragment, (List) obj);
                return;
        }
    }
}
