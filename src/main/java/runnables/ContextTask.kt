package runnables

import android.content.Context
import androidx.profileinstaller.ProfileInstallerInitializer
import java.lang.reflect.InvocationTargetException

/**
 * Work on a context, posted to run later. Kind 1, the one the app posts after its first frame,
 * writes the app's baseline profile in the background.
 */
class ContextTask(private val kind: Int, private val context: Context) : Runnable {
    override fun run() {
        when (kind) {
            else -> writeInBackground(context)
        }
    }

    private companion object {
        // The profile installer's initializer keeps this step private, so it is reached by
        // reflection.
        private val writeInBackground by lazy {
            ProfileInstallerInitializer::class.java
                .getDeclaredMethod("writeInBackground", Context::class.java)
                .apply { isAccessible = true }
        }

        fun writeInBackground(context: Context) {
            try {
                writeInBackground.invoke(null, context)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
    }
}
