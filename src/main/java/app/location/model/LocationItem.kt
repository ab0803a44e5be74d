package app.location.model

/**
 * A stop or zone that a pickup code covers, in the order the backend gave ([getOrderIndex]) and at
 * its place in the shown list ([setIndex]). A stop has a stop id and name; a zone only a name.
 */
interface LocationItem : StopName {
    fun isDisplayable(): Boolean

    fun isSelectable(): Boolean

    fun getName(): String?

    fun getZoneId(): String

    fun getStopName(): String?

    fun getStopId(): String?

    fun getOrderIndex(): Int

    fun setIndex(index: Int)
}
