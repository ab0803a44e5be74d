/*
 * A coroutine body that reads each place's database id and calls the presenter's ticket DAO to
 * delete the row with that id. invoke builds a fresh instance for the given continuation and runs
 * invokeSuspend at once, returning Unit. Nothing in the body suspends.
 */
package no.calvadex.mobile.reise.travel.valrafen;

import collections.CollectionsSizes;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

import no.calvadex.mobile.reise.model.entur.MyPlace;

// Deletes the stored rows of the given places by their database ids.
public final class MyPlaceIdsProcessor extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List places;
    public final ValraFenPresenter presenter;

    public MyPlaceIdsProcessor(List places, ValraFenPresenter presenter, Continuation continuation) {
        super(2, continuation);
        this.places = places;
        this.presenter = presenter;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MyPlaceIdsProcessor(places, presenter, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        MyPlaceIdsProcessor processor = (MyPlaceIdsProcessor) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        processor.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, before any row is touched.
        ResultKt.throwOnFailure(obj);
        Iterable<MyPlace> iterable = (Iterable<MyPlace>) places;
        // Ids are gathered first, one per place and in order; for example, places with ids 4, null
        // and 9 give [4, null, 9].
        ArrayList<Long> destination = new ArrayList<>(CollectionsSizes.sizeOf(iterable));
        for (MyPlace it : iterable) {
            destination.add(it.getDbId());
        }
        for (Long element : destination) {
            // Places without a database id are skipped, so [4, null, 9] issues deletes for 4 and 9
            // only.
            if (element != null) {
                final long it3 = element.longValue();
                presenter.database.getTicketDao().deleteById(it3);
            }
        }
        return Unit.INSTANCE;
    }
}
