package ga

/** A list adapter whose rows can be picked and deleted in an action mode. */
typealias g_2 = selection.SelectableListAdapter
