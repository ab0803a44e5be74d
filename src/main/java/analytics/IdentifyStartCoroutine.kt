/*
 * Flushes the identify interceptor, then queues an event-less timeline message.
 */
package analytics

import plugins.TimelineEvent

suspend fun identifyStart(
    plugin: AnalyticsPlugin
) {
    plugin.identifyInterceptor.flush()
    plugin.pipeline.messages.offer(TimelineEvent(2, null))
}
