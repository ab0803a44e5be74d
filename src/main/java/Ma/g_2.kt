package Ma

/** The stop list's adapter, under the name the background diff of its new stops casts it to. */
typealias g_2 = app.adapters.StopListAdapter
