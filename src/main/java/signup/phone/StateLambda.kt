/*
 * Serves as the derivedStateOf calculation for OnboardingViewModel: selector 0 returns the country
 * state and any other selector returns the data-and-consents state, read fresh on each call.
 */
package signup.phone

import kotlin.jvm.internal.Lambda

class StateLambda(
        val viewModel: OnboardingViewModel,
        val selector: Int
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return when (selector) {
            0 -> {
                viewModel.countryCodeState.value
            }
            else -> {
                viewModel.dataAndConsentsState.value
            }
        }
    }

}
