package B1

import android.graphics.Insets
import android.view.WindowInsetsAnimationController
import androidx.annotation.RequiresApi

/** Window-insets animation calls kept apart so that only API 30 and later reach them. */
@RequiresApi(30)
object U0_2 {
    /** Moves the controlled insets to [insets], fully opaque, without reporting any progress. */
    @JvmStatic
    fun o(controller: WindowInsetsAnimationController, insets: Insets) {
        controller.setInsetsAndAlpha(insets, 1f, 0f)
    }
}
