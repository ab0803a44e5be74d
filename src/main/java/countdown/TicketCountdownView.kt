package countdown

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.ViewTicketCountdownBinding
import no.calvadex.mobile.R

/**
 * The ticket's countdown: two sections that the flippers hide in turn as their digits run out,
 * and the flippers they animate. The hidden flags chain the underflows (see CountdownFlipAnimator).
 */
class TicketCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: ViewTicketCountdownBinding =
        ViewTicketCountdownBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_ticket_countdown, this, false).also { addView(it) })

    var firstSectionHidden: Boolean = false
    var secondSectionHidden: Boolean = false
    var readyToFinish: Boolean = false
}
