package fcm

/**
 * Which stored quick purchases a CLEAR_QUICK_PURCHASE push message removes: those matching every
 * criterion that is set. [platform] and [appVersion] say which installs the message is meant
 * for; the service checks them before anything is cleared.
 */
data class QuickPurchaseFilter(
    val actionId: Int?,
    val productIds: List<Int>,
    val productTemplateId: Int?,
    val purchaseDateBefore: Long?,
    val platform: String?,
    val appVersion: String?,
)
