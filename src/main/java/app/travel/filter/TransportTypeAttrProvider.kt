/*
 * Reads the transport type from a view's XML attributes and falls back to BUS when the stored
 * integer maps to no known type.
 */
package app.travel.filter

import android.content.Context
import android.util.AttributeSet
import no.calvadex.mobile.R.styleable as StyleableAttrs
import no.calvadex.mobile.reise.model.entur.TransportationType

internal class TransportTypeAttrProvider(
    private val context: Context,
    private val attributes: AttributeSet
) : () -> Any {
    override fun invoke(): Any {

        val attrs = context.obtainStyledAttributes(
            attributes,
            StyleableAttrs.transportModeView
        )

        val type = try {
            // The attribute at index 0 of the transportModeView styleable is read, with 0 used
            // when the attribute is absent; recycle sits in finally so the styled attributes are
            // released even if the conversion throws.
            attrs.getInt(
                0,
                0
            ).let { TransportationType.fromInt(it) }
        } finally {
            attrs.recycle()
        }

        return type ?: TransportationType.BUS
    }
}
