/*
 * Suspend block that publishes a first result list for a search: the view model's search items,
 * then the eager journeys, then the cached journeys, in that order and unsorted. Its body never
 * suspends and completes with Unit.
 */
package no.calvadex.mobile.reise.travel.results;

import java.util.List;

import no.calvadex.mobile.reise.model.entur.TravelSearch;

public final class LoadJourneysCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final List $cachedJourneys;
    public final List $eagerJourneys;
    public final TravelSearch $search;
    public final TravelResultsViewModel this$0;

    public LoadJourneysCoroutine(TravelResultsViewModel travelResultsViewModel, TravelSearch travelSearch, List eagerJourneys, List cachedJourneys, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = travelResultsViewModel;
        this.$search = travelSearch;
        this.$eagerJourneys = eagerJourneys;
        this.$cachedJourneys = cachedJourneys;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        List list = this.$eagerJourneys;
        return new LoadJourneysCoroutine(this.this$0, this.$search, list, this.$cachedJourneys, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoadJourneysCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ib.c_2.y(obj);
        // Example: one search item, two eager and three cached journeys give a six-item list in
        // that order; plus only concatenates, so a journey in both lists appears twice.
        this.this$0.results.setValue(kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.plus(TravelResultsViewModel.buildSearchItems(this.this$0, this.$search, false, 6), this.$eagerJourneys), this.$cachedJourneys));
        return kotlin.Unit.INSTANCE;
    }
}
