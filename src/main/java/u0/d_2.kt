package u0

/** Compose's nested-scroll dispatcher, whose scope the dispatcher's scope lambda hands out. */
typealias d_2 = androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
