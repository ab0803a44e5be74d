/*
 * Shows a ticket's details in a portrait-locked dialog: an info line, a timestamp with zone code,
 * an optional profile panel, a scaled barcode image and an optional animation. updateArguments
 * writes the ticket into the fragment's arguments under short keys. redraw is the single reader
 * that turns those arguments into view state, so the display is the same whether the dialog is
 * created before or after an update. createDialog must run before anything that touches binding or
 * gifView. A timer task refreshes the timestamp every minute; onDismiss cancels it and stops the
 * animation, onPause dismisses the dialog, and brightness is raised when the dialog is shown and
 * reset when the view is destroyed.
 */
package app.dialog

import no.calvadex.mobile.R
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Size
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import no.calvadex.mobile.databinding.EntViewBinding as ContentBinding
import app.bridge.DataStoreHolder
import app.context.JourneyDescriptions
import app.context.TicketWidgetUtils
import app.context.formatDescription
import app.environment.AppEnvironment
import ui.gif.GifView
import app.payment.DialogButtonListener
import androidx.core.content.ContextCompat as ColorResources
import app.ticket2.TicketProfile
import app.ticket2.ValidatedTicket
import app.ticket4.FormatMode
import app.ui2.AppLog
import app.view.ViewFinder
import java.io.ByteArrayInputStream
import java.util.Calendar
import java.util.Timer
import java.util.concurrent.TimeUnit

/**
 * InfoDialog is a dialog displaying detail information about a ticket.
 * It provides a dialog with close-button, barcode and text information about the current ticket if available.
 */

class InfoDialog : BaseDialog() {
    internal lateinit var binding: ContentBinding
    /**
     * Barcode bitmap size, computed once on first use: 75% of the screen height left after a fixed
     * 360 px offset, and 16 px narrower than it is tall. A 2400 px screen gives (2400 - 360) *
     * 0.75 = 1530, so the size is 1514 x 1530.
     */
    private val bitmapSize by lazy {
        val screenHeight = resources.displayMetrics.heightPixels
        val taskBarOffset = 360
        val barcodeHeight = ((screenHeight - taskBarOffset) * 0.75).toInt()
        val border = 16
        Size(barcodeHeight - border, barcodeHeight)
    }
    /**
     * Animation size: 70% of the screen height after a 180 px allowance, with the width 1.2 times
     * the height. A 2400 px screen gives a height of 1554 and a width of 1864 (1864.8 truncated).
     */
    private val gifSize by lazy {
        val screenHeight = resources.displayMetrics.heightPixels
        val dateAndZoneHeight = 180
        val gifHeight = ((screenHeight - dateAndZoneHeight) * 0.7).toInt()
        Size((gifHeight * 1.20).toInt(), gifHeight)
    }
    /**
     * The task currently scheduled to refresh the timestamp; it is kept so that a new createDialog
     * can cancel the previous one before scheduling another.
     */
    private var refreshTask: JourneyView? = null
    /**
     * Ratio of the device's density to the reference density that deviceScales gives for the
     * current model. Models not in the map give 1.0; a density of 3.0 against a reference of 4.0
     * gives 0.75.
     */
    internal val densityScale: Double
        get() {
            return deviceScales[Build.MODEL]?.let { resources.displayMetrics.density / it } ?: 1.0
        }

    /**
     * Writes the current time followed by the zone code that updateArguments stores under "c". It
     * is called at creation and, through the companion, by the refresh task.
     */
    private fun showTimestamp(context: Context) {
        val time = System.currentTimeMillis()
        val useFormattedString = JourneyDescriptions.formatTime(time, context, false, false, true, 6)
        binding.timestampView.text = "$useFormattedString ${arguments?.getString("c")}"
    }

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog needs a host activity and fails at once without one. Portrait is forced here
        // and is reverted only in onDismiss.
        val activity = activity ?: throw IllegalStateException()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val builder = AlertDialogBuilder(activity, R.style.CustomTheme)
        val contextWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val scrollView = LayoutInflater.from(contextWrapper).inflate(R.layout.ent_view, null) as ScrollView

        // binding is lateinit, so this must come before redraw and before every gifView access.
        binding = ContentBinding.bind(scrollView)
        builder.setView(scrollView)
        builder.setPositiveButton(R.string.ok, DialogButtonListener(1))

        context?.let { showTimestamp(it) }
        // Cancels any task left by an earlier createDialog on this fragment, so that only one
        // refresh task per dialog keeps firing.
        refreshTask?.cancel()
        val task = JourneyView(this, 0)
        refreshTask = task

        // First run at the start of the next minute, then once every minute
        val secondsRemainingInCurrentMinute = 60L - Calendar.getInstance().get(Calendar.SECOND)
        // At second 45 the first run comes 15 s later; at second 0 the delay is a full 60 s. Each
        // call starts its own Timer.
        Timer().scheduleAtFixedRate(task, TimeUnit.SECONDS.toMillis(secondsRemainingInCurrentMinute), TimeUnit.MINUTES.toMillis(1))

        // Draws whatever arguments are already set, so a dialog created after updateArguments
        // shows the ticket at once.
        redraw()

        val dialog = builder.create()
        // Only the OK button closes the dialog; touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false)

        if (AppEnvironment.current == AppEnvironment.PROD) {
            // In production, FLAG_SECURE keeps the window out of screenshots and off non-secure
            // displays.
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        return dialog
    }

    override fun onDialogShown(dialog: Dialog) {
        val activity = activity ?: return
        // Full brightness while the dialog is visible; onDestroyView makes the matching call with
        // -1f.
        DataStoreHolder.setBrightness(activity, 1.0f)
    }

    override fun colorButtons(positiveButton: Button?, neutralButton: Button?, negativeButton: Button?) {
        val contextWrapper = context ?: return
        // A copy of the current configuration with night mode forced off, so that R.color.black
        // resolves from the day resources and the OK text keeps that color in a dark theme. Only
        // the positive button is recolored.
        val newConfig = Configuration(contextWrapper.resources.configuration)
        newConfig.uiMode = Configuration.UI_MODE_NIGHT_NO
        val buttonTextColor = ColorResources.getColor(contextWrapper.createConfigurationContext(newConfig), R.color.black)
        positiveButton?.setTextColor(buttonTextColor)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val activity = activity ?: return
        DataStoreHolder.setBrightness(activity, -1f)
    }

    /**
     * Reverts the screen orientation to unspecified.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Stops the animation and the refresh task before releasing the orientation lock set in
        // createDialog.
        gifView.stop()
        refreshTask?.cancel()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        super.onDismiss(dialog)
    }

    override fun onPause() {
        gifView.stop()
        // Leaving the screen closes the dialog, which in turn runs onDismiss and its cleanup.
        dialog?.dismiss()
        super.onPause()
    }

    /**
     * Needs binding to be set. The cast fails if the layout's animation view is not a GifView.
     */
    val gifView: GifView
        get() = binding.animationView as GifView

    /**
     * Update dialog arguments and request view redraw.
     */
    fun updateArguments(stw: ValidatedTicket, useTime: Long, context: Context) {
        // Fragment arguments cannot be replaced once state is saved, so in that case the update is
        // skipped and the dialog is dismissed with state loss instead.
        if (isStateSaved.not()) {
            arguments = Bundle().apply {
                // The barcode is stored only inside the ticket's second window and the animation
                // only inside its first, both judged at useTime. Outside a window the key holds
                // null, and redraw then hides that view.
                val qrCode = if (stw.isInSecondWindow(useTime)) ViewFinder.decode64(
                    stw.secureRaw.qrCodeBase64Enc
                ) else null
                val animation = if (stw.isInFirstWindow(useTime)) ViewFinder.decode64(
                    stw.secureRaw.animationBase64Enc
                ) else null
                putString("q", qrCode)
                putString("a", animation)
                // "i" holds the display name and the formatted price description, shown together
                // as the info line.
                putString("i", "${stw.displayName}, ${TicketWidgetUtils.formatDescription(FormatMode.EMPTY, context, stw.priceInfo, false, stw.productTemplate)}")
                putString("c", stw.zoneCode)

                // The profile text "p" and its id "pi" are stored only when the ticket has a
                // profile key, a first profile and localized barcode text. Otherwise redraw hides
                // the profile panel.
                if (stw.data.profileKey.isNotEmpty()) {
                    val tp: TicketProfile? = stw.profiles.firstOrNull()
                    if (tp != null) {
                        putInt("pi", tp.profileId)
                        tp.barcode?.let { barcode ->
                            barcode.localizedText(1, true)?.let { putString("p", it) }
                        }
                    }
                }
            }
            // Applies the new arguments to the views that are already open.
            redraw()
        } else {
            AppLog.logWarn("C8.u", "Could not update dialog. State is saved.")
            dismissAllowingStateLoss()
        }
    }

    /**
     * All view drawing code should be performed in this function.
     */
    fun redraw() {
        // Without a context the fragment is detached, and the views are left untouched.
        if (context == null) return
        val numberDetailBinding = binding.detailsLayout as LinearLayout
        numberDetailBinding.orientation = LinearLayout.VERTICAL

        binding.infoView.text = arguments?.getString("i")

        // details is non-null only when "p" is present. The Compose content then renders that text
        // together with the profile looked up by "pi".
        val details = arguments?.getString("p")?.let { text ->
            val profileId = arguments?.getInt("pi") ?: -1
            (binding.profileView as ComposeView).setContent {
                val profile = ZoneProfileList.getProfileFromId(profileId)
                RemoteDistanceProfileKey(text, profile, scales = listOf(ProfileScale.KM, ProfileScale.ZONE), size = ProfileScaleSize.EXPANDED)
            }
        }
        if (details == null) { (binding.profileView as ComposeView).visibility = View.GONE } else { (binding.profileView as ComposeView).visibility = View.VISIBLE }

        var bitmap: Bitmap? = null
        val qa = arguments?.getString("q")
        if (qa != null) {
            try {
                // Any failure here, whether invalid Base64 or bytes that do not decode to an
                // image, is caught below. bitmap then stays null and a toast is shown instead.
                val bInts = Base64.decode(qa, Base64.NO_WRAP)
                val decodedByte = BitmapFactory.decodeByteArray(bInts, 0, bInts.size)
                // Scaled to bitmapSize without filtering, so module edges stay sharp. The source
                // aspect ratio is not kept.
                val scaledDown = Bitmap.createScaledBitmap(
                    decodedByte,
                    bitmapSize.width,
                    bitmapSize.height,
                    false
                )

                bitmap = scaledDown
            } catch (e: Exception) {
                Toast.makeText(activity, R.string.failed_to_display_qrcode, Toast.LENGTH_LONG)
                    .show()
            }
        }

        binding.qrCodeView.apply {
            if (bitmap == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setImageBitmap(bitmap)
                adjustViewBounds = true
            }
        }

        // "a" holds Base64 GIF bytes; when it has no value, the animation view is hidden.
        val gifData = arguments?.getString("a")?.let { ByteArrayInputStream(Base64.decode(it, Base64.NO_WRAP)) }

        if (gifData == null) {
            binding.animationView.visibility = View.GONE
        } else {
            val gifSize = gifSize
            binding.animationView.apply {
                visibility = View.VISIBLE
                var params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                        gifSize.width,
                        gifSize.height
                )
                params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                layoutParams = params
                val arguments = arguments
                val hasQR = arguments?.containsKey("q") == true
                val isVerticalLayout = (binding.detailsLayout as LinearLayout).orientation == LinearLayout.VERTICAL
                // The margin is 0.26 of half the height, about 13% of the height. For a 1554 px
                // height, 777 * 1.26 = 979.02, and subtracting 777 gives 202 px. gifSize.height /
                // 2 is integer division, done before the float multiply.
                val oneEighthHeight = ((gifSize.height / 2 * 1.26f) - (gifSize.height / 2)).toInt()
                params = binding.animationView.layoutParams as LinearLayout.LayoutParams
                // When a barcode is present, a vertical layout gets this margin on both sides and
                // a horizontal one only on the right. Without a barcode the margins are left
                // unset.
                if (hasQR && isVerticalLayout) {
                    params.setMargins(oneEighthHeight, 0, oneEighthHeight, 0)
                } else if (hasQR && !isVerticalLayout) {
                    params.setMargins(0, 0, oneEighthHeight, 0)
                }
                gifView.apply {
                    setContent(gifData)
                    // If the GifView cannot start with this content, a toast reports it and
                    // nothing animates.
                    if (canStart()) {
                        start()
                    } else {
                        Toast.makeText(
                            activity, R.string.errorTxtGifDrawable,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    companion object {
        /** Reference display density per device model. */
        @JvmField
        val deviceScales: Map<String, Double> = mapOf("CLT-L29" to 3.0, "LYA-L29" to 4.0)

        /** Writes the current time into [dialog]'s timestamp; its refresh task posts this. */
        @JvmStatic
        fun showTimestamp(dialog: InfoDialog, context: Context) = dialog.showTimestamp(context)
    }
}
