/*
 * Continuation frame for the view model's searchBicycleSafely, keeping the resume result and label
 * between suspensions.
 */
package no.calvadex.mobile.reise.travel.results;

public final class ViewModelContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final TravelResultsViewModel viewModel;
    public Object result;
    public TravelResultsViewModel owner;
    public int label;

    public ViewModelContinuation(TravelResultsViewModel travelResultsViewModel, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.viewModel = travelResultsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting only the sign bit keeps label's lower bits intact before searchBicycleSafely is
        // re-entered with nulls and this frame.
        this.label |= Integer.MIN_VALUE;
        return TravelResultsViewModel.searchBicycleSafely(this.viewModel, null, null, this);
    }
}
