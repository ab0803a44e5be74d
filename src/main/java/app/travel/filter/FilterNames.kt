package app.travel.filter

/** Whoever opened the filter and gets its choices: the screen behind the dialog. */
typealias TravelFilterHost = FilterDismissListener

/** The filter dialog's lazy lookups (its host, its mode views), under the name the dialog uses. */
typealias TravelFilterLazyInitializer = TravelFilterLookup

/** The filter dialog's seek bar listener, under the name the dialog uses. */
typealias SeekBarChangeListener = SeekBarChangeHandler
