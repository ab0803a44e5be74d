/*
 * Continuation frame for the view model's fetchTripsSafely, holding the resume result and label
 * between suspensions.
 */
package no.calvadex.mobile.reise.travel.results;

public final class ResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final TravelResultsViewModel viewModel;
    public Object result;
    public TravelResultsViewModel owner;
    public int label;

    public ResultContinuation(TravelResultsViewModel travelResultsViewModel, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.viewModel = travelResultsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit, leaving label's lower bits unchanged;
        // the call passes nulls, so this frame carries the state.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.fetchTripsSafely(null, null, null, this);
    }
}
