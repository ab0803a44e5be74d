package app.model.parcel

import com.google.android.material.snackbar.Snackbar

/**
 * Keeps the one snackbar a fragment shows at a time: a new one dismisses the one before it.
 */
class FragmentSnackbar {
    private var current: Snackbar? = null

    /** Takes over [snackbar], which the caller has shown already. */
    fun attach(snackbar: Snackbar?) {
        if (current !== snackbar) {
            current?.dismiss()
        }
        current = snackbar
    }

    /** Shows [snackbar] in place of the current one. */
    fun show(snackbar: Snackbar?) {
        attach(snackbar)
        snackbar?.show()
    }
}
