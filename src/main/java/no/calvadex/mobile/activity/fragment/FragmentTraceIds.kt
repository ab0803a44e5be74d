package no.calvadex.mobile.activity.fragment

import no.calvadex.mobile.restful.TraceId

/**
 * [BaseScreenFragment.getFragmentTraceId] for fragments whose base class chain passes through a
 * Java class (the Hilt_* bases): Kotlin does not see the member function there, since it shares
 * its name with the getter of [BaseScreenFragment.fragmentTraceId]; this extension answers instead.
 */
fun BaseScreenFragment.getFragmentTraceId(): TraceId = fragmentTraceId
