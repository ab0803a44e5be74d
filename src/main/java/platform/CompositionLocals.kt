package platform

import android.view.View
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalView

/** The Compose UI composition locals that compiled code reads through the composer. */
object CompositionLocals {
    /** The Android view that hosts the composition (`LocalView`). */
    @JvmField
    val localView: ProvidableCompositionLocal<View> = LocalView
}
