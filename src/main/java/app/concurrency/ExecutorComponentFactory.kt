/*
 * Builds an ExecutorDispatcher around one of four qualified Executor instances fetched from a
 * Firebase ComponentContainer, with the choice made by the integer kind. The companion holds one
 * shared factory per kind, numbered 0 to 3. create compares kind against those instances' own kind
 * values, so any kind other than 0, 1 or 2 falls through to the UiThread executor.
 */
package app.concurrency

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import com.google.firebase.components.ComponentContainer
import app.dispatch.ExecutorDispatcher
import java.util.concurrent.Executor

/** Creates an [ExecutorDispatcher] on the executor qualified by the annotation that [kind] selects
 *
 */
class ExecutorComponentFactory(val kind: Int) : ComponentFactory<Any> {

  override fun create(componentContainer: ComponentContainer): Any {
    // The when compares kind against the companion instances' kind fields. For example, a factory
    // built with 2 matches BLOCKING.kind and gets the Blocking executor, while 3 or an unlisted
    // value such as 7 gets the UiThread one.
    return when(kind) {
      // The lookup key pairs a qualifier annotation with Executor, so each branch reaches a
      // different registered executor even though all of them share the Executor type.
      BACKGROUND.kind -> ExecutorDispatcher(componentContainer.get(Qualified(Background::class.java, Executor::class.java)) as Executor)
      LIGHTWEIGHT.kind -> ExecutorDispatcher(componentContainer.get(Qualified(Lightweight::class.java, Executor::class.java)) as Executor)
      BLOCKING.kind -> ExecutorDispatcher(componentContainer.get(Qualified(Blocking::class.java, Executor::class.java)) as Executor)
      else -> ExecutorDispatcher(componentContainer.get(Qualified(UiThread::class.java, Executor::class.java)) as Executor)
    }
  }

  /**
   * create reads these instances itself, so their kind numbers must stay in step with its
   * branches. UI's value 3 is reached only through the else branch.
   */
  companion object {
    val BACKGROUND: ExecutorComponentFactory = ExecutorComponentFactory(0)
    val LIGHTWEIGHT: ExecutorComponentFactory = ExecutorComponentFactory(1)
    val BLOCKING: ExecutorComponentFactory = ExecutorComponentFactory(2)
    val UI: ExecutorComponentFactory = ExecutorComponentFactory(3)
  }
}
