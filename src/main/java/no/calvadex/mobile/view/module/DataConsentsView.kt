/*
 * A vertical list of consent rows in which each ViewGroup child must hold a ClickableRow with id
 * row, tagged with a Consent. consents reads each row's consent id together with its switch state,
 * in child order, and setEnabled passes the enabled state on to every row.
 */
package no.calvadex.mobile.view.module

import no.calvadex.mobile.R
import app.consent.Consent
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

private typealias Pair2 = Pair<String, Boolean>

class DataConsentsView : LinearLayout {
  private val inflaterLazy = lazy(
      { getContext().getSystemService(LayoutInflater::class.java) }
  )
  // Children that are not ViewGroups are skipped; a ViewGroup without a row fails the non-null
  // assertion.
  private val clickableRows: List<ClickableRow>
    get() {
      val views: MutableList<ClickableRow> = ArrayList()
      for (index in 0 until childCount) {
        val rowContainer = getChildAt(index)
        if (rowContainer is ViewGroup) {
          views.add(rowContainer.findViewById<ClickableRow>(R.id.row)!!)
        }
      }
      return views
    }
  private val inflater: LayoutInflater
    get() {
      return inflaterLazy.value!!
    }
  val consents: List<Pair2>
    get() {
      val consents: MutableList<Pair2> = mutableListOf<Pair2>()
      for (row in clickableRows) {
        // The row's tag must be a Consent or the cast throws.
        val gdprConsent = row.tag as Consent
        // Rows without a switch report false.
        val checked = row.isSwitchChecked()
        val consentId = gdprConsent.consentId
        consents.add(
            Pair2(
                consentId,
                checked
            )
        )
      }
      return consents
    }

  constructor(context: Context, attr: AttributeSet) : super(context, attr) {
    orientation = VERTICAL
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    for (clickableRow in clickableRows) {
      clickableRow.setEnabled(enabled)
    }
  }
}
