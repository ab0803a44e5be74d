package n8

/** The app's components (settings, account, clients) that every request needs. */
typealias s_2 = app.datastore.AppComponents
