package N4

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource

/** A source of crash-report breadcrumbs in compiled form: [k] takes the handler they go to. */
interface a_2 : BreadcrumbSource {
    fun k(handler: BreadcrumbHandler?)

    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler?) = k(handler)
}
