/*
 * A property delegate that stores one value and refuses writes once the renderer options are
 * locked; reads always return the stored value.
 */
package render.types

import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl as DescriptorRendererOptions

internal class ObservableDelegate<T>(
	private var value: T,
	private val options: DescriptorRendererOptions,
) {
	operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
		return value
	}
	operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T) {
		// The lock is checked on every write, so locking the options later blocks all writes from
		// then on with IllegalStateException.
		check(!options.readOnly) { "Cannot modify readonly DescriptorRendererOptions" }
		value = newValue
	}
	override fun toString(): String {
		return "ObservableProperty(value=$value)"
	}
}

// The library's options call their read-only state "locked".
private val DescriptorRendererOptions.readOnly: Boolean get() = isLocked
