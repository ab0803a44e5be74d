package backup

import org.json.JSONObject

/**
 * Reads one entry of the backed-up usage history ("lpr"): {"pid": key, "lu": last use} becomes
 * the pair key to last use.
 */
class PaymentUsageParser private constructor() : (JSONObject) -> Pair<String, Long> {
    override fun invoke(entry: JSONObject): Pair<String, Long> = Pair(entry.getString("pid"), entry.getLong("lu"))

    companion object {
        @JvmField
        val instance = PaymentUsageParser()
    }
}
