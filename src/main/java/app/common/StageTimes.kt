package app.common

import android.content.Context
import android.widget.TextView
import app.context.AppHelpers
import java.time.ZonedDateTime

/**
 * Shows [aimed] in [aimedView], and [expected] in [expectedView] when it differs, striking the
 * aimed time through.
 */
fun Context.bindTimes(aimedView: TextView, expectedView: TextView, aimed: ZonedDateTime, expected: ZonedDateTime?) =
    AppHelpers.bindTimes(this, aimedView, expectedView, aimed, expected)
