package app.binding

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import viewbinding.ViewBinding

/**
 * The views of a purchase's details (purchase_details), in the order the details view looks them
 * up, under the names it reads them by: the [expandedSection], the summary ([subtitleView]), the
 * extra info ([progress]), the ticket title ([panel]), the [descriptionView], the [primaryButton],
 * the expand toggle ([secondaryButton]), the order number line ([errorView]) and the validity
 * line ([zoneMap]).
 */
class PurchaseDetailsBinding(
    val expandedSection: LinearLayout,
    val subtitleView: TextView,
    val progress: TextView,
    val panel: TextView,
    val descriptionView: TextView,
    val primaryButton: Button,
    val secondaryButton: Button,
    val errorView: TextView,
    val zoneMap: TextView,
) : ViewBinding
