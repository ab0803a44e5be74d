/*
 * Encodes the text passed under "in" into a QR image when the dialog is created and shows it in a
 * scrollable view with an OK button. The image is square, sized from the screen width in qrSize,
 * and built pixel by pixel from the encoder's matrix into an ARGB bitmap; the generation time is
 * logged. While the dialog is shown, the screen goes to full brightness and the current
 * orientation is locked. Dismissal unlocks the orientation, and destroying the view makes the
 * matching brightness call.
 */
package app.dialog

import no.calvadex.mobile.R
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.util.Size
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ScrollView
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.barcode.QrCodeWriter
import app.binding.RootBinding
import app.bridge.DataStoreHolder
import app.payment.DialogButtonListener
import app.ui2.AppLog
import util.StringUtils
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.restful.TraceId
import java.util.EnumMap

class QrCodeDialog : BaseDialog() {
    private lateinit var binding: RootBinding
    /**
     * The side is the display width minus a 160 px margin, so a 1080 px wide display gives 920 x
     * 920. Without an activity the size is 0 x 0.
     */
    private val qrSize by lazy {
        val activity = activity ?: return@lazy Size(0, 0)
        val b = Rect()
        activity.windowManager.defaultDisplay.getRectSize(b)
        // Absolute margin, screen and device independent
        val margin = 160
        Size(b.right - margin, b.right - margin)
    }

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val activity: Activity = activity ?: throw IllegalStateException()
        val builder = AlertDialogBuilder(activity, R.style.CustomTheme)
        val contextWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val inflater = LayoutInflater.from(contextWrapper)
        val scrollView = inflater.inflate(R.layout.code_view, null) as ScrollView
        builder.setView(scrollView)
        binding = RootBinding.bind(scrollView)
        val title = getString(R.string.U)
        builder.setTitle(getString(R.string.corporate_brand_named, title))
        builder.setPositiveButton(R.string.ok, DialogButtonListener(2))

        // Timing starts before the argument lookup and the encoding, so the logged time covers the
        // whole generation.
        val startTime = SystemClock.elapsedRealtime()
        // Missing content cannot be recovered here, so creation throws instead of showing an empty
        // code.
        val qrText = arguments?.getString("in")
            ?: throw AppException(
                IllegalStateException("Missing content"),
                false,
                TraceId(StringUtils.build(StringBuilder("kkdroid-"))),
                2
            )
        val hints = EnumMap<H5.a_2, Any>(H5.a_2::class.java)
        // The character set and the margin go to the encoder as hints, with the margin set to 0.
        hints[H5.a_2.CHARACTER_SET] = "UTF-8"
        hints[H5.a_2.MARGIN] = 0
        val writer = QrCodeWriter(4)
        // 12 selects the QR code format
        val bitMatrix = writer.encode(
            qrText,
            12,
            qrSize.width,
            qrSize.height,
            hints
        )!!

        val w = bitMatrix.b
        val h = bitMatrix.e
        // A row-major buffer: pixel (x, y) sits at y * w + x, so with w = 920 the pixel (3, 2) is
        // at index 1843.
        val pixels = IntArray(w * h)

        for (y in 0 until h) {
            val offset = y * w
            for (x in 0 until w) {
                pixels[offset + x] = if (bitMatrix.a(x, y)) Color.BLACK else Color.WHITE
            }
        }

        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // A stride of w matches the buffer's row length.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        val endTime = SystemClock.elapsedRealtime()
        AppLog.logInfo("C8.v", "QR code generated in ${endTime - startTime} ms", true)

        val imageView = binding.root as ImageView
        imageView.setImageBitmap(bitmap)
        imageView.adjustViewBounds = true

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onDialogShown(dialog: Dialog) {
        val activity = activity ?: return
        DataStoreHolder.setBrightness(activity, 1.0f)
        (activity as Activity?)?.apply {
            // SCREEN_ORIENTATION_LOCKED keeps whatever orientation is current while the code is
            // shown; onDismiss releases it.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val activity = activity ?: return
        // The counterpart of the 1.0f brightness call in onDialogShown.
        DataStoreHolder.setBrightness(activity, -1f)
    }

    /**
     * Reverts the screen orientation to unspecified.
     */
    override fun onDismiss(dialog: DialogInterface) {
        (activity as Activity?)?.apply {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        super.onDismiss(dialog)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
