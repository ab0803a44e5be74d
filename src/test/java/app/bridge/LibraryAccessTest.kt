package app.bridge

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.callbacks.WakefulIntents
import com.google.firebase.crashlytics.internal.network.HttpGetRequest
import graphics.ComposeColor
import android.graphics.PorterDuff
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryAccessTest {
    @Test
    fun headersPutThroughTheExtensionAreTheRequestsOwn() {
        val request = HttpGetRequest("https://localhost/settings", emptyMap())
        (request.headers as HashMap<String, String>)["Accept"] = "application/json"
        request.header("X-Other", "1")
        assertEquals(mapOf("Accept" to "application/json", "X-Other" to "1"), request.headers)
    }

    @Test
    fun completingAnIntentThatHoldsNoWakeLockDoesNothing() {
        WakefulIntents.complete(Intent("com.google.android.c2dm.intent.RECEIVE"))
    }

    @Test
    fun composeColorHelpers() {
        val white = 0xFFFFFFFF.toLong() shl 32
        assertEquals(-1, ComposeColor.toArgb(white))
        assertTrue(ComposeColor.luminance(white) > 0.99f)
        assertEquals(PorterDuff.Mode.SRC_IN, ComposeColor.toPorterDuffMode(5))
    }

    @Test
    fun cardPaddingGoesPastTheCardsOwnSetPadding() {
        val card = androidx.cardview.widget.CardView(RuntimeEnvironment.getApplication())
        setCardViewPadding(card, 1, 2, 3, 4)
        assertEquals(listOf(1, 2, 3, 4), listOf(card.paddingLeft, card.paddingTop, card.paddingRight, card.paddingBottom))
        assertEquals(0, card.mShadowBounds.left)
        assertEquals(0, card.mContentPadding.left)
    }
}
