package callbacks

/**
 * Follows a CountdownTextView's text animations; the view advances or resets the countdown the
 * listener drives.
 */
interface CabLogger
