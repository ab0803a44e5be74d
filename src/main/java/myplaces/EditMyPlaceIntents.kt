/*
 * Builds the Intent that starts EditMyPlaceActivity, with place stored under the "myPlace" extra
 * key, which the reader must match exactly.
 */
package myplaces

import android.content.Context
import android.content.Intent
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.settings.myplaces.editmyplace.EditMyPlaceActivity

object EditMyPlaceIntents {
    @JvmStatic
    fun createIntent(context: Context, place: MyPlace?): Intent {
        val intent = Intent(context, EditMyPlaceActivity::class.java)
        intent.putExtra("myPlace", place)
        return intent
    }
}
