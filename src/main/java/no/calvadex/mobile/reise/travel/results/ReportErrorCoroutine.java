/*
 * Suspend block that hands a captured error, search and trace id to the view model's publishError
 * and completes with Unit without suspending. invoke builds an instance bound to the given
 * continuation through create and runs it with Unit as input.
 */
package no.calvadex.mobile.reise.travel.results;

import no.calvadex.mobile.reise.model.entur.TravelSearch;
import no.calvadex.mobile.restful.TraceId;

public final class ReportErrorCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Throwable $error;
    public final TravelSearch $search;
    public final TraceId $traceId;
    public final TravelResultsViewModel this$0;

    public ReportErrorCoroutine(TravelResultsViewModel travelResultsViewModel, Throwable error, TravelSearch travelSearch, TraceId traceId, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = travelResultsViewModel;
        this.$error = error;
        this.$search = travelSearch;
        this.$traceId = traceId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // All four captured values are copied unchanged, so every run reports the same error,
        // search and trace id.
        return new ReportErrorCoroutine(this.this$0, this.$error, this.$search, this.$traceId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ReportErrorCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ib.c_2.y(obj);
        this.this$0.publishError(this.$error, this.$search, this.$traceId);
        return kotlin.Unit.INSTANCE;
    }
}
