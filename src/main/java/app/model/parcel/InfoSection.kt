package app.model.parcel

/** One section of an [InfoPage]: an optional heading and its entries, in the server's order. */
data class InfoSection(
    val title: String?,
    val items: List<InfoItem>,
)
