package app.format

import android.content.Context

/**
 * A price in øre as shown to the user in kroner: whole kroner without decimals ("39 kr"), else
 * with two ("39,50 kr").
 */
@Suppress("UNUSED_PARAMETER")
fun Int.formatPrice(context: Context?): String {
    val kroner = this / 100
    val ore = Math.abs(this % 100)
    val sign = if (this < 0 && kroner == 0) "-" else ""
    return if (ore == 0) "$sign$kroner kr" else "$sign$kroner,${ore.toString().padStart(2, '0')} kr"
}
