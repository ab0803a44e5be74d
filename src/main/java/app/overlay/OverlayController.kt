package app.overlay

import android.app.Dialog

/** Holds an overlay shown over the screen ([overlay]); its close button hides it again. */
class OverlayController(@JvmField val overlay: Dialog)
