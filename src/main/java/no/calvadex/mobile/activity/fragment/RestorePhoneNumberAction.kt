/*
 * A zero-argument lambda bound to a RestoreFromPhoneNumberFragment. Type 0 calls onContinue and
 * returns Unit. Any other type returns whether all required data and consents are approved.
 */
package no.calvadex.mobile.activity.fragment

import kotlin.jvm.internal.Lambda

internal class RestorePhoneNumberAction(private val fragment: RestoreFromPhoneNumberFragment, private val type: Int) :
    Lambda<Any>(0), () -> Any {
    public override operator fun invoke(): Any {
        when (type) {
            0 -> {
                fragment.onContinue()
                return Unit
            } else -> {
                return fragment.phoneNumberViewModel.getDataAndConsents().allRequiredApproved()
            }
        }
    }
}
