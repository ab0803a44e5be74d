package z7

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.NonReportingOverrideStrategy
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil

/**
 * The override strategy of a given-functions scope ([h_2]): each fake override it is handed goes,
 * with its visibility settled, into [result]; a conflict between two members is an error.
 */
class g_2(
    private val result: MutableList<CallableMemberDescriptor>,
    private val scope: h_2,
) : NonReportingOverrideStrategy() {
    override fun addFakeOverride(fakeOverride: CallableMemberDescriptor) {
        OverridingUtil.resolveUnknownVisibilityForMember(fakeOverride, null)
        result.add(fakeOverride)
    }

    override fun conflict(fromSuper: CallableMemberDescriptor, fromCurrent: CallableMemberDescriptor) {
        error("Conflict in scope of $scope: $fromSuper vs $fromCurrent")
    }
}
