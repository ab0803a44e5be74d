package ib

import android.content.Context
import no.calvadex.mobile.R

/** Device checks of the compiled code: whether the screen is a big (tablet) one ([t]). */
object b_2 {
    @JvmStatic
    fun t(context: Context): Boolean = context.resources.getBoolean(R.bool.is_device_big_screen)
}
