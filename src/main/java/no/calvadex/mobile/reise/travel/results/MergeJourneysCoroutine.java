/*
 * Suspend block that ends the loading state and merges freshly fetched journeys with cached ones
 * into the view model's results. The view model's isSingleWalkOnly, buildSearchItems and
 * publishError decide and build the output; the block never suspends and completes with Unit.
 */
package no.calvadex.mobile.reise.travel.results;

import java.util.List;

import no.calvadex.mobile.reise.model.entur.TravelSearch;
import no.calvadex.mobile.reise.travel.NoJourneysFoundException;
import no.calvadex.mobile.restful.TraceId;
import app.travel.adapter.TravelItem;

public final class MergeJourneysCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final List $cachedJourneys;
    public final List $journeys;
    public final TravelSearch $search;
    public final TraceId $traceId;
    public final TravelResultsViewModel this$0;

    public MergeJourneysCoroutine(TravelResultsViewModel travelResultsViewModel, List journeys, TravelSearch travelSearch, List cachedJourneys, TraceId traceId, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = travelResultsViewModel;
        this.$journeys = journeys;
        this.$search = travelSearch;
        this.$cachedJourneys = cachedJourneys;
        this.$traceId = traceId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        List list = this.$cachedJourneys;
        return new MergeJourneysCoroutine(this.this$0, this.$journeys, this.$search, list, this.$traceId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((MergeJourneysCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ib.c_2.y(obj);
        // Loading is cleared before any branch, so it is off even when the outcome is an error.
        this.this$0.loading.setValue(Boolean.FALSE);
        boolean isSingleWalkOnly = TravelResultsViewModel.isSingleWalkOnly(this.this$0, this.$journeys);
        List list = this.$cachedJourneys;
        // The single-walk case is checked before emptiness and skips sorting, keeping the order
        // search items, cached journeys, then the walk.
        if (isSingleWalkOnly) {
            this.this$0.results.setValue(kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.plus(TravelResultsViewModel.buildSearchItems(this.this$0, this.$search, false, 6), list), this.$journeys));
        } else if (!this.$journeys.isEmpty()) {
            this.this$0.results.setValue(kotlin.collections.CollectionsKt.sortedWith(kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.plus(TravelResultsViewModel.buildSearchItems(this.this$0, this.$search, false, 6), list), this.$journeys), new TravelItem()));
        } else if (true ^ list.isEmpty()) {
            this.this$0.results.setValue(kotlin.collections.CollectionsKt.plus(TravelResultsViewModel.buildSearchItems(this.this$0, this.$search, false, 6), list));
        } else {
            // Nothing to show: the view model's stored error is reported if one exists, else a new
            // NoJourneysFoundException, together with the search and trace id.
            Throwable error = this.this$0.error;
            this.this$0.publishError(error == null ? new NoJourneysFoundException() : error, this.$search, this.$traceId);
        }
        return kotlin.Unit.INSTANCE;
    }
}
