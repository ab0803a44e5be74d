/*
 * Gathers standalone helpers used across the app: Compose UI pieces (an icon wrapper, a password
 * field and a service alert card), a builder for the raw SQLite query behind the purchase list and
 * the function that runs it, Android intent, preference and notification-delegation helpers, a
 * GraphQL error-list JSON reader, and small comparator, range-check, enum and coroutine wrappers.
 * The functions keep no shared state of their own. The main data path runs through
 * queryTicketList: it checks the calling thread and database readiness, turns a PurchaseDbQuery
 * into SQL with buildTicketQuery, and then loads consumptions on each returned ticket. The
 * file-level opt-in lets these helpers use Apollo internal and experimental Compose UI APIs.
 */
@file:OptIn(com.apollographql.apollo3.annotations.ApolloInternal::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.context

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.apollographql.apollo3.api.Error
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.readAny
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import app.compose.ListItemPosition
import app.model.parcel.toEpochMillis as toZoned
import app.ui2.DateUtils
import delegation.NotificationDelegationTask
import app.validity.TicketValidity
import java.time.LocalDateTime
import kotlin.NoWhenBranchMatchedException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.enums.EnumEntries
import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.R
import no.calvadex.mobile.broadcastreceiver.StickyTicketNotificationAlarmReceiver
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.model.entur.InfoLink
import notifications.TicketNotification
import app.data2.ProductKind
import products.QueryUtils
import db.query.PurchaseDbQuery
import db.query.PurchaseStatus
import app.data.TypedHolder
import shape.DefaultShapeTreatment
import com.google.android.material.shape.MaterialShapeDrawable as ScrollController
import com.google.android.material.shape.CutCornerTreatment as VariantShapeTreatment
import com.google.android.material.shape.CornerTreatment as ShapeTreatment
import designsystem.BodyText
import app.ticket2.Purchase

/**
 * Passes every argument straight to Image, with the same defaults, so callers get identical
 * rendering under this name.
 */
@Composable
fun IconImage(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null
) {
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
    )
}

/**
 * Single-line password input that reports text changes and autofill results through the same
 * callback. The caller owns the text, error state, visibility flag and focus requester.
 */
@Composable
fun PasswordField(
    placeholder: String,
    password: String,
    errorMessage: String,
    modifier: Modifier = Modifier,
    onPasswordValueChange: (String) -> Unit,
    isError: Boolean,
    isPasswordVisible: Boolean,
    focusRequester: FocusRequester,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
    keyboardActions: KeyboardActions? = null,
    onFocusChanged: (FocusState) -> Unit = {},
) {
    // Needed by the default keyboard action below: when the caller gives no KeyboardActions,
    // pressing the Next IME key moves focus to the next focusable field.
    val focusManager = LocalFocusManager.current
    // Kept with remember so the flag survives recomposition. The onFocusChanged modifier also
    // reports the field's initial focus state when it is first attached, and that report is not a
    // real user focus change.
    val isFirstFocusEvent = remember { mutableStateOf(true) }
    // Both autofill types are offered, so the field can accept either a stored password or a newly
    // generated one.
    val autofillTypes = listOf(AutofillType.Password, AutofillType.NewPassword)

    // A new PasswordVisualTransformation is built on each recomposition while the text is hidden.
    // Toggling isPasswordVisible switches between masked and plain display without changing the
    // stored value.
    val visualTransformation = if(isPasswordVisible) {
        VisualTransformation.None
    } else {
        PasswordVisualTransformation()
    }

    TextField(
        value = password,
        onValueChange = onPasswordValueChange,
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged { focusState ->
                // The first focus event is only recorded, later ones are passed on
                if (isFirstFocusEvent.value) {
                    isFirstFocusEvent.value = false
                } else {
                    onFocusChanged(focusState)
                }
            }
            .autofill(autofillTypes, onFill = { onPasswordValueChange(it) }),
        placeholder = { Text(placeholder) },
        supportingText = { Text(errorMessage) },
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions ?: KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) }),
        singleLine = true,
    )
}

/**
 * Red card for one service alert. It always shows the validity rows, the header and the
 * last-updated row. Lead, body, affected lines, affected stops and info links each appear only
 * when non-empty.
 */
@Composable
fun ServiceAlertContent(
    validFrom: LocalDateTime,
    validTo: LocalDateTime?,
    header: String,
    lead: String,
    body: String,
    affectsLines: List<String>,
    affectsStops: List<String>,
    infoLinks: List<InfoLink>,
    lastUpdated: LocalDateTime
) {
    // The outer Box lets the one-pixel divider at the end be aligned to the card's bottom edge,
    // overlaying the padded Column rather than following it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = colorResource(R.color.red),
                shape = ListItemPosition.TOP.shape
            )
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp)
        ) {
            Row {
                IconImage(
                    painter = painterResource(R.drawable.ic_warning),
                    contentDescription = stringResource(R.string.talkback_error_icon),
                    modifier = Modifier
                        .padding(end = 8.dp)
                )
                Column {
                    Row(
                        modifier = Modifier
                            .padding(bottom = 4.dp)
                    ) {
                        // Dates are converted with toZoned before being formatted by
                        // DateUtils.formatIso.
                        BodyText(stringResource(R.string.service_alert_valid_from, DateUtils.formatIso(validFrom.toZoned())))
                    }
                    Row {
                        // A null validTo still renders this Row, with empty text, so the layout
                        // keeps the same rows whether or not the alert has an end time.
                        BodyText(validTo?.let {
                            stringResource(R.string.service_alert_valid_to, DateUtils.formatIso(it.toZoned()))
                        } ?: "")
                    }
                }
            }

            Row(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 8.dp)
            ) {
                HeaderText(header)
            }

            if (lead.isNotEmpty()) {
                Row {
                    BodyText(lead)
                }
            }
            if (body.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                ) {
                    ParagraphText(body)
                }
            }

            if (affectsLines.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                ) {
                    // Line names are joined with a bare comma and no space: for example ["1","31"]
                    // becomes "1,31" inside the formatted string.
                    ParagraphText(stringResource(R.string.service_alert_affects_lines, affectsLines.joinToString(",")))
                }
            }
            if (affectsStops.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                ) {
                    ParagraphText(stringResource(R.string.service_alert_affects_stops, affectsStops.joinToString(",")))
                }
            }
            if (infoLinks.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                ) {
                    ParagraphText("Mer info")
                    // Each link gets its own padded Row, placed inside the same Row as the heading
                    // text.
                    infoLinks.forEach {
                        Row(
                            modifier = Modifier
                                .padding(top = 16.dp)
                        ) {
                            LinkText(it.label, it.uri)
                        }
                    }
                }
            }

            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
            ) {
                ParagraphText(stringResource(R.string.service_alert_last_updated, DateUtils.formatIso(lastUpdated.toZoned())))
            }
        }
        // Bottom divider line
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .align(Alignment.BottomCenter)
                .background(color = colorResource(2131099868), shape = RectangleShape)
        )
    }
}

/**
 * Maps a variant number to a corner treatment: 1 gives the cut-corner variant, and every other
 * value, 0 included, gives DefaultShapeTreatment(0).
 */
fun createForVariant(variant: Int): ShapeTreatment {
    if (variant != 0) {
        if (variant != 1) {
            return DefaultShapeTreatment(0)
        }
        return VariantShapeTreatment()
    }
    return DefaultShapeTreatment(0)
}

/**
 * Creates the coroutine without attaching any dispatcher interceptor. Resuming the returned
 * continuation runs block on the resuming thread; pass it through interceptedContinuation to get
 * dispatched resumption.
 */
fun <R, T> createCoroutine(block: suspend R.() -> T, receiver: R, completion: Continuation<T>): Continuation<Unit> =
    block.createCoroutineUnintercepted(receiver, completion)

/**
 * Validates a half-open range [fromIndex, toIndex) against size. (2, 5, 4) throws
 * IndexOutOfBoundsException because toIndex exceeds size. (3, 2, 4) throws
 * IllegalArgumentException. (4, 4, 4) passes as an empty range.
 */
fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
    }
    if (fromIndex > toIndex) {
        throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
    }
}

/**
 * Selectors are tried in order, and the first non-equal result decides. A null selector value
 * sorts before any non-null value.
 */
fun <T> ofFunctions(vararg selectors: (T) -> Comparable<*>?): Comparator<T> =
    compareBy(*selectors)

/**
 * The reference check comes first, so two nulls, or the same instance, compare equal without
 * calling compareTo. Otherwise null is smaller than any value.
 */
fun compareNullable(a: Comparable<Any?>?, b: Comparable<Any?>?): Int = when {
    a === b -> 0
    a == null -> -1
    b == null -> 1
    else -> a.compareTo(b)
}

/**
 * Builds one SQL string that UNION ALLs a tickets select, a pickup-codes select and an optional
 * suggestions select, then adds ORDER BY and an optional LIMIT. Filter selections and id lists are
 * concatenated into the text, so the query carries no bind arguments.
 */
fun buildTicketQuery(query: PurchaseDbQuery, productIds: TypedHolder?): String {
    // Rows are put into groups by validity: each TicketValidity selection is a SQL condition, and
    // the first one that matches decides the ProductKind value written into group_sort_key.
    val ticketGroupHeader = " CASE  WHEN ${TicketValidity.BEFORE_VALID.selection} THEN ${ProductKind.TICKET_GROUP_BEFORE_VALID}" +
            " WHEN ${TicketValidity.INVALID.selection} THEN ${ProductKind.PURCHASE_INVALID}" +
            " WHEN ${TicketValidity.VALID.selection} THEN ${ProductKind.TICKET_GROUP_VALID}" +
            " END AS group_sort_key"

    val ticketQueryWhere: String
    // A "1=2" WHERE clause keeps the tickets select in the UNION with the same columns but returns
    // no rows. This happens when only pickup codes are wanted or when onlyActive is set.
    if (query.state == PurchaseStatus.PICKUP_CODES || query.onlyActive) {
        ticketQueryWhere = "1=2"
    } else {
        // Starts from "1=1" so every later filter can be appended uniformly with " AND ".
        ticketQueryWhere = with(StringBuilder("1=1")) {
            if (query.productFilters.isNotEmpty()) {
                append(" AND (")
                // Each product filter is wrapped in its own parentheses and the filters are ORed.
                // Two filters f1 and f2 give "1=1 AND ((f1) OR (f2))". A null filter throws at the
                // !! on the next line.
                query.productFilters.forEachIndexed { i, filter ->
                    append("(")
                    append(filter!!.selection)
                    append(")")
                    if (i < (query.productFilters.count() - 1)) {
                        append(" OR ")
                    }
                }
                append(")")
            }
            if (query.statusFilters.isNotEmpty()) {
                append(" AND (")
                // Unlike the product and rule filters, status selections are ORed without per-item
                // parentheses: s1 and s2 give " AND (s1 OR s2)".
                query.statusFilters.forEachIndexed { i, filter ->
                    append(filter!!.selection)
                    if (i < (query.statusFilters.count() - 1)) {
                        append(" OR ")
                    }
                }
                append(")")
            }
            if (query.ticketIds.isNotEmpty()) {
                append(" AND ticket_id IN (")
                append(QueryUtils.toInList(query.ticketIds))
                append(")")
            }
            if (query.productGroups.isNotEmpty()) {
                // productGroups are matched against the tickets table's _id column. The
                // pickup-code branch below matches the same list against pickup_codes._id.
                append(" AND _id IN (")
                append(QueryUtils.toInList(query.productGroups))
                append(")")
            }
            toString()
        }
    }

    val pickupCodeQueryWhere: String
    // Mirrors the tickets branch: only tickets, or only active items, reduce the pickup-code
    // select to no rows.
    if (query.state == PurchaseStatus.TICKETS || query.onlyActive) {
        pickupCodeQueryWhere = "1=2"
    } else {
        pickupCodeQueryWhere = with(StringBuilder("1=1")) {
            if (query.ruleFilters.isNotEmpty()) {
                append(" AND (")
                query.ruleFilters.forEachIndexed { i, filter ->
                    append("(")
                    append(filter!!.selection)
                    append(")")
                    if (i < (query.ruleFilters.count() - 1)) {
                        append(" OR ")
                    }
                }
                append(")")
            }
            if (query.productGroups.isNotEmpty()) {
                append(" AND pickup_codes._id IN (")
                append(QueryUtils.toInList(query.productGroups))
                append(")")
            }
            toString()
        }
    }

    // Pickup codes have two groups: status 'CREATED' maps to PICKUP_CODE_UNUSED, and any other
    // non-null status maps to PURCHASE_INVALID.
    val pickupCodeGroupHeader = " CASE WHEN status='CREATED' THEN ${ProductKind.PICKUP_CODE_UNUSED}" +
            " WHEN status!='CREATED' THEN ${ProductKind.PURCHASE_INVALID} END AS group_sort_key"

    // Suggestions are added only when validOnly or onlyActive is set, and only if productIds is
    // non-null. Otherwise suggestionQuery stays empty.
    val shouldSuggest = query.validOnly || query.onlyActive

    val suggestionQuery = when {
        // The suggestion select takes tickets and pickup codes matching the action ids, template
        // ids and, for tickets, the product ids from productIds. Rows flagged exclude_suggestion
        // are dropped, and so are rows where any linked stop or zone has no matching row in stops
        // or zones (the two counts must be equal). Rows are grouped by unique_suggestion_key, and
        // the three most recent by purchased_sort_key are kept.
        shouldSuggest && productIds != null -> {
            val groupKind = ProductKind.SUGGESTIONS
            // The three holder values are inserted through toString directly into IN ( ... ), so
            // each must already render as a comma-separated SQL list.
            val tripInfo = productIds.primary.toString()
            val tripIds = productIds.secondary.toString()
            val tariffIds = productIds.tertiary.toString()

            " UNION ALL SELECT * FROM(SELECT ${groupKind}" +
                    " AS group_sort_key,  product_template_id ||'|'|| (SELECT group_concat(profile_id ||'|'|| count ||'|'|| product_id) FROM ticket_profiles WHERE ticket_profiles.ticket_id == tickets._id) || CASE WHEN valid_all_zones = 1 THEN '|a' ELSE '--'|| number_of_zones ||'|'||  IFNULL((SELECT group_concat(DISTINCT zone_id ||'|') FROM ticket_zones WHERE ticket_zones.ticket_id == tickets._id), 'z') ||  IFNULL((SELECT group_concat(DISTINCT stop_id ||'|') FROM ticket_stops WHERE ticket_stops.ticket_id == tickets._id), 's') END AS unique_suggestion_key,   purchased AS ticket_purchased, _id AS ticket__id, ticket_id AS ticket_ticket_id, associated_order_id AS ticket_associated_order_id, order_type AS ticket_order_type, name AS ticket_name, product_template_id AS ticket_product_template_id, action_id AS ticket_action_id, exclude_suggestion AS ticket_exclude_suggestion, valid_start AS ticket_valid_start, valid_end AS ticket_valid_end, purchased AS ticket_purchased, cancelled AS ticket_cancelled, reconstructed AS ticket_reconstructed, qr_code_start AS ticket_qr_code_start, qr_code_end AS ticket_qr_code_end, animation_start AS ticket_animation_start, animation_end AS ticket_animation_end, latest_start_date AS ticket_latest_start_date, refresh_date AS ticket_refresh_date, zone_type AS ticket_zone_type, adjacent_zones AS ticket_adjacent_zones, number_of_zones AS ticket_number_of_zones, valid_all_zones AS ticket_valid_all_zones, needed_associated_zones AS ticket_needed_associated_zones, valid_area AS ticket_valid_area, price_text AS ticket_price_text, payment_text AS ticket_payment_text, valid_restrictions AS ticket_valid_restrictions, owner_name AS ticket_owner_name, birth_date AS ticket_birth_date, remaining_consumptions AS ticket_remaining_consumptions, consumption_validity AS ticket_consumption_validity,  null AS pickup_code_purchased, null AS pickup_code__id, null AS pickup_code_pickup_code, null AS pickup_code_status, null AS pickup_code_pickup_code_id, null AS pickup_code_pickup_url, null AS pickup_code_order_type, null AS pickup_code_name, null AS pickup_code_product_template_id, null AS pickup_code_action_id, null AS pickup_code_exclude_suggestion, null AS pickup_code_cancelled, null AS pickup_code_zone_type, null AS pickup_code_adjacent_zones, null AS pickup_code_number_of_zones, null AS pickup_code_valid_all_zones, null as pickup_code_valid_area, null AS pickup_code_price_text, null AS pickup_code_payment_text, null AS pickup_code_pickup_code_ref, purchased AS purchased_sort_key FROM tickets WHERE 1=1 AND action_id IN (" +
                    tripInfo + ") AND product_template_id IN (" + tripIds +
                    ") AND exclude_suggestion = 0 AND (  SELECT COUNT(*) FROM ticket_stops WHERE ticket_id = tickets._id) = (    SELECT COUNT(*) FROM ticket_stops, stops    WHERE ticket_stops.stop_id = stops.stop_id AND ticket_stops.owner_id = stops.owner_id AND ticket_stops.ticket_id = tickets._id) AND (  SELECT COUNT(*) FROM ticket_zones WHERE ticket_id = tickets._id) = (    SELECT COUNT(*) FROM ticket_zones, zones    WHERE ticket_zones.zone_id = zones.zone_id AND ticket_zones.owner_id = zones.owner_id AND ticket_zones.ticket_id = tickets._id) AND (  SELECT COUNT(*) FROM ticket_profiles    WHERE ticket_id = tickets._id AND product_id IN(" +
                    tariffIds + ") > 0) GROUP BY unique_suggestion_key HAVING MAX(purchased) UNION ALL SELECT " +
                    groupKind +
                    " AS group_sort_key,  product_template_id ||'|'|| (SELECT group_concat(profile_id ||'|'|| count ||'|'|| product_id) FROM pickup_code_profiles WHERE pickup_code_profiles.pickup_code_id == pickup_codes._id) || CASE WHEN valid_all_zones = 1 THEN '|a' ELSE '--'|| number_of_zones ||'|'||  IFNULL((SELECT group_concat(DISTINCT zone_id ||'|') FROM pickup_code_zones WHERE pickup_code_zones.pickup_code_id == pickup_codes._id), 'z') ||  IFNULL((SELECT group_concat(DISTINCT stop_id ||'|') FROM pickup_code_stops WHERE pickup_code_stops.pickup_code_id == pickup_codes._id), 's') END AS unique_suggestion_key,  null AS ticket_purchased, null AS ticket__id, null AS ticket_ticket_id, null AS ticket_associated_order_id, null AS ticket_order_type, null AS ticket_name, null AS ticket_product_template_id, null AS ticket_action_id, null AS ticket_exclude_suggestion, null AS ticket_valid_start, null AS ticket_valid_end, null AS ticket_purchased, null AS ticket_cancelled, null AS ticket_reconstructed, null AS ticket_qr_code_start, null AS ticket_qr_code_end, null AS ticket_animation_start, null AS ticket_animation_end, null AS ticket_latest_start_date, null AS ticket_refresh_date, null AS ticket_zone_type, null AS ticket_adjacent_zones, null AS number_of_zones, null AS ticket_valid_all_zones, null AS ticket_needed_associated_zones, null AS ticket_valid_area, null AS ticket_price_text, null AS ticket_payment_text, null AS ticket_valid_restrictions, null AS ticket_owner_name, null AS ticket_birth_date, null AS ticket_remaining_consumptions, null AS ticket_consumption_validity,  purchased AS pickup_code_purchased, pickup_codes._id AS pickup_code__id, pickup_code AS pickup_code_pickup_code, status AS pickup_code_status, pickup_code_id AS pickup_code_pickup_code_id, pickup_url AS pickup_code_pickup_url, order_type AS pickup_code_order_type, pickup_codes.name AS pickup_code_name, product_template_id AS pickup_code_product_template_id, action_id AS pickup_code_action_id, exclude_suggestion AS pickup_code_exclude_suggestion, cancelled AS pickup_code_cancelled, zone_type AS pickup_code_zone_type, adjacent_zones AS pickup_code_adjacent_zones, number_of_zones AS pickup_code_number_of_zones, valid_all_zones AS pickup_code_valid_all_zones, valid_area as pickup_code_valid_area, price_text AS pickup_code_price_text, payment_text AS pickup_code_payment_text, pickup_code_ref AS pickup_code_pickup_code_ref, purchased AS purchased_sort_key  FROM pickup_codes  WHERE 1=1 AND action_id IN (" +
                    tripInfo + ") AND product_template_id IN (" + tripIds +
                    ") AND exclude_suggestion = 0 AND (  SELECT COUNT(*) FROM pickup_code_stops WHERE pickup_code_id = pickup_codes._id) = (    SELECT COUNT(*) FROM pickup_code_stops, stops    WHERE pickup_code_stops.stop_id = stops.stop_id AND pickup_code_stops.owner_id = stops.owner_id AND pickup_code_stops.pickup_code_id = pickup_codes._id) AND (  SELECT COUNT(*) FROM pickup_code_zones WHERE pickup_code_id = pickup_codes._id) = (    SELECT COUNT(*) FROM pickup_code_zones, zones    WHERE pickup_code_zones.zone_id = zones.zone_id AND pickup_code_zones.owner_id = zones.owner_id AND pickup_code_zones.pickup_code_id = pickup_codes._id) GROUP BY unique_suggestion_key HAVING MAX(purchased) ORDER BY purchased_sort_key DESC LIMIT 3)"
        }
        else -> ""
    }

    // The ticket, pickup code and suggestion selects are combined with UNION ALL, so they list the same columns in the same order
    return " SELECT " + ticketGroupHeader +
            ", null AS unique_suggestion_key,  purchased AS ticket_purchased, _id AS ticket__id, ticket_id AS ticket_ticket_id, associated_order_id AS ticket_associated_order_id, order_type AS ticket_order_type, name AS ticket_name, product_template_id AS ticket_product_template_id, action_id AS ticket_action_id, exclude_suggestion AS ticket_exclude_suggestion, valid_start AS ticket_valid_start, valid_end AS ticket_valid_end, purchased AS ticket_purchased, cancelled AS ticket_cancelled, reconstructed AS ticket_reconstructed, qr_code_start AS ticket_qr_code_start, qr_code_end AS ticket_qr_code_end, animation_start AS ticket_animation_start, animation_end AS ticket_animation_end, latest_start_date AS ticket_latest_start_date, refresh_date AS ticket_refresh_date, zone_type AS ticket_zone_type, adjacent_zones AS ticket_adjacent_zones, number_of_zones AS ticket_number_of_zones, valid_all_zones AS ticket_valid_all_zones, needed_associated_zones AS ticket_needed_associated_zones, valid_area AS ticket_valid_area, price_text AS ticket_price_text, payment_text AS ticket_payment_text, valid_restrictions AS ticket_valid_restrictions, owner_name AS ticket_owner_name, birth_date AS ticket_birth_date, remaining_consumptions AS ticket_remaining_consumptions, consumption_validity AS ticket_consumption_validity,  null AS pickup_code_purchased, null AS pickup_code__id, null AS pickup_code_pickup_code, null AS pickup_code_status, null AS pickup_code_pickup_code_id, null AS pickup_code_pickup_url, null AS pickup_code_order_type, null AS pickup_code_name, null AS pickup_code_product_template_id, null AS pickup_code_action_id, null AS pickup_code_exclude_suggestion, null AS pickup_code_cancelled, null AS pickup_code_zone_type, null AS pickup_code_adjacent_zones, null AS pickup_code_number_of_zones, null AS pickup_code_valid_all_zones, null as pickup_code_valid_area, null AS pickup_code_price_text, null AS pickup_code_payment_text, null AS pickup_code_pickup_code_ref, purchased AS purchased_sort_key FROM tickets tckt WHERE " +
            ticketQueryWhere +
            " UNION ALL  SELECT " + pickupCodeGroupHeader +
            ", null AS unique_suggestion_key, null AS ticket_purchased, null AS ticket__id, null AS ticket_ticket_id, null AS ticket_associated_order_id, null AS ticket_order_type, null AS ticket_name, null AS ticket_product_template_id, null AS ticket_action_id, null AS ticket_exclude_suggestion, null AS ticket_valid_start, null AS ticket_valid_end, null AS ticket_purchased, null AS ticket_cancelled, null AS ticket_reconstructed, null AS ticket_qr_code_start, null AS ticket_qr_code_end, null AS ticket_animation_start, null AS ticket_animation_end, null AS ticket_latest_start_date, null AS ticket_refresh_date, null AS ticket_zone_type, null AS ticket_adjacent_zones, null AS number_of_zones, null AS ticket_valid_all_zones, null AS ticket_needed_associated_zones, null AS ticket_valid_area, null AS ticket_price_text, null AS ticket_payment_text, null AS ticket_valid_restrictions, null AS ticket_owner_name, null AS ticket_birth_date, null AS ticket_remaining_consumptions, null AS ticket_consumption_validity,  purchased AS pickup_code_purchased, pickup_codes._id AS pickup_code__id, pickup_code AS pickup_code_pickup_code, status AS pickup_code_status, pickup_code_id AS pickup_code_pickup_code_id, pickup_url AS pickup_code_pickup_url, order_type AS pickup_code_order_type, pickup_codes.name AS pickup_code_name, product_template_id AS pickup_code_product_template_id, action_id AS pickup_code_action_id, exclude_suggestion AS pickup_code_exclude_suggestion, cancelled AS pickup_code_cancelled, zone_type AS pickup_code_zone_type, adjacent_zones AS pickup_code_adjacent_zones, number_of_zones AS pickup_code_number_of_zones, valid_all_zones AS pickup_code_valid_all_zones, valid_area as pickup_code_valid_area, price_text AS pickup_code_price_text, payment_text AS pickup_code_payment_text, pickup_code_ref AS pickup_code_pickup_code_ref, purchased AS purchased_sort_key FROM pickup_codes WHERE " +
            pickupCodeQueryWhere +
            suggestionQuery +
            " ORDER BY " +
            with(StringBuilder()) {
                // With includeRefunded, rows are first ordered by group_sort_key, and the sort
                // order is then used as a secondary key. Example: " ORDER BY  group_sort_key,
                // purchased_sort_key DESC".
                if (query.includeRefunded) {
                    append(" group_sort_key")
                }
                // The builder is non-empty only when group_sort_key was appended, so the comma
                // appears only when a second key follows it.
                if (isNotEmpty()) {
                    append(", ")
                }
                append(
                    when (query.sortOrder.ordinal) {
                        // Branches on the sortOrder ordinal: 0 orders by purchase time and 1 by
                        // ticket end of validity, both newest first. Any other ordinal throws.
                        0 -> "purchased_sort_key DESC"
                        1 -> "ticket_valid_end DESC"
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
            } +
            (query.limit?.let { limit -> " LIMIT $limit" } ?: "")
}

/**
 * Builds the broadcast intent for StickyTicketNotificationAlarmReceiver. The notification is
 * parceled into a Bundle under key "a", and that Bundle is then stored as the intent extra "a", so
 * a reader must first take the bundle out and then the parcelable from it.
 */
fun createStickyNotificationIntent(context: Context, data: TicketNotification, debounceTime: Int?): Intent {
    val intent = Intent(context, StickyTicketNotificationAlarmReceiver::class.java)
    val bundle = Bundle().apply {
        putParcelable("a", data)
    }
    intent.putExtra("a", bundle)
    // The "pwd" extra is written only when debounceTime is non-null. A reader sees it as absent in
    // that case, not as zero.
    debounceTime?.let {
        intent.putExtra("pwd", it)
    }
    return intent
}

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> {
    return kotlin.enums.EnumEntriesList(entries)
}

fun intEquals(i1: Int, i2: Int): Boolean {
    return i1 == i2
}

@Suppress("DEPRECATION")
fun <T : Any> getParcelableExtraCompat(intent: Intent, key: String, clazz: Class<T>): T? {
    // API 34 and above use the type-checked overload. Older releases use the untyped call, and a
    // value of the wrong type yields null rather than a ClassCastException.
    if (Build.VERSION.SDK_INT >= 34) {
        return intent.getParcelableExtra(key, clazz)
    } else {
        val extra: Parcelable? = intent.getParcelableExtra(key)
        return if (clazz.isInstance(extra)) clazz.cast(extra) else null
    }
}

/**
 * Opens the private preferences file named after the package with the suffix "_preferences". Every
 * caller with the same package gets the same file.
 */
fun appPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

fun queryTicketList(query: PurchaseDbQuery, productIds: TypedHolder?): ArrayList<Purchase> {
    // error throws IllegalStateException, so calling this from the main thread fails immediately
    // before any query runs.
    if (Looper.getMainLooper().isCurrentThread) {
        error("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
    }
    // A null AppDatabase.instance means the database is not ready yet, and the call fails instead
    // of waiting.
    val appDatabase = AppDatabase.instance ?: error("Cannot access database until migrations have been done.")
    val sqlQuery = SimpleSQLiteQuery(buildTicketQuery(query, productIds))
    val tickets: ArrayList<Purchase> = appDatabase.getTicketsDao().queryPurchases(sqlQuery)
    // Consumptions are loaded only for rows that carry a ticket. The list is returned after all of
    // them have been loaded on this same background thread.
    tickets.forEach { it.ticket?.loadConsumptions() }

    return tickets
}

/**
 * The name is wrapped in backticks so it can be used directly in SQL. ("tickets", "INSERT") gives
 * `room_table_modification_trigger_tickets_INSERT`.
 */
fun getTriggerTableName(tableName: String, triggerType: String): String {
    return "`room_table_modification_trigger_${tableName}_${triggerType}`"
}

fun initNotificationDelegation(context: Context) {
    // Returns early once the "proxy_notification_initialized" flag is true in the preferences from
    // getSharedPreferences.
    val isInitialized = getSharedPreferences(context).getBoolean("proxy_notification_initialized", false)
    if (isInitialized) {
        return
    }

    // Delegation counts as enabled unless the manifest meta-data explicitly sets the flag to
    // false. Missing meta-data, a missing key or NameNotFoundException all give true.
    val isDelegateEnabled = try {
        val appInfo = context.applicationContext.packageManager?.getApplicationInfo(
            context.applicationContext.packageName, PackageManager.GET_META_DATA
        )
        appInfo?.metaData?.takeIf {
            it.containsKey("firebase_messaging_notification_delegation_enabled")
        }?.getBoolean("firebase_messaging_notification_delegation_enabled") ?: true
    } catch (e: PackageManager.NameNotFoundException) {
        true
    }

    // Below Android Q only an already-completed task is created. From Q on,
    // NotificationDelegationTask runs on the calling thread and is given the completion source to
    // finish.
    if (!PlatformVersion.isAtLeastQ()) {
        Tasks.forResult<Void>(null)
    } else {
        val taskCompletionSource = TaskCompletionSource<Void>()
        NotificationDelegationTask(context, isDelegateEnabled, taskCompletionSource).run()
        taskCompletionSource.task
    }
}

/**
 * Wraps the continuation with the ContinuationInterceptor from its context, for example a
 * dispatcher, so resumptions are dispatched instead of running inline.
 */
fun <T> interceptedContinuation(continuation: Continuation<T>): Continuation<T> =
    continuation.intercepted()

@Suppress("UNCHECKED_CAST")
fun JsonReader.readGraphQlErrors(): List<Error> {
    // A JSON null yields an empty list rather than null, so callers never have to tell "no errors
    // field value" apart from "no errors".
    return if (peek() == JsonReader.Token.NULL) {
        nextNull()
        emptyList()
    } else {
        beginArray()
        val errors = ArrayList<Error>()
        while (hasNext()) {
            var message = ""
            var locations: ArrayList<Error.Location>? = null
            var path: ArrayList<Any>? = null
            var extensions: Map<String, Any?>? = null
            var customAttributes: LinkedHashMap<String, Any?>? = null
            beginObject()
            while (hasNext()) {
                val name = nextName()

                when (name) {
                    "message" -> {
                        // A missing or null message becomes the empty string, so every Error has a
                        // non-null message.
                        message = nextString() ?: ""
                    }
                    "locations" -> {
                        locations = if (peek() == JsonReader.Token.NULL) {
                            nextNull()
                            null
                        } else {
                            val list = ArrayList<Error.Location>()
                            beginArray()
                            while (hasNext()) {
                                // A location that lacks line or column keeps -1 for that part.
                                // {"line":2} becomes Location(2, -1), and unknown location fields
                                // are skipped.
                                var line = -1
                                var column = -1
                                beginObject()
                                while (hasNext()) {
                                    val locationField = nextName()
                                    when (locationField) {
                                        "line" -> {
                                            line = nextInt()
                                        }
                                        "column" -> {
                                            column = nextInt()
                                        }
                                        else -> {
                                            skipValue()
                                        }
                                    }
                                }
                                endObject()
                                list.add(Error.Location(line, column))
                            }
                            endArray()
                            list
                        }
                    }
                    "path" -> {
                        path = if (peek() == JsonReader.Token.NULL) {
                            nextNull()
                            null
                        } else {
                            val list = ArrayList<Any>()
                            beginArray()
                            while (hasNext()) {
                                when (peek()) {
                                    // Path segments are kept as Int for numeric tokens and as
                                    // String for everything else. ["user", 0, "name"] becomes
                                    // ["user", 0, "name"] with 0 as an Int.
                                    JsonReader.Token.NUMBER, JsonReader.Token.LONG -> {
                                        list.add(nextInt())
                                    }
                                    else -> {
                                        // Non-numeric segments go through nextString with !!, so a
                                        // JSON null inside the path array throws.
                                        list.add(nextString()!!)
                                    }
                                }
                            }
                            endArray()
                            list
                        }
                    }
                    "extensions" -> {
                        // The value is always consumed, but it is kept only when it decodes to a
                        // JSON object. An array or scalar leaves extensions null.
                        val value = readAny()
                        extensions = value as? Map<String, Any?>
                    }
                    else -> {
                        // Any other top-level key is kept in encounter order. The map is created
                        // only on the first such key, so errors without unknown keys get null
                        // rather than an empty map.
                        if (customAttributes == null) {
                            customAttributes = linkedMapOf()
                        }
                        customAttributes[name] = readAny()
                    }
                }
            }
            endObject()
            errors.add(Error(message, locations, path, extensions, customAttributes))
        }
        endArray()
        errors
    }
}

/**
 * Keeps the drawable's parentAbsoluteElevation equal to the summed elevation of all View
 * ancestors, which it needs to compute its elevation overlay. Nothing is done while the overlay is
 * disabled.
 */
fun updateParentOffset(view: View, scrollController: ScrollController) {
    if (scrollController.isElevationOverlayEnabled) {
        var parent = view.parent
        var parentElevation = 0f
        // Sum up the elevation of all parent views
        while (parent is View) {
            // The walk stops at the first parent that is not a View, such as the view root. Two
            // ancestors at 4 and 2 give a total of 6.
            parentElevation += ViewCompat.getElevation(parent)
            parent = parent.parent
        }
        // The property is written only when the sum has changed, so repeated calls with an
        // unchanged hierarchy leave the drawable untouched.
        if (scrollController.parentAbsoluteElevation != parentElevation) {
            scrollController.parentAbsoluteElevation = parentElevation
        }
    }
}

/**
 * Returns a MediatorLiveData fed from source through a ScopedObserver built with this scope, block
 * and the mediator itself. MediatorLiveData observes source only while it has active observers of
 * its own.
 */
fun <T, V> CoroutineScope.asLiveData(
    source: LiveData<T>,
    block: suspend (T) -> V
): MediatorLiveData<V> {
    val switchSource = MediatorLiveData<V>()
    // Passing the mediator into the observer lets ScopedObserver publish block's results on it.
    // The returned object is the only handle to those results.
    switchSource.addSource(source, ScopedObserver(this, block, switchSource))
    return switchSource
}
