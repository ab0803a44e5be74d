package smscode

import android.content.Context
import android.content.ContextWrapper

/**
 * The screen's context, seen as the app: what the SMS app-hash computation reads (package name,
 * package manager) comes from [base].
 */
class SmsAppContext(base: Context) : ContextWrapper(base)
