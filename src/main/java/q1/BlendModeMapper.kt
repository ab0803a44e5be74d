package q1

import android.graphics.BlendMode
import androidx.annotation.RequiresApi
import androidx.core.graphics.BlendModeCompat

/**
 * Maps a compat blend mode to the framework's [BlendMode] (API 29 on). The two enums carry the same
 * names, so the mapping goes by name; a mode the framework lacks gives null.
 */
object BlendModeMapper {
    @JvmStatic
    @RequiresApi(29)
    fun toBlendMode(mode: BlendModeCompat): BlendMode? =
        BlendMode.values().firstOrNull { it.name == mode.name }
}
