/*
 * Pairs a trace id with a button that is itself the row's root view, reading the button's context
 * only on first use.
 */
package app.travel.adapters

import android.content.Context
import android.widget.Button
import app.binding.ButtonBinding
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import no.calvadex.mobile.restful.TraceId

class TraceButtonViewHolder(
    binding: ButtonBinding,
    val traceId: TraceId,
) : BaseViewHolder(
        binding.button,
    ) {
    val context: Context by lazy { binding.button.context }
    val button: Button = binding.button
}
