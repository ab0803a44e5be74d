package app.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter

/**
 * The declarations a scope contributes, looked up by name or listed by kind: classifiers,
 * variables and functions, with the names it knows of each.
 */
interface ContributedScope {
    fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor?

    fun getContributedVariables(name: Name, location: LookupLocation): Collection<DeclarationDescriptor>

    /** Null when the scope cannot tell its classifier names. */
    fun getClassifierNames(): Set<Name>?

    fun getFunctionNames(): Set<Name>

    fun getVariableNames(): Set<Name>

    fun getContributedFunctions(name: Name, location: LookupLocation): Collection<DeclarationDescriptor>

    fun getDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Collection<DeclarationDescriptor>
}
