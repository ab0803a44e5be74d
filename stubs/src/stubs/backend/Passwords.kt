// Stand-in for the app's backend, which can't be had: each app instance's purchase password
// (`v2/instance/password`) and the fare limit set behind it (`v2/payment/limit`).
package stubs.backend

import org.json.JSONObject
import java.util.WeakHashMap

/**
 * The purchase password of each app instance, as the app sets, changes and checks it with
 * `v2/instance/password`: `{newPassword[, biometricHashData]}` sets the first one,
 * `{currentPassword, newPassword}` changes it, `{currentPassword[, biometricHashData]}` checks it
 * (and keeps the biometric unlock's hash). A wrong password is answered USER_UNAUTHORIZED; the
 * [TRIES]th wrong one in a row blocks the password (PASSWORD_BLOCKED, then for every check) until
 * a new one is set with a payment agreement ([reset]). The traveller's fare limit
 * (`v2/payment/limit`) is read freely and set behind the password.
 */
object Passwords {
    /** Wrong passwords in a row that block the password. */
    const val TRIES = 3

    /** An answer: the HTTP [status] and the JSON [body] (null for none). */
    class Reply(val status: Int, val body: Any?)

    private class State {
        var password: String? = null
        var biometricHashData: String? = null
        var wrongTries = 0
        var blocked = false
        var userLimit: Int? = null
    }

    // Kept by instance, so a new start of the stand-in (new instances) starts without passwords.
    private val states = WeakHashMap<BackendData.Instance, State>()

    private fun state(instance: BackendData.Instance) = states.getOrPut(instance) { State() }

    private fun error(status: Int, messageCode: String) = Reply(status, ErrorAnswers.body(messageCode))

    /** `v2/instance/password`: sets, changes or checks the password as the [body]'s fields say. */
    @JvmStatic
    fun save(instance: BackendData.Instance, body: JSONObject): Reply = synchronized(states) {
        val state = state(instance)
        val newPassword = body.optString("newPassword").ifEmpty { null }
        val biometric = body.optString("biometricHashData").ifEmpty { null }
        if (!body.has("currentPassword")) {
            // Without the current one only a first password is set; a saved one must be proved.
            if (newPassword == null) return error(400, "INVALID_PARAMETER")
            if (state.password != null) return error(401, "USER_UNAUTHORIZED")
            state.password = newPassword
            state.biometricHashData = biometric
            return Reply(204, null)
        }
        checkLocked(state, body.optString("currentPassword"))?.let { return it }
        if (newPassword != null) state.password = newPassword
        if (biometric != null) state.biometricHashData = biometric
        Reply(204, null)
    }

    /** Whether [password] is [instance]'s password: null when it is, else the refusal (a try is counted). */
    @JvmStatic
    fun check(instance: BackendData.Instance, password: String?): Reply? = synchronized(states) { checkLocked(state(instance), password) }

    private fun checkLocked(state: State, password: String?): Reply? {
        if (state.blocked) return error(403, "PASSWORD_BLOCKED")
        if (state.password != null && state.password == password) {
            state.wrongTries = 0
            return null
        }
        // With no password saved there is nothing to try against, so no try is counted.
        if (state.password == null) return error(401, "USER_UNAUTHORIZED")
        state.wrongTries++
        if (state.wrongTries >= TRIES) {
            state.blocked = true
            return error(403, "PASSWORD_BLOCKED")
        }
        return error(401, "USER_UNAUTHORIZED")
    }

    /** A new password set with a new payment agreement, which also lifts a block. */
    @JvmStatic
    fun reset(instance: BackendData.Instance, newPassword: String, biometricHashData: String?) = synchronized(states) {
        val state = state(instance)
        state.password = newPassword
        state.biometricHashData = biometricHashData
        state.wrongTries = 0
        state.blocked = false
    }

    /**
     * A restore of [from]'s purchases onto [to] (`v2/reconstruct`): [to] takes [from]'s password,
     * as the restoring app counts its password saved.
     */
    @JvmStatic
    fun restore(from: BackendData.Instance, to: BackendData.Instance) = synchronized(states) {
        if (from !== to) states[to] = state(from).let { State().apply { password = it.password; biometricHashData = it.biometricHashData } }
    }

    /** The fare limits of the data file ([limits]) with [instance]'s own limit, once set. */
    @JvmStatic
    fun limits(instance: BackendData.Instance, limits: JSONObject): JSONObject = synchronized(states) {
        val answer = JSONObject(limits.toString())
        state(instance).userLimit?.let { answer.put("userLimit", it) }
        answer
    }

    /**
     * `POST v2/payment/limit` `{userLimit, currentPassword}`: sets [instance]'s own limit, within
     * the data file's [limits], behind the password. An instance without a password (whose limit
     * an update of the app moves to the server, without one) sets it freely.
     */
    @JvmStatic
    fun setLimit(instance: BackendData.Instance, limits: JSONObject, body: JSONObject): Reply = synchronized(states) {
        val state = state(instance)
        if (state.password != null || state.blocked) checkLocked(state, body.optString("currentPassword"))?.let { return it }
        val limit = body.optInt("userLimit", Int.MIN_VALUE)
        if (limit < limits.optInt("minLimit", 0) || limit > limits.optInt("maxLimit", Int.MAX_VALUE)) return error(400, "INVALID_LIMIT")
        state.userLimit = limit
        Reply(204, null)
    }
}
