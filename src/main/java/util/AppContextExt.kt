package util

import android.content.Context
import app.context.AppHelpers

// Property forms of the app's checks on the traveller's settings, for callers that read them off
// a context.

/** Whether the traveller has accepted the current terms ([AppHelpers.hasAcceptedTerms]). */
val Context.hasAcceptedTerms: Boolean
    get() = AppHelpers.hasAcceptedTerms(this)

/** Whether the registered region is Troms ([AppHelpers.isTromsRegion]). */
val Context.isTromsRegion: Boolean
    get() = AppHelpers.isTromsRegion(this)

