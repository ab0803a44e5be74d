package no.calvadex.mobile.activity

import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.PickPaymentFragment

/** Hosts [PickPaymentFragment], where a stored payment method is picked. */
@AndroidEntryPoint
class PickPaymentActivity : Hilt_PickPaymentActivity<PickPaymentFragment>()
