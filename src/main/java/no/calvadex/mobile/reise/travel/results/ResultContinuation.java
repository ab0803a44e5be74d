package no.calvadex.mobile.reise.travel.results;

/**
 * State for resuming fetchTripsSafely after a suspension.
 */
public final class ResultContinuation extends v6.c_2 {
    public final TravelResultsViewModel viewModel;
    public Object result;
    public TravelResultsViewModel owner;
    public int label;

    public ResultContinuation(TravelResultsViewModel travelResultsViewModel, t6.d_2 continuation) {
        super(continuation);
        this.viewModel = travelResultsViewModel;
    }

    @Override
    public final Object u(Object obj) {
        this.result = obj;
        // The top bit flags a resume, so the null arguments are not used.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.fetchTripsSafely(null, null, null, this);
    }
}
