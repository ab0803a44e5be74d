package app.view

/**
 * Where a swiped row sits in its card, for rounding the swipe background: alone, first, in
 * between, last, or in no card ([None]).
 */
enum class RowPlacement {
    Single,
    First,
    Middle,
    Last,
    None;

    companion object {
        /** The place of a row that the card rows describe as a [rows.RowPlacement]. */
        @JvmStatic
        fun of(placement: rows.RowPlacement?): RowPlacement = when (placement) {
            rows.RowPlacement.SINGLE -> Single
            rows.RowPlacement.TOP -> First
            rows.RowPlacement.CENTER -> Middle
            rows.RowPlacement.BOTTOM -> Last
            null -> None
        }
    }
}
