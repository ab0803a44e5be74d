package flags

import android.content.Context
import app.account.FeatureFlagManager

/**
 * Posted on the main looper shortly after the app starts (and after each push message): starts
 * a background refresh of [flagManager]'s flags with [context].
 */
class FeatureFlagRunnable(
    private val flagManager: FeatureFlagManager,
    private val context: Context,
) : Runnable {

    override fun run() {
        flagManager.refresh(context)
    }
}
