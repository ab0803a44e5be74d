package journey

/**
 * Where the shared table of 91 floats lives once card.helper.EnumParser.initQuota has made it;
 * null until then.
 */
object JourneyView {
    @JvmStatic
    var table: FloatArray? = null
}
