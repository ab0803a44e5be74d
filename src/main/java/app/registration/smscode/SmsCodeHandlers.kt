package app.registration.smscode

/** The callback of the SMS code's check: success and the code's own errors go to the screen. */
typealias SmsCodeVerificationHandler = FragmentActionHandler

/** The callback of sending a new SMS code: its success is told in a snackbar. */
typealias ResendSmsCodeHandler = FragmentResultAction
