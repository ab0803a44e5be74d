package resultmodel

/**
 * One result of a search shown in the results sheet: its [category] (which tracking reports) and,
 * for a result that lives outside the app, the [externalUrl] it opens; null for one the app shows
 * itself.
 */
class ResultItem(
    val category: String?,
    val externalUrl: String?,
)
