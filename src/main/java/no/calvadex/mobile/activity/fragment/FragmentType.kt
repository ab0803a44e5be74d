package no.calvadex.mobile.activity.fragment

/**
 * What the location picker's list adapters show, stops or zones: the picker's own mode, under the
 * name the adapters take it by.
 */
typealias FragmentType = PickLocationMode
