/*
 * Initial value factory for the picker's saved search text: each call returns a new state holding
 * an empty string, with neverEqualPolicy so every write counts as a change.
 */
package app.countrycode.ui

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.mutableStateOf

public class EmptySearchTextProvider(arity: Int) : Lambda<Any>(arity), () -> Any {
    override fun invoke(): Any = mutableStateOf("", neverEqualPolicy())

    public companion object {
        @JvmField public val INSTANCE: EmptySearchTextProvider = EmptySearchTextProvider(0)
    }
}
