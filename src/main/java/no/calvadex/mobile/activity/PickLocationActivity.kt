package no.calvadex.mobile.activity

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.activity.fragment.PickLocationFragment

/**
 * Hosts [PickLocationFragment], where a place is picked; the fragment reads its options from this
 * activity's intent (see PickLocationIntents) and sets the result.
 */
@AndroidEntryPoint
class PickLocationActivity : Hilt_PickLocationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On re-creation the fragment manager restores the fragment it already holds.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, PickLocationFragment())
                .commit()
        }
    }
}
