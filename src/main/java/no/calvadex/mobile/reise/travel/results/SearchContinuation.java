/*
 * Continuation frame for the view model's queryTravels, keeping the search and departure time
 * alongside the resume result and label.
 */
package no.calvadex.mobile.reise.travel.results;

import java.time.ZonedDateTime;

import no.calvadex.mobile.reise.model.entur.TravelSearch;

public final class SearchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final TravelResultsViewModel viewModel;
    public Object result;
    public TravelResultsViewModel owner;
    public int label;
    public TravelSearch search;
    public ZonedDateTime departure;

    public SearchContinuation(TravelResultsViewModel travelResultsViewModel, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.viewModel = travelResultsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, so label's lower bits stay intact before queryTravels is
        // re-entered with null arguments and this frame.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.queryTravels(null, null, null, this);
    }
}
