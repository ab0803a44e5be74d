/*
 * Runs SmsCodeFetchCoroutine for the fragment on the IO dispatcher, either launched as a suspend
 * lambda or called through load.
 */
package app.registration.smscode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment

class SmsCodeLoadCoroutine(
    private val fragment: RegistrationEnterSmsVerificationCodeFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * The passed scope is ignored; withContext gives the block its own scope.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        withContext(Dispatchers.IO, SmsCodeFetchCoroutine(fragment))
    }
}
