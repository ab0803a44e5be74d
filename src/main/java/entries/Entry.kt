package entries

/** An entry that an [app.data.EntryResolver] places between two [Node]s. */
interface Entry
