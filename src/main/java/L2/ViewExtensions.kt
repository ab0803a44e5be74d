/*
 * Collects unrelated static helpers in the companion of an abstract Apollo adapter: view padding,
 * colour and resource lookups, analytics screen names for fragments, string deserialization, pairs
 * of floats packed into one Long, Kotlin reflection descriptor helpers, date parsing, a
 * semantics-tree scan for scroll capture, and composables written directly against the composer.
 * The helpers are mostly independent, but some work in pairs: parseDateToMillis uses
 * skipUntilDelimiter to cut its input into tokens, getJvmSignatureOrNull builds on
 * buildJvmSignature, and the packed-float checks read Longs laid out as packFloats lays them out.
 * The three companion fields are the only shared state, and nothing in this file reads or writes
 * them. The composables take a composer plus changed and defaults bit flags, and must be called
 * inside composition.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package L2

import androidx.compose.ui.semantics.getOrNull
import no.calvadex.mobile.R
import androidx.compose.ui.materialize
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection

import kotlin.reflect.jvm.internal.impl.types.KotlinType

import androidx.compose.foundation.text.KeyboardOptions

import kotlin.reflect.jvm.internal.impl.load.kotlin.MethodSignatureMappingKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.SignatureBuildingComponents

import K.H_2

import androidx.compose.ui.text.TextStyle


import N.C0_2
import androidx.compose.material3.ColorScheme
import N.w0_2

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility as f0_2

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as L

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

import androidx.fragment.app.Fragment as G_2
import androidx.fragment.app.FragmentManager as g0_2
import androidx.work.impl.WorkDatabase

import java.io.ByteArrayInputStream
import java.util.GregorianCalendar
import java.util.Locale
import java.util.UUID

import no.calvadex.mobile.activity.fragment.ChangeFareLimitPasswordFragment
import no.calvadex.mobile.activity.fragment.ChangePasswordFragment
import no.calvadex.mobile.activity.fragment.ChangeZonesFragment
import no.calvadex.mobile.activity.fragment.ConfirmPurchaseFragment
import no.calvadex.mobile.activity.fragment.EmailRegistrationFragment
import no.calvadex.mobile.activity.fragment.EnterPickupCodeFragment
import no.calvadex.mobile.activity.fragment.LauncherFragment
import no.calvadex.mobile.activity.fragment.ListInvalidPurchasesFragment
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.activity.fragment.ListRealtimeFavoritesFragment
import no.calvadex.mobile.activity.fragment.ListRealtimeNearbyFragment
import no.calvadex.mobile.activity.fragment.ListRestoreFragment
import no.calvadex.mobile.activity.fragment.NewPasswordFragment
import no.calvadex.mobile.activity.fragment.NewRealtimeFavoriteFragment
import no.calvadex.mobile.activity.fragment.PaymentInputFragment
import no.calvadex.mobile.activity.fragment.PaymentNotificationSettingsFragment
import no.calvadex.mobile.activity.fragment.PickDateFragment
import no.calvadex.mobile.activity.fragment.PickNewPaymentFragment
import no.calvadex.mobile.activity.fragment.PickPaymentFragment
import no.calvadex.mobile.activity.fragment.RenewTicketFragment
import no.calvadex.mobile.activity.fragment.RestoreFromInstanceNameFragment
import no.calvadex.mobile.activity.fragment.RestoreSummaryFragment
import no.calvadex.mobile.activity.fragment.SettingsFragment
import no.calvadex.mobile.activity.fragment.StatisticsSettingsFragment
import no.calvadex.mobile.activity.fragment.ThirdPartyLauncherFragment
import no.calvadex.mobile.activity.fragment.TicketMachineFragment
import no.calvadex.mobile.activity.fragment.TicketNotificationSettingsFragment
import no.calvadex.mobile.activity.fragment.ViewPickupCodeFragment
import no.calvadex.mobile.activity.fragment.ViewTicketFragment
import no.calvadex.mobile.feature.advancedSettings.AdvancedSettingsFragment
import no.calvadex.mobile.feature.infopage.InfoPageFragment
import no.calvadex.mobile.feature.phoneNumber.countryCode.PickPhoneCountryCodeFragment
import no.calvadex.mobile.feature.phoneNumber.enterPhoneNumber.RegistrationEnterPhoneNumberFragment
import no.calvadex.mobile.feature.phoneNumber.registration.PhoneRegistrationFragment
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem

import org.jetbrains.anko.AnkoException

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import androidx.compose.ui.layout.boundsInWindow
import app.context.a
import app.context.b
import app.context.f
import app.context.q

/**
 * Subclasses provide the Apollo Adapter conversions for Any? values as well as the state and input
 * hooks declared below; onStateChanged is the only member that has a body.
 */
abstract class ViewExtensions : com.apollographql.apollo3.api.Adapter<Any?> {
  /**
   * Does nothing by default, so subclasses only override it when they need to react to the status.
   */
  open fun onStateChanged(status: Boolean) {}

  abstract fun isActive(): Boolean

  abstract fun isChecked(): Boolean

  abstract fun onReset()

  abstract fun refresh()

  abstract fun setExpanded(mode: Boolean)

  abstract fun setLoading(validate: Boolean)

  abstract fun setVisibleState(state: Boolean)

  abstract fun updateFavoriteItem(index: Int, op: RealtimeFavoriteItem)

  abstract fun applyInputFilters(filters: Array<InputFilter>): Array<InputFilter>

  abstract fun wrapTransformationMethod(method: TransformationMethod): TransformationMethod

  companion object {
    @JvmField
    var sharedTypography: androidx.compose.ui.graphics.drawscope.CanvasDrawScope? = null

    @JvmField
    var sharedShapes: androidx.compose.ui.graphics.Canvas? = null

    @JvmField
    var sharedTextStyle: androidx.compose.ui.graphics.ImageBitmap? = null

    /**
     * Resolves a theme attribute of the view's context to a resource id and loads that drawable.
     */
    @JvmStatic
    fun getSelectableBackground(v: View): Drawable? {
      val context = v.getContext()
      val attr = TypedValue()
      // Passing true follows attribute references, so attr.resourceId ends up holding the final
      // drawable resource and not a reference to another attribute.
      context.getTheme().resolveAttribute(2130969718, attr, true)
      return context.getDrawable(attr.resourceId)
    }

    /**
     * Maps a fragment to the screen name used for it, and returns an empty string for any fragment
     * type not listed.
     */
    @JvmStatic
    fun getScreenName(frgm: G_2): String {
      // The is-checks run from top to bottom and the first match wins. A fragment that is a
      // subclass of two listed types gets the name of whichever type appears earlier, so
      // reordering the checks can change the result.
      val ff = if (frgm is LauncherFragment) "launch_page"
          else if (frgm is B8.p_2) "buy_ticket"
          else if (frgm is
      TicketMachineFragment) "ticket_machine"
          else if (frgm is
      ConfirmPurchaseFragment) "confirm_purchase"
          else if (frgm is
      NewPasswordFragment) "make_password"
          else if (frgm is
      ViewTicketFragment) "show_ticket"
          else if (frgm is
      ViewPickupCodeFragment) "show_pickup_code"
          else if (frgm is
      ListPurchasesFragment) "purchased_tickets_list"
          else if (frgm is
      SettingsFragment) "settings"
          else if (frgm is
      StatisticsSettingsFragment) "usage_statistics_settings"
          else if (frgm is
      TicketNotificationSettingsFragment) "notification_tickets"
          else if (frgm is
      PaymentNotificationSettingsFragment) "notification_card_expiry"
          else if (frgm is
      ChangeFareLimitPasswordFragment) "password_amount_limit"
          else if (frgm is
      ChangePasswordFragment) "change_password"
          else if (frgm is
      PhoneRegistrationFragment) "registration_phonenumber"
          else if (frgm is
      RegistrationEnterPhoneNumberFragment) "enter_phonenumber"
          else if (frgm is
      RegistrationEnterSmsVerificationCodeFragment) "enter_smscode"
          else if (frgm is
      EmailRegistrationFragment) "registration_email"
          else if (frgm is
      PaymentInputFragment) "register_paymentcard"
          else if (frgm is
      EnterPickupCodeFragment) "enter_pickupcode"
          else if (frgm is
      ListRestoreFragment) "restore_list"
          else if (frgm is
      RestoreFromInstanceNameFragment) "restore_appid"
          else if (frgm is
      RestoreSummaryFragment) "restore_summary"
          else if (frgm is
      InfoPageFragment) "help_contact"
          else if (frgm is
      PickNewPaymentFragment) "add_payment_method"
          else if (frgm is
      PickPaymentFragment) "choose_payment_method"
          else if (frgm is
      PickPhoneCountryCodeFragment) "choose_phonecountrycode"
          else if (frgm is
      PickDateFragment) "choose_date"
          else if (frgm is
      ThirdPartyLauncherFragment) "buy_thirdpart"
          else if (frgm is
      RenewTicketFragment) "renew_ticket"
          else if (frgm is
      z8.b_2) "change_ticket"
          else if (frgm is
      ChangeZonesFragment) "change_zones"
          else if (frgm is
      ListRealtimeFavoritesFragment) "favorite_departures"
          else if (frgm is
      ListRealtimeNearbyFragment) "nearby_departures"
          else if (frgm is
      NewRealtimeFavoriteFragment) "new_favorite_departures"
          else if (frgm is
      AdvancedSettingsFragment) "advanced_settings"
          else if (frgm is app.payment.PickNewPaymentBottomSheet) "add_payment_method_bottom_sheet"
          else if (frgm is app.payment.PickPaymentBottomSheet) "choose_payment_method_bottom_sheet"
          else if (frgm is
      ListInvalidPurchasesFragment) "invalid_purchased_tickets_list"
          else ""
      return ff
    }

    /**
     * Decodes a string where every byte is written as two characters 'a'..'p'
     * (high nibble first) and reads one serialized object from it.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun deserializeObject(data: String): Any? {
      // Empty input yields null without going through the stream.
      if (data.length == 0) {
        return null
      }
      try {
        // Each pair of characters becomes one byte. With an odd length, the last data[i + 1] read
        // goes past the end, and the resulting index error is rewrapped below.
        val bitmap = ByteArray(data.length / 2)
        var i = 0
        while (i < data.length) {
          val j1 = i / 2
          // The first character of the pair gives the high nibble, counted from 'a': for "bf", 'b'
          // gives 1 shl 4 = 16.
          bitmap[j1] = ((data[i].code - 97) shl 4).toByte()
          // The low nibble is added to the signed byte. For "pp", the first step stores 240 as the
          // byte -16, and -16 + 15 = -1 is the byte 0xFF, so the wraparound still gives the right
          // value. For "bf" the result is 16 + 5 = 21.
          bitmap[j1] = (data[i + 1].code - 97 + bitmap[j1]).toByte()
          i = i + 2
        }
        val bis = ByteArrayInputStream(bitmap)
        // Reads only the first object from the decoded bytes; any bytes after it are ignored.
        return java.io.ObjectInputStream(bis).readObject()
      } catch (e: Exception) {
        throw Exception("Deserialization error: " + e.message, e)
      }
    }

    // Both packed floats are neither infinite nor NaN.
    @JvmStatic
    fun isPackedFinite(packed: Long): Boolean {
      // Keeps the exponent field of each 32-bit float half and XORs it with the full field. A half
      // becomes zero exactly when all its exponent bits are set, which is the case for infinity
      // and NaN. For 1f, the raw bits 0x3f800000 give 0x40000000, which is nonzero.
      val exponentBits = packed and 0x7f8000007f800000L xor 0x7f8000007f800000L
      // This is the word-level zero test: ~x and (x minus 1 in each half) and both sign bits is
      // nonzero when either half of x is zero. The function therefore returns true only when
      // neither float is infinite or NaN.
      return (exponentBits.inv() and (exponentBits - 4294967297L) and -0x7fffffff80000000L) == 0L
    }

    // The packed value is not the unspecified (NaN, NaN) marker.
    @JvmStatic
    fun isSpecifiedPacked(packed: Long): Boolean {
      // The mask clears the sign bit of each half, so the marker matches whatever signs its two
      // NaNs carry.
      return (packed and 0x7fffffff7fffffffL) != 9205357640488583168L
    }

    /**
     * This is the exact negation of isSpecifiedPacked, using the same mask and constant.
     */
    @JvmStatic
    fun isUnspecifiedPacked(packed: Long): Boolean {
      return (packed and 0x7fffffff7fffffffL) == 9205357640488583168L
    }

    @JvmStatic
    fun packFloats(first: Float, second: Float): Long {
      // The first float goes into the high 32 bits. isPackedFinite and isSpecifiedPacked test both
      // halves the same way, so the order only matters to readers that unpack the pair.
      val high = first.toRawBits().toLong()
      // Masking with 0xffffffff stops sign extension. For a second value of -0f, the raw bits
      // 0x80000000 widen to 0xFFFFFFFF80000000, and without the mask that would overwrite the
      // whole high half.
      return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
    }

    @JvmStatic
    fun getContextColor(view: View, id: Int): Int {
      val ff = view.context
      return androidx.core.content.ContextCompat.getColor(ff, id)
    }

    /** Same as [getContextColor]. */
    @JvmStatic
    fun getColor(view: View, id: Int): Int = getContextColor(view, id)

    /** The descendant of [view] that has [id], or null: the lookup the view bindings make. */
    @JvmStatic
    fun findChildViewById(view: View, id: Int): View? =
        androidx.viewbinding.ViewBindings.findChildViewById(view, id)

    /**
     * getDimension returns the dimension already converted to pixels for the current display, as a
     * Float that has not been rounded.
     */
    @JvmStatic
    fun getDefaultSpacing(view: View): Float {
      val ff = view.context
      return ff.resources.getDimension(2131165286)
    }

    /** The elevation that cards and rows get: the same dimension as [getDefaultSpacing]. */
    @JvmStatic
    fun defaultElevation(view: View): Float = getDefaultSpacing(view)

    /**
     * A ViewGroup adds the view directly, and an AnkoContext adds it with null layout params. Any
     * other ViewManager throws an AnkoException.
     */
    @JvmStatic
    fun addViewToManager(manager: ViewManager, v: View) {
      when (manager) {
        is ViewGroup -> manager.addView(v)
        is org.jetbrains.anko.AnkoContext<*> -> manager.addView(v, null)
        else -> throw AnkoException("$manager is the wrong parent")
      }
    }

    /**
     * Uses the same dispatch as addViewToManager, so both accept exactly the same two kinds of
     * parent.
     */
    @JvmStatic
    fun getManagerContext(manager: ViewManager): Context {
      return when (manager) {
        is ViewGroup -> manager.context
        is org.jetbrains.anko.AnkoContext<*> -> manager.ctx
        else -> throw AnkoException("$manager is the wrong parent")
      }
    }

    /**
     * The message may be null, in which case the NullPointerException is thrown without a message.
     */
    @JvmStatic
    fun throwIfNull(value: Any?, message: String?) {
      if (value == null) {
        throw NullPointerException(message)
      }
    }

    /**
     * Keeps the entries that are neither null nor the shared MemberScope.Empty instance, in their
     * original order.
     */
    @JvmStatic
    fun filterValid(arr: ArrayList<*>): kotlin.reflect.jvm.internal.impl.utils.SmartList<Any?> {
      val ret = kotlin.reflect.jvm.internal.impl.utils.SmartList<Any?>()
      arr.forEach {
        // The cast is unchecked at each element: an entry that is not a MemberScope throws
        // ClassCastException here.
        val entry = it as kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope?
        if (entry != null && entry !== kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope.Empty.INSTANCE
            ) {
          ret.add(it)
        }
      }
      return ret
    }

    /**
     * The fragment is looked up by a tag equal to the C8.u_2 class name. This returns null when no
     * fragment has that tag or when the fragment under that tag is of another type.
     */
    @JvmStatic
    fun findBoundFragment(frManager: g0_2): C8.u_2? {
      val fragmentTag = C8.u_2::class.java.name
      val frFrgm = frManager.findFragmentByTag(fragmentTag)
      return frFrgm as? C8.u_2
    }

    /**
     * The returned C8.u_2 has not been added to any FragmentManager. If a caller later finds it
     * through findBoundFragment, the caller must have added it under the class-name tag.
     */
    @JvmStatic
    fun createBoundFragment(stw: g9.v_2, flipVisibility: Long, context: Context): C8.u_2 {
      // The new fragment is only built and initialised with r(...) when stw.P(flipVisibility)
      // returns true; otherwise a SecurityException with no message is thrown.
      if (stw.P(flipVisibility)) {
        val ttf = C8.u_2()
        ttf.r(stw, flipVisibility, context)
        return ttf
      } else {
        throw SecurityException()
      }
    }

    /**
     * Delegates to the Amplitude connector, which hands back the connector registered under
     * instanceName.
     */
    @JvmStatic
    fun getInstance(instanceName: String): com.amplitude.analytics.connector.AnalyticsConnector {
      return com.amplitude.analytics.connector.AnalyticsConnector.getInstance(instanceName)
    }

    /**
     * Walks the semantics tree depth-first with an explicit stack and reports every visible,
     * enabled node that can scroll vertically as a scroll-capture candidate. Scrollable nodes are
     * searched by recursion one depth level deeper; all other nodes are searched on the stack at
     * the same depth.
     */
    @JvmStatic
    fun traverseSemanticsNodes(node: androidx.compose.ui.semantics.SemanticsNode, depth: Int, onNode: (androidx.compose.ui.scrollcapture.ScrollCaptureCandidate) -> Unit) {
      // The stack starts with room for 16 entries and grows as needed.
      val stk = androidx.compose.runtime.collection.MutableVector(arrayOfNulls<androidx.compose.ui.semantics.SemanticsNode>(16), 0)
      // The root node itself is never a candidate; only its children seed the stack.
      stk.addAll(stk.size, node.getChildren(false, false, false))
      while (stk.isNotEmpty()) {
        // Pops from the end, so the children pushed last are visited first.
        val cs = stk.removeAt(stk.size - 1) as androidx.compose.ui.semantics.SemanticsNode
        val nc = cs.findCoordinatorToGetBounds()
        // A transparent node is skipped together with its whole subtree, because its children are
        // never pushed.
        if (nc != null && nc.isTransparent()) {
          continue
        }
        val config = cs.unmergedConfig
        // Invisible or disabled nodes prune their subtree in the same way.
        if (config.contains(androidx.compose.ui.semantics.SemanticsProperties.InvisibleToUser) || config.contains(androidx.compose.ui.semantics.SemanticsProperties.Disabled)) {
          continue
        }
        // Unlike the first lookup above, a missing coordinator at this point is an error rather
        // than a reason to skip the node.
        val c = cs.findCoordinatorToGetBounds()
        if (c == null) {
          androidx.compose.ui.internal.throwIllegalStateExceptionForNullCheck("Expected semantics node to have a coordinator.")
          throw NullPointerException()
        }
        val boundsInWindow = c.boundsInWindow()
        // Bounds are rounded to whole pixels before the emptiness test. For example, left 10.4 and
        // right 10.6 round to 10 and 11, which keeps the node, while left 10.2 and right 10.4 both
        // round to 10 and drop it.
        val left = Math.round(boundsInWindow.left)
        val top = Math.round(boundsInWindow.top)
        val right = Math.round(boundsInWindow.right)
        val bottom = Math.round(boundsInWindow.bottom)
        val rectInt = androidx.compose.ui.unit.IntRect(left, top, right, bottom)
        // Nodes with an empty area are skipped together with their children.
        if (left < right && top < bottom) {
          val scrollAction = config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.ScrollByOffset) as C6.n_2?
          val scrollRange = config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.VerticalScrollAxisRange)
          // A node is a candidate only when it has a scroll-by-offset action and its vertical
          // range can scroll a positive amount. A maximum value of 0 means it cannot scroll, so
          // the node's children are searched instead.
          if (scrollAction != null && scrollRange != null && (scrollRange.maxValue.invoke() as Number).toFloat() > 0f) {
            val i = depth + 1
            onNode.invoke(androidx.compose.ui.scrollcapture.ScrollCaptureCandidate(cs, i, rectInt, c))
            // The recursion uses depth + 1, so candidates nested inside a scrollable node report a
            // larger depth than the node that contains them.
            traverseSemanticsNodes(cs, i, onNode)
          } else {
            val children = cs.getChildren(false, false, false)
            stk.addAll(stk.size, children)
          }
        }
      }
    }

    // Returns the first index in [start, end) whose character is a date character
    // (or, when inverted, is not one); end if there is none.
    @JvmStatic
    fun skipUntilDelimiter(input: String, start: Int, end: Int, invert: Boolean): Int {
      var i = start
      while (i < end) {
        val c = input[i]
        // Date characters are control characters other than tab, anything from DEL upward, digits,
        // ASCII letters and ':'. For "Sun, 06 Nov", the tokens are "Sun", "06" and "Nov", while
        // ',' and ' ' act as separators.
        val dateCharacter = (c < ' ' && c != '\t') || c >= '\u007f' || c in '0'..'9' ||
            c in 'a'..'z' || c in 'A'..'Z' || c == ':'
        if (dateCharacter == !invert) {
          return i
        }
        i++
      }
      return end
    }

    @JvmStatic
    fun parseDateToMillis(limit: Int, input: String): Long {
      // Skips any leading separators so that pos starts on the first token.
      var pos = skipUntilDelimiter(input, 0, limit, false)
      val matcher = Ab.l_2.m.matcher(input)
      var year = -1
      var hour = -1
      var dayOfMonth = -1
      var month = -1
      var minute = -1
      var second = -1
      while (pos < limit) {
        // The token runs from pos up to the next separator; the search starts at pos + 1 because
        // pos is already known to be a date character.
        val end = skipUntilDelimiter(input, pos + 1, limit, true)
        matcher.region(pos, end)
        // The patterns are tried in the order time, day, month, year. Each field is filled only
        // once, so the first token that matches a field wins and later tokens of the same shape
        // are ignored. The time pattern must provide hour, minute and second as groups 1 to 3.
        if (hour == -1 && matcher.usePattern(Ab.l_2.m).matches()) {
          hour = matcher.group(1).toInt()
          minute = matcher.group(2).toInt()
          second = matcher.group(3).toInt()
        } else if (dayOfMonth == -1 && matcher.usePattern(Ab.l_2.l).matches()) {
          dayOfMonth = matcher.group(1).toInt()
        } else if (month == -1 && matcher.usePattern(Ab.l_2.k).matches()) {
          val monthString = matcher.group(1).lowercase(Locale.US)
          // Month names are listed in the pattern four characters apart.
          month = Ab.l_2.k.pattern().indexOf(monthString) / 4
        } else if (year == -1 && matcher.usePattern(Ab.l_2.j).matches()) {
          year = matcher.group(1).toInt()
        }
        pos = skipUntilDelimiter(input, end + 1, limit, false)
      }
      // Two-digit years are widened: 94 becomes 1994 and 5 becomes 2005. The 70..99 check runs
      // first, and once it has added 1900 the year is 1970 or more, so the 0..69 branch cannot add
      // to it again.
      if (year in 70..99) {
        year = year + 1900
      }
      if (year in 0..69) {
        year = year + 2000
      }
      // Any field that was not found is still -1 and fails its check here, as does any value out
      // of range; each failure throws IllegalArgumentException.
      require(year >= 1601)
      require(month != -1)
      require(dayOfMonth in 1..31)
      require(hour in 0..23)
      require(minute in 0..59)
      require(second in 0..59)
      // The calendar uses UTC and is not lenient, so an impossible date such as day 31 in a 30-day
      // month throws when getTimeInMillis runs instead of rolling over into the next month.
      val calendar = GregorianCalendar(okhttp3.internal.UTC)
      calendar.setLenient(false)
      // The numeric fields are Calendar's YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND
      // and MILLISECOND. Calendar counts MONTH from zero, which is why month - 1 is set.
      calendar.set(1, year)
      calendar.set(2, month - 1)
      calendar.set(5, dayOfMonth)
      calendar.set(11, hour)
      calendar.set(12, minute)
      calendar.set(13, second)
      calendar.set(14, 0)
      return calendar.getTimeInMillis()
    }

    /**
     * Each padding helper replaces only the sides it names and copies the current values of the
     * others.
     */
    @JvmStatic
    fun setBottomPadding(v: View, padding: Int) {
      v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), padding)
    }

    @JvmStatic
    fun setHorizontalPadding(v: View, padding: Int) {
      v.setPadding(padding, v.getPaddingTop(), padding, v.getPaddingBottom())
    }

    /**
     * Uses relative padding, so start means the right side in right-to-left layouts, and the
     * current end padding is kept.
     */
    @JvmStatic
    fun setStartPadding(v: View, padding: Int) {
      v.setPaddingRelative(padding, v.getPaddingTop(), v.getPaddingEnd(), v.getPaddingBottom())
    }

    @JvmStatic
    fun setPadding(v: View, padding: Int) {
      v.setPadding(padding, padding, padding, padding)
    }

    @JvmStatic
    fun setPaddingLeft(v: View, padding: Int) {
      v.setPadding(padding, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom())
    }

    @JvmStatic
    fun setPaddingRight(v: View, padding: Int) {
      v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), padding, v.getPaddingBottom())
    }

    @JvmStatic
    fun setTopPadding(v: View, padding: Int) {
      v.setPadding(v.getPaddingLeft(), padding, v.getPaddingRight(), v.getPaddingBottom())
    }

    @JvmStatic
    fun setVerticalPadding(v: View, padding: Int) {
      v.setPadding(v.getPaddingLeft(), padding, v.getPaddingRight(), padding)
    }

    /**
     * Climbs containingDeclaration until it reaches the declaration that sits directly in a
     * package, and returns it if it is a classifier. For a function in Inner nested inside Outer,
     * the walk goes from the function to Inner and then to Outer, whose parent is a package, so
     * the result is Outer.
     */
    @JvmStatic
    fun findEnclosingClass(of: kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor): kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor? {
      val parent = of.containingDeclaration
      // Declarations without a parent, and package fragments themselves, have no enclosing class.
      return if (parent == null || of is PackageFragmentDescriptor) {
        null
      } else
        if (parent.containingDeclaration !is PackageFragmentDescriptor)
          findEnclosingClass(parent)
        else parent as? kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
    }

    /**
     * First tries fqName as a top-level class in the package named by its parent. If that fails,
     * it treats the parent as a class and looks in that class's inner classes. For
     * a.b.Outer.Inner, the package a.b.Outer has no Inner, so a.b.Outer is resolved in package a.b
     * and Inner is then found in its inner scope.
     */
    @JvmStatic
    fun resolveClassByFqName(moduleDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor, fqName: p7.c_2): kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor? {
      val notFound = kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation.FROM_BUILTINS
      // The root name stops the recursion, because it has no short name to look up.
      if (fqName.isRoot) {
        return null
      }
      val packageFragment = moduleDescriptor.getPackage(fqName.parent())
      val classifier = packageFragment.memberScope.getContributedClassifier(fqName.shortName(), notFound)
      val topLevelClass = classifier as? kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
      if (topLevelClass != null) {
        return topLevelClass
      }
      val parentClass = resolveClassByFqName(moduleDescriptor, fqName.parent())
      val scope = if (parentClass != null) parentClass.unsubstitutedInnerClassesScope else null
      val descriptor = if (scope != null) scope.getContributedClassifier(fqName.shortName(), notFound) else null
      return descriptor as? kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
    }

    /**
     * Writes four name/value pairs in the fixed order minLat, minLon, maxLat, maxLon. It neither
     * opens nor closes an object, so the caller must have begun one on the writer.
     */
    @JvmStatic
    fun writeBoundingBox(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: app.transit.graphql.StopPlacesInAreaQuery) {
      writer.name("minLat")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.minLat)
      writer.name("minLon")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.minLon)
      writer.name("maxLat")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.maxLat)
      writer.name("maxLon")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.maxLon)
    }

    /**
     * The Java-specific visibility mapping takes precedence, and the general mapping is used only
     * when the Java one returns null.
     */
    @JvmStatic
    fun resolveBuiltInClass(descriptor: f0_2): kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility {
      val mapped: kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility? = kotlin.reflect.jvm.internal.impl.load.java.JavaDescriptorVisibilities.toDescriptorVisibility(descriptor)
      return mapped ?: kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities.toDescriptorVisibility(descriptor)
    }

    @JvmStatic
    fun intsEqual(a: Int, b: Int): Boolean {
      return a == b
    }

    // Bit 1 of flags appends the return type, bit 2 prepends the name.
    @JvmStatic
    fun buildJvmSignature(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor, flags: Int): String {
      // For example, flags 3 gives name, "(", the parameter types, ")" and the return type; flags
      // 0 gives only the parenthesised parameter types.
      val includeReturnType = (flags and 1) != 0
      val includeName = (flags and 2) != 0
      val sb = StringBuilder()
      if (includeName) {
        // Constructors are written with the JVM name <init>, and every other function uses its own
        // name.
        val name =
            if (descriptor is kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor) "<init>"
            else (descriptor as kotlin.reflect.jvm.internal.impl.descriptors.Named).getName().asString()
        sb.append(name)
      }
      sb.append("(")
      // The extension receiver, when there is one, is written first, as if it were a leading
      // parameter, and the value parameters follow in declaration order.
      val dispatchReceiver = descriptor.extensionReceiverParameter
      if (dispatchReceiver != null) {
        val dispatchReceiverType: KotlinType = dispatchReceiver.type
        sb.append(MethodSignatureMappingKt.mapToJvmType(dispatchReceiverType))
      }
      for (parameter in descriptor.valueParameters as List<kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor>) {
        val parameterType: KotlinType = (parameter as kotlin.reflect.jvm.internal.impl.descriptors.ValueDescriptor).type
        sb.append(MethodSignatureMappingKt.mapToJvmType(parameterType))
      }
      sb.append(")")
      if (includeReturnType) {
        // A constructor's return type is always written as V.
        if (descriptor is kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor) {
          sb.append("V")
        } else {
          // The !! throws when the return type has not been resolved yet.
          val returnType = descriptor.getReturnType()!!
          if (kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns.isUnit(returnType)) {
            val unitType = descriptor.getReturnType()!!
            // A non-nullable Unit return is written as V, except on property getters. A nullable
            // Unit, or a getter's Unit, is mapped like any other type.
            if (!kotlin.reflect.jvm.internal.impl.types.TypeUtils.isNullableType(unitType) && descriptor !is kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor) {
              sb.append("V")
            } else {
              val type = descriptor.getReturnType()!!
              sb.append(MethodSignatureMappingKt.mapToJvmType(type))
            }
          } else {
            val type = descriptor.getReturnType()!!
            sb.append(MethodSignatureMappingKt.mapToJvmType(type))
          }
        }
      }
      return sb.toString()
    }

    /**
     * Returns null for local callables, for callables not declared directly in a class, and for
     * classes whose name is special. Otherwise it combines the class's internal name with the
     * signature built from the original descriptor.
     */
    @JvmStatic
    fun getJvmSignatureOrNull(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor): String? {
      if (kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils.isLocal(descriptor)) {
        return null
      }
      val parentClass = descriptor.containingDeclaration as? kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
      if (parentClass == null) {
        return null
      }
      if (parentClass.getName().isSpecial) {
        return null
      }
      // Only an original descriptor of type L gets a signature; any other kind of callable yields
      // null.
      val containingFile = descriptor.original as? L
      // Flags 3 include both the name and the return type in the member part.
      return if (containingFile != null) SignatureBuildingComponents.INSTANCE.signature(MethodSignatureMappingKt.getInternalName(parentClass), buildJvmSignature(containingFile, 3)) else null
    }

    /**
     * Merges two collections into one insertion-ordered set without duplicates, and reuses its
     * inputs where it can.
     */
    @JvmStatic
    fun mergeCollections(mergedFromProviders: Collection<Any?>?, collection: Collection<Any?>): Collection<Any?>? {
      // An empty collection changes nothing, so mergedFromProviders is returned as it is,
      // including when it is null.
      if (collection.isEmpty()) {
        return mergedFromProviders
      }
      if (mergedFromProviders == null) {
        // The collection itself is returned, not a copy, so later merges into it could write into
        // the caller's collection if it happens to be a LinkedHashSet.
        return collection
      }
      // An existing LinkedHashSet is extended in place, so every holder of that set sees the added
      // elements.
      if (mergedFromProviders is LinkedHashSet<*>) {
        (mergedFromProviders as LinkedHashSet<Any?>).addAll(collection)
        return mergedFromProviders
      }
      // Any other collection is copied first. Duplicates collapse, and the first occurrence
      // decides the position.
      val merged = LinkedHashSet<Any?>(mergedFromProviders)
      merged.addAll(collection)
      return merged
    }

    @JvmStatic
    fun createWorkManagerImpl(context: Context, conf: androidx.work.Configuration): androidx.work.impl.WorkManagerImpl =
      // WorkManager's own assembly: its database, task executor, trackers, processor and schedulers.
      androidx.work.impl.WorkManagerImpl(context, conf)

    /**
     * Starts from empty preferences with no keys set.
     */
    @JvmStatic
    fun createDefaultConfig(): androidx.datastore.preferences.core.Preferences {
      return androidx.datastore.preferences.core.emptyPreferences()
    }

    /**
     * Builds a Density from the display density and the configured font scale.
     */
    @JvmStatic
    fun createDensity(context: Context): androidx.compose.ui.unit.Density {
      val fontScale = context.resources.configuration.fontScale
      return androidx.compose.ui.unit.DensityWithConverter(
          context.resources.displayMetrics.density,
          fontScale,
          androidx.compose.ui.unit.fontscaling.FontScaleConverterFactory.forScale(fontScale) ?: androidx.compose.ui.unit.LinearFontScaleConverter(fontScale)
      )
    }

    /**
     * A composable text field for one character, sized 60 in both modifier steps and opening the
     * phone keyboard. Key events reach a modifier built from the digit, the focus manager and
     * onValueChange. It must be called with a composer, and the restart group lets it recompose on
     * its own.
     */
    @JvmStatic
    fun CodeDigitField(
      digit: Char,
      onValueChange: C6.k,
      modifier: androidx.compose.ui.Modifier?,
      focusManager: androidx.compose.ui.focus.FocusManager,
      composer: androidx.compose.runtime.Composer?,
      changed: Int,
      defaults: Int
    ) {
      val composerImpl = composer as androidx.compose.runtime.ComposerImpl
      composerImpl.startRestartGroup(-258602500)
      // The flag with value 4 in defaults means the modifier was not passed, so the empty Modifier
      // is used.
      val fieldModifier = if ((defaults and 4) != 0) androidx.compose.ui.Modifier else modifier
      val text = digit.toString()
      val keyboardOptions = KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.Phone)
      val shape = H.f_2.a(20)
      val size = 60f
      val sizedModifier = androidx.compose.ui.input.key.a_2.a(
          androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.m(fieldModifier, size), size),
          M8.b_2(digit, focusManager, onValueChange))
      val textStyle = TextStyle.a(composerImpl.consume(androidx.compose.material3.LocalTextStyle) as TextStyle, 0L, 0L, null, null, 0L, 3, 0L, null, null, 16744447)
      val colorsKey = androidx.compose.material3.LocalColorScheme
      val primary = (composerImpl.consume(colorsKey) as ColorScheme).f
      // The background keeps the colour of scheme member f, held in primary, but takes its alpha
      // from scheme member q.
      val background = androidx.compose.ui.graphics.Color(primary.toULong()).copy(alpha = androidx.compose.ui.graphics.Color((composerImpl.consume(colorsKey) as ColorScheme).q.toULong()).alpha).value.toLong()
      composerImpl.startReplaceableGroup(1767617725)
      val unspecified = androidx.compose.ui.graphics.Color.Unspecified
      // Only the container color is set; every other color stays unspecified.
      val colors = w0_2.d(composerImpl.consume(colorsKey) as ColorScheme, composerImpl)
          .b(
              unspecified, unspecified, unspecified, unspecified, unspecified,
              unspecified, unspecified, unspecified, unspecified, unspecified,
              null, background,
              unspecified, unspecified, unspecified, unspecified, unspecified,
              unspecified, unspecified, unspecified, unspecified, unspecified,
              unspecified, unspecified, unspecified, unspecified, unspecified,
              unspecified, unspecified, unspecified, unspecified, unspecified,
              unspecified, unspecified, unspecified, unspecified, unspecified,
              unspecified, unspecified, unspecified, unspecified, unspecified,
              unspecified)
      composerImpl.endReplaceableGroup()
      composerImpl.startReplaceableGroup(177422570)
      // The wrapped callback is rebuilt only on first composition or when a different
      // onValueChange instance arrives. In every other case the remembered one is reused, so the
      // text field does not see a new callback on every recomposition.
      val callbackChanged = composerImpl.changedInstance(onValueChange)
      var rememberedCallback = composerImpl.rememberedValue()
      if (callbackChanged || rememberedCallback === androidx.compose.runtime.Composer.Empty) {
        rememberedCallback = G7.w_2(1, onValueChange)
        composerImpl.updateRememberedValue(rememberedCallback)
      }
      val onTextChange = rememberedCallback as C6.k
      composerImpl.endReplaceableGroup()
      // The field shows the digit as its whole text, and edits go to onTextChange, which is built
      // from onValueChange.
      C0_2.a(text, onTextChange, sizedModifier, false, false, textStyle, null, null, null, null, null, null, null, false, null,
          keyboardOptions, null, true, 1, 0, null, shape, colors, composerImpl, 0, 113442816, 0, 1671128)
      // The scope stores fieldModifier together with the original changed and defaults, so a
      // recomposition restarts with the same inputs.
      val recomposeScope = composerImpl.endRestartGroup()
      if (recomposeScope != null) {
        recomposeScope.updateScope(M8.c_2(digit, onValueChange, fieldModifier, focusManager, changed, defaults))
      }
    }

    /**
     * Emits a single layout node with a fixed measure policy and the given modifier, then composes
     * content into it. When neither argument has changed it skips its body.
     */
    @JvmStatic
    fun BoxLayout(
      modifier: androidx.compose.ui.Modifier?,
      content: C6.n_2,
      composer: androidx.compose.runtime.Composer?,
      changed: Int,
      defaults: Int
    ) {
      var mod = modifier
      val composerImpl = composer as androidx.compose.runtime.ComposerImpl
      composerImpl.startRestartGroup(-1177876616)
      // Bit 1 of defaults means the modifier was not passed, so its changed bits are forced to 6
      // and it is treated as static.
      val modifierDefault = defaults and 1
      // When the caller has not settled the modifier's state, changed(mod) marks it as 4, meaning
      // different, or 2, meaning the same.
      var dirty = if (modifierDefault != 0) {
        changed or 6
      } else if ((changed and 6) == 0) {
        (if (composerImpl.changed(mod)) 4 else 2) or changed
      } else {
        changed
      }
      // Bit 2 of defaults does the same for content, which is marked 32 when a different instance
      // arrives and 16 when it is the same.
      if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
      } else if ((changed and 0x30) == 0) {
        dirty = dirty or if (composerImpl.changedInstance(content)) 32 else 16
      }
      // The mask 0x13 reads the force bit together with the low "same" bit of each argument. A
      // value of 18 means both arguments are the same and there is no force, for example 2 or 16,
      // so the body is skipped if the composer allows it.
      if ((dirty and 0x13) == 18 && composerImpl.skipping) {
        composerImpl.skipToGroupEnd()
      } else {
        // The default modifier is resolved only here, after the skip check, so skipped
        // recompositions keep the previous node as it is.
        if (modifierDefault != 0) {
          mod = androidx.compose.ui.Modifier
        }
        val measurePolicy = b1.d_2.b
        val compositeKeyHash = composerImpl.compoundKeyHash
        val localMap = composerImpl.currentCompositionLocalMap
        val materialized = composerImpl.materialize(mod)
        val factory = androidx.compose.ui.node.ComposeUiNode.Constructor
        // Moves content's two change bits into bits 1 and 2 of the flags passed to it. With dirty
        // 18 the calculation gives 0x86, and content receives 2, meaning same; with dirty 34 it
        // gives 0x106, and content receives 4, meaning changed.
        val contentChanged = (dirty shl 3 and 0x70 or (dirty shr 3 and 0xe or 0x180)) shl 6 and 0x380 or 6
        // Layout nodes can only be emitted through an applier; anything else aborts composition.
        if (composerImpl.applier !is androidx.compose.runtime.Applier<*>) {
          androidx.compose.runtime.invalidApplier()
          throw NullPointerException()
        }
        composerImpl.startReusableNode()
        // While the composer is inserting, a new node is created from the factory; during
        // recomposition the existing node is reused.
        if (composerImpl.inserting) composerImpl.createNode(factory) else composerImpl.useNode()
        androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composerImpl).set(measurePolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
        androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composerImpl).set(localMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
        // The composite key hash is written again only when the node is new or the remembered hash
        // differs.
        if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
          k5.d_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composerImpl).set(materialized, androidx.compose.ui.node.ComposeUiNode.SetModifier)
        content.invoke(composerImpl, contentChanged shr 6 and 0xe)
        composerImpl.endNode()
      }
      // The restart scope receives mod, which may by now be the resolved default, together with
      // the original flags.
      val recomposeScope = composerImpl.endRestartGroup()
      if (recomposeScope != null) {
        recomposeScope.updateScope(H_2(mod, content, changed, defaults, 1))
      }
    }

    @JvmStatic
    fun SubcomposeHost(
      onDismissRequest: C6.a_2?,
      properties: androidx.compose.ui.window.DialogProperties?,
      content: C6.n_2?,
      composer: androidx.compose.runtime.Composer?,
      changed: Int,
      defaults: Int
    ) {
      // Compose's public Dialog, run with the caller's composer: it shows the content in a window
      // of its own and dismisses through onDismissRequest. Bit 1 of defaults (or no properties)
      // takes the default dialog properties.
      val dialogProperties = if ((defaults and 2) != 0 || properties == null) androidx.compose.ui.window.DialogProperties() else properties
      val dialog: @androidx.compose.runtime.Composable () -> Unit = {
        androidx.compose.ui.window.Dialog({ onDismissRequest?.invoke() }, dialogProperties) {
          // Content receives 0 as its changed flags, so it makes its own checks for changed
          // arguments.
          content?.invoke(androidx.compose.runtime.currentComposer, 0)
        }
      }
      // Only the force bit of the caller's flags applies to the lambda.
      @Suppress("UNCHECKED_CAST")
      (dialog as (androidx.compose.runtime.Composer, Int) -> Unit).invoke(composer!!, changed and 1)
    }

    @JvmStatic
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    fun ContentWrapper(
      action: C6.a_2?,
      modifier: androidx.compose.ui.Modifier?,
      state: androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState?,
      content: C6.n_2?,
      composer: androidx.compose.runtime.Composer?,
      changed: Int,
      defaults: Int
    ) {
      // Compose's public LazyLayout, run with the caller's composer: action gives the item
      // provider, state the prefetch state (none by default) and content measures the visible
      // items. Bit 1 of defaults (or no modifier) takes the empty modifier.
      val layoutModifier = if ((defaults and 2) != 0 || modifier == null) androidx.compose.ui.Modifier else modifier
      // The flag with value 4 in defaults drops any passed state, so LazyLayout runs without a
      // prefetch state.
      val prefetchState = if ((defaults and 4) != 0) null else state
      // Both casts are unchecked: an action or content of another shape only fails when LazyLayout
      // calls it.
      @Suppress("UNCHECKED_CAST")
      val itemProvider = action as () -> androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
      @Suppress("UNCHECKED_CAST")
      val measurePolicy = content as androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope.(androidx.compose.ui.unit.Constraints) -> androidx.compose.ui.layout.MeasureResult
      val layout: @androidx.compose.runtime.Composable () -> Unit = {
        androidx.compose.foundation.lazy.layout.LazyLayout(itemProvider, layoutModifier, prefetchState, measurePolicy)
      }
      // Only the force bit of the caller's flags applies to the lambda.
      @Suppress("UNCHECKED_CAST")
      (layout as (androidx.compose.runtime.Composer, Int) -> Unit).invoke(composer!!, changed and 1)
    }
  }
}
