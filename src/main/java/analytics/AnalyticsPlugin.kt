/*
 * Acts as a destination plugin. processEvent runs an event through the Before and Enrichment
 * stages of its own timeline. sendEvent then, from a coroutine on the client's scope, passes the
 * result through identify interception and onto the delivery pipeline's message queue. setup must
 * run first, since it fills all three lateinit fields and starts the pipeline's init and cleanup
 * coroutines; calling sendEvent earlier throws UninitializedPropertyAccessException. The pipeline
 * queue is shared with identifyStart, which also offers messages to it.
 */
package analytics

import concurrency.CoroutineLauncher
import defaults.DeferredInit
import events.IdentifyTrackedEvent
import com.amplitude.core.events.BaseEvent as TrackedEvent
import identify.IdentifyEventInterceptor
import app.bridge.ProcessingTimeline
import plugins.DeliveryPipeline
import plugins.EventPlugin
import plugins.EventPluginType
import plugins.TimelineCleanupCoroutine
import plugins.TimelineEvent
import plugins.TimelineInitCoroutine
import com.amplitude.core.Amplitude as AnalyticsClient

class AnalyticsPlugin : EventPlugin {
    lateinit var amplitude: AnalyticsClient
    lateinit var pipeline: DeliveryPipeline
    lateinit var identifyInterceptor: IdentifyEventInterceptor
    val eventTimeline: ProcessingTimeline = ProcessingTimeline(12)

    override fun setup(amplitude: AnalyticsClient) {
        this.amplitude = amplitude
        // The timeline gets the client before setup adds DeferredInit to it at the end.
        eventTimeline.client = amplitude

        pipeline = DeliveryPipeline(amplitude)
        pipeline.running = true

        // Init runs on the client's dispatcher and cleanup on its storage dispatcher, and both are
        // launched only after running is set true.
        CoroutineLauncher.launch(
            amplitude.scope,
            amplitude.dispatcher,
            0,
            TimelineInitCoroutine(pipeline, null),
            2
        )
        CoroutineLauncher.launch(
            amplitude.scope,
            amplitude.storageDispatcher,
            0,
            TimelineCleanupCoroutine(pipeline, null),
            2
        )

        identifyInterceptor = IdentifyEventInterceptor(
            amplitude.identifyInterceptStorage,
            amplitude,
            amplitude.logger,
            amplitude.configuration,
            this
        )
        eventTimeline.add(DeferredInit(1))
    }

    override fun intercept(event: TrackedEvent): TrackedEvent? {
        return null
    }

    override fun type(): EventPluginType {
        return EventPluginType.Destination
    }

    fun sendEvent(event: TrackedEvent) {
        // Either userId or deviceId is enough; an event with neither is logged and dropped before
        // any coroutine starts.
        if (event.userId == null && event.deviceId == null) {
            amplitude.logger.warn(
                event.eventType + "Event is invalid for missing information like " +
                        "userId and deviceId. Dropping event: "
            )
            return
        }

        // Interception and queuing run later on the client's scope, so sendEvent returns before
        // the event is queued; a null from the interceptor queues nothing.
        CoroutineLauncher.launch(
            amplitude.scope,
            amplitude.dispatcher,
            0,
            {
                val eventIntercepted = identifyInterceptor.intercept(event)
                if (eventIntercepted != null) {
                    pipeline.messages.offer(
                        TimelineEvent(
                            1,
                            eventIntercepted
                        )
                    )
                }
            },
            2
        )
    }

    fun processEvent(event: TrackedEvent) {
        if (!enabled) return

        val e1 = eventTimeline.execute(EventPluginType.Before, event)
        val e2 = eventTimeline.execute(EventPluginType.Enrichment, e1)

        e2?.let {
            if (it is IdentifyTrackedEvent) {
                sendEvent(it)
            } else {
                sendEvent(it)
            }
        }
    }
    val enabled = true
}
