package app.schedule

/**
 * When the sticky ticket notification and the widget are next due for an update ([time], in epoch
 * milliseconds), and the ticket to notify about then ([ticketId]), if the update is tied to one.
 */
class NextUpdate(val time: Long, val ticketId: Int?)
