package otp

/**
 * Receives the one-time code that the SMS receiver takes from a verification message.
 */
interface OtpListener {
    fun onOTPReceived(otp: String)
}
