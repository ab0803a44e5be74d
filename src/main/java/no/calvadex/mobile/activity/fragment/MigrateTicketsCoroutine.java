/*
 * A Kotlin suspend lambda that fetches the tickets whose ids are in a set, passing a trace id and
 * FetchReason.MIGRATED_TICKETS along. The instance built by the caller works as a template. invoke
 * calls create, which copies the fragment, trace id and ids into a fresh instance and stores the
 * first argument as its context, then runs invokeSuspend on that copy. invokeSuspend turns the set
 * into a list and returns whatever TicketServiceManager.fetchTickets returns.
 */
package no.calvadex.mobile.activity.fragment;

import android.content.Context;

import app.datastore.AppComponents;

import app.ticket6.TicketServiceManager;

import app.ticket.FetchReason;

import java.util.List;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import no.calvadex.mobile.restful.TraceId;

public final class MigrateTicketsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create and read by invokeSuspend, which casts it to Context, so it is null on an
     * instance built directly with the constructor.
     */
    public Object context;
    public final LauncherFragment fragment;
    public final TraceId traceId;
    public final Set ticketIds;

    public MigrateTicketsCoroutine(final LauncherFragment launcherFragment, final TraceId traceId, final Set set, final Continuation continuation) {
        // An arity of 2 matches Function2, whose arguments here are a Context and a continuation.
        super(2, continuation);
        this.fragment = launcherFragment;
        this.traceId = traceId;
        this.ticketIds = set;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Context, or the cast throws before any fetch begins.
        return ((MigrateTicketsCoroutine) create((Context) obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object obj, final Continuation<?> continuation) {
        MigrateTicketsCoroutine coroutine = new MigrateTicketsCoroutine(this.fragment, this.traceId, this.ticketIds, continuation);
        coroutine.context = obj;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        Object coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value this lambda resumes with carries a failure, before any work is
        // done.
        ResultKt.throwOnFailure(o);
        final Context context = (Context) this.context;
        final AppComponents dataStoreManager = this.fragment.getDataStoreManager();
        final FetchReason migrated_TICKETS = FetchReason.MIGRATED_TICKETS;
        // The list follows the set's iteration order.
        final List list = kotlin.collections.CollectionsKt.toList((Iterable) this.ticketIds);
        return TicketServiceManager.fetchTickets(dataStoreManager, context, this.traceId, migrated_TICKETS, list, null);
    }
}
