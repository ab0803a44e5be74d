package n

/** The menu of an action bar or toolbar. */
typealias l_2 = androidx.appcompat.view.menu.MenuBuilder
