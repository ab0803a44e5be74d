/*
 * Implements DescriptorContributor so that every call contributes nothing. The add methods leave
 * the passed accumulator untouched, and the name getters return empty lists. It can be passed
 * wherever a contributor is required but nothing should be added.
 */
package resolve.scope

import app.route.PurchaseDetailsState
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as NestedClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement

class NoOpContributor : DescriptorContributor {

    /**
     * Does nothing with any of its arguments, so calling it in any order or any number of times
     * has no effect.
     */
    override fun addDescriptors(
        context: PurchaseDetailsState,
        descriptor: ClassDescriptor,
        accumulator: ArrayList<Any?>
    ) {
        // no op
    }

    override fun addDescriptorsNamed(
        context: PurchaseDetailsState,
        descriptor: ClassDescriptor,
        name: Name,
        accumulator: ArrayList<Any?>
    ) {
        // no op
    }

    override fun addNamedFromSource(
        context: PurchaseDetailsState,
        descriptor: ClassDescriptor,
        name: Name,
        accumulator: SourceElement
    ) {
        // no op
    }

    override fun addNamedFromClass(
        context: PurchaseDetailsState,
        descriptor: NestedClassDescriptor,
        name: Name,
        accumulator: ArrayList<Any?>
    ) {
        // no op
    }

    /**
     * Each getter builds a new empty ArrayList on every call, so a caller that adds to the result
     * changes no shared state.
     */
    override fun getFunctionNames(
        context: PurchaseDetailsState,
        descriptor: ClassDescriptor
    ): ArrayList<Name> {
        return arrayListOf()
    }

    override fun getVariableNames(
        context: PurchaseDetailsState,
        descriptor: ClassDescriptor
    ): ArrayList<Name> {
        return arrayListOf()
    }

    override fun getNestedClassNames(
        context: PurchaseDetailsState,
        descriptor: NestedClassDescriptor
    ): ArrayList<Name> {
        return arrayListOf()
    }
}
