package app.sync

/** An on/off state that a posted task switches; [active] is read by its owner. */
class StateToggle(initial: Boolean = false) {
    @Volatile @JvmField var active: Boolean = initial

    fun setActive(value: Boolean) {
        active = value
    }
}
