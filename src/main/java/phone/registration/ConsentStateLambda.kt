/*
 * Factories for the initial states passed to rememberSaveable. Kind 0 yields a null Consent state,
 * and any other kind yields a false Boolean state.
 */
package phone.registration

import androidx.compose.runtime.mutableStateOf
import app.consent.Consent

class ConsentStateLambda(private val kind: Int) : Function0<Any> {
    companion object {
        val NULL_STATE = ConsentStateLambda(0)
        val FALSE_STATE = ConsentStateLambda(1)
    }

    override fun invoke(): Any =
        when (kind) {
            0 -> mutableStateOf<Consent?>(null)
            else -> mutableStateOf<Boolean>(false)
        }
}
