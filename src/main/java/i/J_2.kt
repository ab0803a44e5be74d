package i

import android.view.Window
import androidx.appcompat.widget.DecorToolbar

/**
 * An action bar drawn by a toolbar: the toolbar's decor [a] and the window callback [b] that is
 * told when its menu panel opens and closes.
 */
class J_2(@JvmField val a: DecorToolbar, @JvmField val b: Window.Callback)
