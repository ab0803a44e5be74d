package app.model.parcel

/**
 * One entry of an info-page section: a row ([InfoItemType.ITEM], with an optional icon drawn in
 * [iconColor]) or a plain link ([InfoItemType.LINK]); a tap opens [link].
 */
data class InfoItem(
    val type: InfoItemType,
    val title: String,
    val link: String,
    val icon: String?,
    val iconColor: String?,
)

/** How an [InfoItem] is drawn: a list row, a link line, or (a kind this app doesn't know) not at all. */
enum class InfoItemType {
    ITEM,
    LINK,
    UNKNOWN,
}
