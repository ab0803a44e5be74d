package no.calvadex.mobile.activity

import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.NewPasswordFragment

/**
 * Hosts [NewPasswordFragment], where a new password is set; the mode comes in the intent (see
 * NewPasswordIntentFactory).
 */
@AndroidEntryPoint
class NewPasswordActivity : Hilt_NewPasswordActivity<NewPasswordFragment>()
