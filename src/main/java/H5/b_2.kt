package H5

import android.os.Bundle
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver

/** A receiver of analytics events in compiled form: [p] takes each event's name and parameters. */
interface b_2 : AnalyticsEventReceiver {
    fun p(event: String, params: Bundle?)

    override fun onEvent(name: String, params: Bundle) = p(name, params)
}
