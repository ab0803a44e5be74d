package app.context

import android.content.Context
import app.products.ProductTemplateDef
import app.ticket4.FormatMode
import app.ticket4.TicketValidAreaDetails

/**
 * The validity text of a ticket summary: the template's all-zones text for a ticket valid in all
 * zones, else the area text the ticket or offer carries. [mode] VALID_IN puts the template's
 * valid-ticket wording before the area when the template has one; EMPTY gives the bare area.
 * [fullscreen] puts the two on separate lines, as the full-screen ticket shows them.
 */
fun buildRouteSummary(
    mode: FormatMode,
    context: Context,
    details: TicketValidAreaDetails,
    fullscreen: Boolean,
    template: ProductTemplateDef?
): CharSequence = routeSummaryText(mode, details, fullscreen, template)

private fun routeSummaryText(
    mode: FormatMode,
    details: TicketValidAreaDetails,
    fullscreen: Boolean,
    template: ProductTemplateDef?
): CharSequence {
    val allZones = template?.allZonesDesc.orEmpty()
    val area = if (details.isValidAllZones && allZones.isNotEmpty()) allZones else details.validArea
    val wording = template?.validTicketDesc.orEmpty()
    // The area text often already is the valid-ticket wording; it is then not repeated.
    if (mode != FormatMode.VALID_IN || wording.isEmpty() || wording == area) {
        return area
    }
    return wording + (if (fullscreen) "\n" else " ") + area
}

/** The validity text of a ticket summary (see [app.context.buildRouteSummary]). */
fun TicketWidgetUtils.buildRouteSummary(mode: FormatMode, context: Context, details: TicketValidAreaDetails,
                                        fullscreen: Boolean, template: ProductTemplateDef?): CharSequence =
    routeSummaryText(mode, details, fullscreen, template)

/** The same as [buildRouteSummary], under the name the ticket wrapper calls it by. */
fun TicketWidgetUtils.buildWidget(mode: FormatMode, context: Context, details: TicketValidAreaDetails,
                                  fullscreen: Boolean, template: ProductTemplateDef?): CharSequence =
    routeSummaryText(mode, details, fullscreen, template)

/** The same as [buildRouteSummary], under the name the ticket dialog calls it by. */
fun TicketWidgetUtils.formatDescription(mode: FormatMode, context: Context, details: TicketValidAreaDetails,
                                        fullscreen: Boolean, template: ProductTemplateDef?): CharSequence =
    routeSummaryText(mode, details, fullscreen, template)
