/*
 * Gives scope subclasses default answers that contribute nothing: lookups by name return null or
 * empty lists, and classifier names are unknown (null). Function and variable names are computed
 * from getDescriptors, so a subclass that overrides only getDescriptors gets matching name sets.
 * Its by-name lookups still stay empty unless it also overrides them.
 */
package app.scope

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as AccessorFunction
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.VariableDescriptor
import app.functional.AlwaysTruePredicate
import kotlin.jvm.functions.Function1 as ComposeFunction1
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter

abstract class BaseMemberScope : ContributedScope {
    override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? = null

    override fun getContributedVariables(name: Name, location: LookupLocation): Collection<DeclarationDescriptor> = emptyList()
    override fun getClassifierNames(): Set<Name>? = null

    /**
     * Lists every function descriptor with no name filter and keeps only the AccessorFunction
     * ones. LinkedHashSet keeps first-seen order and drops repeated names, so two overloads of one
     * name give one entry.
     */
    override fun getFunctionNames(): Set<Name> = getDescriptors(DescriptorKindFilter.FUNCTIONS, AlwaysTruePredicate).filterIsInstance<AccessorFunction>().mapTo(LinkedHashSet()) { it.name }

    override fun getVariableNames(): Set<Name> = getDescriptors(DescriptorKindFilter.VARIABLES, AlwaysTruePredicate).filterIsInstance<VariableDescriptor>().mapTo(LinkedHashSet()) { it.name }
    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<DeclarationDescriptor> = emptyList()
    /**
     * Returning an empty list here makes both name sets above empty by default.
     */
    override fun getDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Collection<DeclarationDescriptor> = emptyList()
}
