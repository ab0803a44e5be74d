package app.animation

/** Hears an animation's progress: [onUpdate] gets the fraction of it done, from 0 to 1. */
interface AnimationCallback {
    fun onUpdate(f: Float)
}
