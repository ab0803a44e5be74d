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
     * The descriptors {@code scope} holds ({@code getContributedDescriptors}); bit 1 of
     * {@code defaults} takes every kind in place of {@code kindFilter}, bit 2 every name.
     */
    public static java.util.Collection<kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor> j(
            kotlin.reflect.jvm.internal.impl.resolve.scopes.ResolutionScope scope,
            kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter kindFilter,
            int defaults) {
        return kotlin.reflect.jvm.internal.impl.resolve.scopes.ResolutionScope.DefaultImpls
                .getContributedDescriptors$default(scope, kindFilter, null, defaults, null);
    }

    /** A set holding only {@code element}. */
    public static <T> Set<T> x(T element) {
        return Collections.singleton(element);
    }
}
