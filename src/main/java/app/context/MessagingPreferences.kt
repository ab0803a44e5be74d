package app.context

import android.content.Context
import android.content.SharedPreferences

/** [KeyboardUtils.getMessagingPreferences] under the name the notification delegation reads it by. */
fun getSharedPreferences(context: Context): SharedPreferences = KeyboardUtils.getMessagingPreferences(context)
