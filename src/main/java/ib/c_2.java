package ib;

import java.util.Collections;
import java.util.Set;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.VersionRequirementTable;

/**
 * Helpers of the compiled code: the version requirements of a class's metadata ({@link #f}), a
 * one-element set ({@link #x}) and a coroutine step's check of its resumed result ({@link #y}).
 */
public final class c_2 {
    private c_2() {
    }

    /** The version requirement table read from {@code table}. */
    public static VersionRequirementTable f(ProtoBuf.VersionRequirementTable table) {
        return VersionRequirementTable.Companion.create(table);
    }

    /** Throws the failure {@code result} holds, if it is a failed {@code kotlin.Result}. */
    public static void y(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /**
     * The descriptors {@code scope} holds ({@code getContributedDescriptors}) of every name; bit 1
     * of {@code defaults} (or no {@code kindFilter}) takes every kind.
     */
    public static java.util.Collection<kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor> j(
            kotlin.reflect.jvm.internal.impl.resolve.scopes.ResolutionScope scope,
            kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter kindFilter,
            int defaults) {
        kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter kinds =
                (defaults & 1) != 0 || kindFilter == null
                        ? kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter.ALL
                        : kindFilter;
        return scope.getContributedDescriptors(kinds,
                kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope.Companion.getALL_NAME_FILTER());
    }

    /** A set holding only {@code element}. */
    public static <T> Set<T> x(T element) {
        return Collections.singleton(element);
    }
}
