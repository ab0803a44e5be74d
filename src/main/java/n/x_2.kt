package n

/** Hears when a menu presenter opens a sub menu or closes its menu. */
interface x_2 {
    /** The [menu] closed; [allMenusAreClosing] when the whole menu tree goes. */
    fun a(menu: l_2, allMenusAreClosing: Boolean)

    /** A sub [menu] is about to open; true when this handled it. */
    fun d(menu: l_2): Boolean
}
