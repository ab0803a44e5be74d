package app.scope

import app.context.BiometricSupport
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.jvm.functions.Function0 as ZeroArgFunction
import kotlin.jvm.internal.Lambda

// Supplies the owner's descriptors; kind 0 yields the two generated functions, any other kind the remaining ones.
class DescriptorSupplier(@JvmField val owner: SearchPresenter, @JvmField val kind: Int) : Lambda<List<DeclarationDescriptor>>(0), ZeroArgFunction<List<DeclarationDescriptor>> {
    /**
     * Kind 0 returns exactly two entries, getter then setter; every other kind value falls through
     * to the full accessor list.
     */
    override fun invoke(): List<DeclarationDescriptor> = when (kind) {
        0 -> listOf(BiometricSupport.getterOf(owner.descriptor), BiometricSupport.setterOf(owner.descriptor))
        else -> BiometricSupport.accessorsOf(owner.descriptor).toList()
    }
}
