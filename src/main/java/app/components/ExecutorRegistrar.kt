/*
 * Supplies Firebase component factories that each look up one qualified Executor from the
 * container and wrap it in an ExecutorDispatcher. One class serves four executor kinds, chosen by
 * the integer given to the constructor. The companion holds one shared instance per kind, which
 * registration code can hand to a component builder.
 */
package app.components

import com.google.firebase.components.ComponentContainer
import app.dispatch.ExecutorDispatcher
import com.google.firebase.annotations.concurrent.Background as BackgroundQualifier
import com.google.firebase.annotations.concurrent.Blocking as BlockingQualifier
import com.google.firebase.annotations.concurrent.Lightweight as LightweightQualifier
import com.google.firebase.annotations.concurrent.UiThread as UiQualifier
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import java.util.concurrent.Executor

/**
 * Component factories that wrap a qualified executor in an [ExecutorDispatcher].
 */
class ExecutorRegistrar(
    private val kind: Int,
) : ComponentFactory<Any> {

    /**
     * The kind picks the annotation qualifier: 0 is lightweight, 1 is blocking and 2 is
     * background. Every other value, including 3 and any negative number, falls through to the
     * UI-thread executor.
     */
    override fun create(container: ComponentContainer): Any =
        when (kind) {
            0 -> ExecutorDispatcher(
                container.get(Qualified(LightweightQualifier::class.java, Executor::class.java)),
            )

            1 -> ExecutorDispatcher(
                container.get(Qualified(BlockingQualifier::class.java, Executor::class.java)),
            )

            2 -> ExecutorDispatcher(
                container.get(Qualified(BackgroundQualifier::class.java, Executor::class.java)),
            )

            else -> ExecutorDispatcher(
                container.get(Qualified(UiQualifier::class.java, Executor::class.java)),
            )
        }

    companion object {
        @JvmField
        val lightweightExecutorFactory = ExecutorRegistrar(0)

        @JvmField
        val blockingExecutorFactory = ExecutorRegistrar(1)

        @JvmField
        val backgroundExecutorFactory = ExecutorRegistrar(2)

        @JvmField
        val uiExecutorFactory = ExecutorRegistrar(3)
    }
}
