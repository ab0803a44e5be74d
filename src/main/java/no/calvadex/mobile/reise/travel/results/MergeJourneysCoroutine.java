package no.calvadex.mobile.reise.travel.results;

import java.util.List;

import no.calvadex.mobile.reise.model.entur.TravelSearch;
import no.calvadex.mobile.reise.travel.NoJourneysFoundException;
import no.calvadex.mobile.restful.TraceId;
import sorting.JourneyComparator;

/**
 * Final step of a search: ends loading, then publishes the merged results or an error.
 */
public final class MergeJourneysCoroutine extends v6.i_2 implements kotlin.jvm.functions.Function2 {
    public final List $cachedJourneys;
    public final List $journeys;
    public final TravelSearch $search;
    public final TraceId $traceId;
    public final TravelResultsViewModel this$0;

    public MergeJourneysCoroutine(TravelResultsViewModel travelResultsViewModel, List journeys, TravelSearch travelSearch, List cachedJourneys, TraceId traceId, t6.d_2 continuation) {
        super(2, continuation);
        this.this$0 = travelResultsViewModel;
        this.$journeys = journeys;
        this.$search = travelSearch;
        this.$cachedJourneys = cachedJourneys;
        this.$traceId = traceId;
    }

    @Override
    public final t6.d_2 a(Object obj, t6.d_2 continuation) {
        List list = this.$cachedJourneys;
        return new MergeJourneysCoroutine(this.this$0, this.$journeys, this.$search, list, this.$traceId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((MergeJourneysCoroutine) a((kotlinx.coroutines.CoroutineScope) obj, (t6.d_2) continuation)).u(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object u(Object obj) {
        u6.a_2 coroutineSingletons = u6.a_2.COROUTINE_SUSPENDED;
        ib.c_2.y(obj);
        // Loading is cleared first so every branch below, including the error one, ends it.
        this.this$0.loading.m(Boolean.FALSE);
        boolean isSingleWalkOnly = TravelResultsViewModel.isSingleWalkOnly(this.this$0, this.$journeys);
        List list = this.$cachedJourneys;
        if (isSingleWalkOnly) {
            // A single walking result is appended after cached results, unsorted.
            this.this$0.results.m(kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.plus(TravelResultsViewModel.fetchJourneys$default(this.this$0, this.$search, false, 6), list), this.$journeys));
        } else if (!this.$journeys.isEmpty()) {
            // Mixed results are merged and sorted with JourneyComparator.
            this.this$0.results.m(kotlin.collections.CollectionsKt.sortedWith(kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.plus(TravelResultsViewModel.fetchJourneys$default(this.this$0, this.$search, false, 6), list), this.$journeys), new JourneyComparator()));
        } else if (true ^ list.isEmpty()) {
            // No new journeys but a cache: cached results are shown alone after the fetched ones.
            this.this$0.results.m(kotlin.collections.CollectionsKt.plus(TravelResultsViewModel.fetchJourneys$default(this.this$0, this.$search, false, 6), list));
        } else {
            // Nothing at all to show; falls back to NoJourneysFoundException when no earlier error
            // was stored.
            Throwable error = this.this$0.error;
            this.this$0.publishError(error == null ? new NoJourneysFoundException() : error, this.$search, this.$traceId);
        }
        return kotlin.Unit.INSTANCE;
    }
}
