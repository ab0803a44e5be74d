package no.calvadex.mobile.reise.travel.results;

import java.util.List;

import no.calvadex.mobile.reise.model.entur.TravelSearch;

public final class LoadJourneysCoroutine extends v6.i_2 implements kotlin.jvm.functions.Function2 {
    /**
     * Captured arguments; a and invoke rebuild a fresh instance from them for each run.
     */
    public final List $cachedJourneys;
    public final List $eagerJourneys;
    public final TravelSearch $search;
    public final TravelResultsViewModel this$0;

    public LoadJourneysCoroutine(TravelResultsViewModel travelResultsViewModel, TravelSearch travelSearch, List eagerJourneys, List cachedJourneys, t6.d_2 continuation) {
        super(2, continuation);
        this.this$0 = travelResultsViewModel;
        this.$search = travelSearch;
        this.$eagerJourneys = eagerJourneys;
        this.$cachedJourneys = cachedJourneys;
    }

    @Override
    public final t6.d_2 a(Object obj, t6.d_2 continuation) {
        List list = this.$eagerJourneys;
        return new LoadJourneysCoroutine(this.this$0, this.$search, list, this.$cachedJourneys, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoadJourneysCoroutine) a((kotlinx.coroutines.CoroutineScope) obj, (t6.d_2) continuation)).u(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object u(Object obj) {
        u6.a_2 coroutineSingletons = u6.a_2.COROUTINE_SUSPENDED;
        ib.c_2.y(obj);
        // Publishes fetched journeys, then eager ones, then cached ones, in that order, as one
        // list.
        this.this$0.results.m(kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.plus(TravelResultsViewModel.fetchJourneys$default(this.this$0, this.$search, false, 6), this.$eagerJourneys), this.$cachedJourneys));
        return kotlin.Unit.INSTANCE;
    }
}
