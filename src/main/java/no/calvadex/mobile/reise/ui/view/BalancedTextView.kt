package no.calvadex.mobile.reise.ui.view

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view that wraps its text into lines of even width: it narrows itself to the smallest
 * width that keeps the line count the normal wrap gives, so a short last line doesn't hang.
 */
class BalancedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val layout = layout ?: return
        val lines = layout.lineCount
        if (lines < 2) return
        val available = measuredWidth - compoundPaddingLeft - compoundPaddingRight
        if (available <= 0) return
        // Binary search for the narrowest text width that still wraps into the same number of lines.
        var low = available / lines
        var high = available
        while (low < high) {
            val mid = (low + high) / 2
            if (lineCount(mid) <= lines) high = mid else low = mid + 1
        }
        if (high < available) {
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(high + compoundPaddingLeft + compoundPaddingRight, MeasureSpec.EXACTLY),
                heightMeasureSpec,
            )
        }
    }

    private fun lineCount(width: Int): Int =
        StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(includeFontPadding)
            .build()
            .lineCount
}
