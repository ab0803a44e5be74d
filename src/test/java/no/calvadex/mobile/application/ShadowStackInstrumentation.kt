package no.calvadex.mobile.application

import android.app.Activity
import android.app.ActivityManager
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

/**
 * The activity manager's start of a stack of screens, as a device's does it: the app starts one
 * (TaskStackBuilder, as after a purchase: the ticket list with the ticket on top) "as a user",
 * which Robolectric hands to no activity manager, so the screens were lost. They are started as
 * Robolectric starts a stack it is given (execStartActivities), in order, so the console and the
 * tests see them. Registered for the console and the tests in robolectric.properties.
 */
@Implements(Instrumentation::class)
class ShadowStackInstrumentation : ShadowInstrumentation() {
    @Implementation
    protected fun execStartActivitiesAsUser(
        who: Context, contextThread: IBinder?, token: IBinder?, target: Activity?, intents: Array<Intent>, options: Bundle?, userId: Int,
    ): Int {
        execStartActivities(who, contextThread, token, target, intents, options)
        return ActivityManager.START_SUCCESS
    }
}
