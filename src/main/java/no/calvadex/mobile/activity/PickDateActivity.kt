package no.calvadex.mobile.activity

import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.PickDateFragment

/** Hosts [PickDateFragment], where the start date and time of a ticket are picked. */
@AndroidEntryPoint
class PickDateActivity : Hilt_PickDateActivity<PickDateFragment>()
