package no.calvadex.mobile.reise.travel.results;

import no.calvadex.mobile.reise.model.entur.TravelSearch;
import no.calvadex.mobile.restful.TraceId;

/**
 * Runs publishError on the coroutine's context with the captured error, search and trace id.
 */
public final class ReportErrorCoroutine extends v6.i_2 implements kotlin.jvm.functions.Function2 {
    public final Throwable $error;
    public final TravelSearch $search;
    public final TraceId $traceId;
    public final TravelResultsViewModel this$0;

    public ReportErrorCoroutine(TravelResultsViewModel travelResultsViewModel, Throwable error, TravelSearch travelSearch, TraceId traceId, t6.d_2 continuation) {
        super(2, continuation);
        this.this$0 = travelResultsViewModel;
        this.$error = error;
        this.$search = travelSearch;
        this.$traceId = traceId;
    }

    @Override
    public final t6.d_2 a(Object obj, t6.d_2 continuation) {
        return new ReportErrorCoroutine(this.this$0, this.$error, this.$search, this.$traceId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ReportErrorCoroutine) a((kotlinx.coroutines.CoroutineScope) obj, (t6.d_2) continuation)).u(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object u(Object obj) {
        u6.a_2 coroutineSingletons = u6.a_2.COROUTINE_SUSPENDED;
        ib.c_2.y(obj);
        this.this$0.publishError(this.$error, this.$search, this.$traceId);
        return kotlin.Unit.INSTANCE;
    }
}
