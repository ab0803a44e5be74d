package app.cards

import android.content.Context
import android.util.AttributeSet
import no.calvadex.mobile.reise.ui.view.RuterCardView

/** The travel results' name for [app.card.CardViewWrapper]: a card built in code for a list row. */
@Suppress("FunctionName")
fun CardViewWrapper(context: Context, attrs: AttributeSet?, defaultsMask: Int): RuterCardView =
    app.card.CardViewWrapper(context, attrs, defaultsMask)
