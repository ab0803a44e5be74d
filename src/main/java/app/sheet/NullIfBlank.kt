package app.sheet

/** Null when the text is null or blank, else the text itself; see [AbstractSheetContent.nullIfBlank]. */
fun String?.nullIfBlank(): String? = AbstractSheetContent.nullIfBlank(this)
