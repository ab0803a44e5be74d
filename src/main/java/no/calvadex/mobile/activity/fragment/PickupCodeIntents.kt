/*
 * Builds the intent that opens ViewPickupCodeActivity with the wrapper's extra form under
 * PickupCodeWrapper.TAG and the spc flag.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent

import java.io.Serializable

import no.calvadex.mobile.activity.ViewPickupCodeActivity
import app.ticket2.PickupCodeWrapper

object PickupCodeIntents {
	@JvmStatic
	fun createIntent(context: Context?, pcw: PickupCodeWrapper, serviceException: Serializable?, spc: Boolean): Intent {
		val intent = Intent(context, ViewPickupCodeActivity::class.java)
		intent.putExtra(PickupCodeWrapper.TAG, pcw.toExtra())
		intent.putExtra("spc", spc)
		// The service exception extra is added only when one is given, so the receiving activity
		// finds it absent rather than null.
		if(serviceException != null) {
			intent.putExtra("serviceException", serviceException)
		}
		return intent
	}
}
