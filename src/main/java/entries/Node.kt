package entries

/** A node on either side of an [Entry] being resolved (see [app.data.EntryResolver]). */
interface Node
