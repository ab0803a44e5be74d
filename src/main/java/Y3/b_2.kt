package Y3

/** The stop loader's name for the holder of a cancellable database read ([app.ui.UiCallbackHolder]). */
typealias b_2 = app.ui.UiCallbackHolder
