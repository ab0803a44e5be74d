package no.calvadex.mobile.activity.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import extensions.viewBinding
import app.ui2.AppLog
import app.ui3.FragmentErrorStateHandler
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.PaymentInputFragmentBinding
import no.calvadex.mobile.restful.TraceId
import java.util.Locale

/**
 * Payment-fragmenter koblet opp mot PaymentInputFragmentBinding
 */
class PaymentInputFragment : FragmentControllerBase(2131558679) {

	companion object {
		private const val DIALOG_SMOOTH_DELAY_MS = 500

		const val TAG: String = "PaymentInputFragment"

		/**
		 * Navnet på intent extra for url som skal lastes
		 */
		private const val CONFIRMATION_URL = "confirmationUrl"

		/**
		 * Navnet på intent extra for trace id
		 */
		private const val TRACE_ID = "traceId"

		private const val CREATE_AGREEMENT = "createAgreement"

		/** Loads the payment page again and takes the overlay off it. */
		@JvmStatic
		internal fun loadPaymentPage(fragment: PaymentInputFragment) {
			fragment.paymentUrl?.let {
				fragment.binding.webView.loadUrl(it)
			}
			fragment.binding.overlay.visibility = View.GONE
		}
	}

	/**
	 * Binding to fragment views
	 */
	internal val binding: PaymentInputFragmentBinding by viewBinding(PaymentInputFragmentBinding::bind)

	internal lateinit var offlinePageController: FragmentErrorStateHandler

	/**
	 * Indikerer om siden har lastet ferdig
	 */
	internal var pageLoaded = false

	/**
	 * Indikerer om siden har kastet feil ved lasting
	 */
	internal var pageLoadedWithErrors = false

	/**
	 * Url til betalingssida
	 */
	private var paymentUrl: String? = null

	/**
	 * Trace id
	 */
	internal var traceId = getFragmentTraceId()

	/**
	 * Thread som fanger opp timeout ved lasting av sida
	 */
	internal var timeoutThread: Thread? = null

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		AppLog.logInfo(TAG, "Got activityResult requestCode ${requestCode}/ resultCode: ${resultCode}", true)
		when (requestCode) {
			4037 -> {
				when (resultCode) {
					// The reload is posted to the view so it runs after the view is ready, and the
					// overlay is hidden only then.
					Activity.RESULT_OK -> view?.post {
						paymentUrl?.let {
							binding.webView.loadUrl(it)
						}
						binding.overlay.visibility = View.GONE
					}
					else -> activity?.apply {
						setResult(
							Activity.RESULT_CANCELED,
							Intent().putExtra("returnPackage", intent.getBundleExtra("returnPackage")),
						)
						finish()
					}
				}
			}

			else -> super.onActivityResult(requestCode, resultCode, data)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// The handler must be registered before super.onCreate so it takes part in the base
		// lifecycle from the start.
		offlinePageController = addController(FragmentErrorStateHandler(this, 2131362312))
		super.onCreate(savedInstanceState)
	}

	/**
	 * Sjekker om urlen er en suksess eller avbryt url - hvis en av de, avslutt activity.
	 */
	@Suppress("ReturnCount")
	internal fun handleFinishUrl(url: String): Boolean {
		val activity = this.activity ?: return false
		try {
			@Suppress("DEPRECATION")
			val returnPackage = activity.intent?.getParcelableExtra<Parcelable>("returnPackage")
			when {
				// Success and cancel are both told apart by substring match on the lowercased URL,
				// so a marker anywhere in the URL, query included, counts.
				isRedirectOk(url) || isAeraRedirectOk(url) -> {
					activity.setResult(
						Activity.RESULT_OK,
						Intent().putExtra("returnPackage", returnPackage),
					)
					activity.finish()
					AppLog.logInfoWithTraceId(TAG, "Finishing activity", traceId, true)
				}
				// Error redirects from the wallet host end with a cancelled result, the same as a
				// user abort.
				isRedirectCancel(url) || isAeraRedirectCancel(url) || isAeraRedirectError(url) -> {
					activity.setResult(Activity.RESULT_CANCELED, Intent().putExtra("returnPackage", returnPackage))
					activity.finish()
					AppLog.logInfoWithTraceId(TAG, "Finishing activity", traceId, true)
				}
				else -> {
					AppLog.logInfoWithTraceId(TAG, "Redirect som ikke er finish url: $url", traceId, true)
					return false
				}
			}
		} catch (ex: Exception) {
			AppLog.logInfoWithTraceId(TAG, "Exception checking finish url: $url", traceId, true)
			return false
		}
		// True means the URL was a finish URL and the activity has been finished with a result.
		return true
	}

	private fun isAeraRedirect(url: String) = url.lowercase(Locale.ENGLISH).contains("://wallet.transit.example")

	/**
	 * Both sides are lowercased with Locale.ENGLISH so the match does not change with the device
	 * locale.
	 */
	private fun isAeraRedirectCancel(url: String): Boolean =
		isAeraRedirect(url) && (
			url.lowercase(Locale.ENGLISH).contains("ID_OUT_CARD_CANCEL".lowercase(Locale.ENGLISH)) ||
				url.lowercase(Locale.ENGLISH).contains("ID_OUT_CANCEL_PAYMENT".lowercase(Locale.ENGLISH))
			)

	private fun isAeraRedirectError(url: String): Boolean =
		isAeraRedirect(url) && (
			url.lowercase(Locale.ENGLISH).contains("ID_OUT_ERROR".lowercase(Locale.ENGLISH)) ||
				url.lowercase(Locale.ENGLISH).contains("ID_OUT_ERROR_PAYMENT".lowercase(Locale.ENGLISH))
			)

	private fun isAeraRedirectOk(url: String): Boolean =
		isAeraRedirect(url) && (
			url.lowercase(Locale.ENGLISH).contains("ID_OUT_CARD_DONE".lowercase(Locale.ENGLISH)) ||
				url.lowercase(Locale.ENGLISH).contains("ID_OUT_PROCEED_PAYMENT".lowercase(Locale.ENGLISH))
			)

	/**
	 * Sjekker om urlen er en suksess, avbryt eller aera url
	 */
	internal fun isPageFinishedRedirectUrl(url: String) =
		isRedirectOk(url) || isRedirectCancel(url) || isAeraRedirect(url)

	/**
	 * Sjekker om urlen er en avbryt url
	 */
	private fun isRedirectCancel(url: String) = url.lowercase(Locale.ENGLISH).contains("://abort.transit.example/")

	/**
	 * Sjekker om urlen er en suksess url
	 */
	private fun isRedirectOk(url: String) = url.lowercase(Locale.ENGLISH).contains("://done.transit.example/")

	@SuppressLint("SetJavaScriptEnabled")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Webview settings
		with(binding.webView.settings) {
			javaScriptEnabled = true
			useWideViewPort = false

			AppLog.logDebug(TAG, "Webview user agent: " + this.userAgentString)
		}

		// Set webview client
		binding.webView.webViewClient = FragmentWebViewClient(this)

		// Viser progress dialog og laster urlen i webview
		offlinePageController.showProgress(2131951990)

		// Henter trace id og url fra intent
		traceId = TraceId(activity?.intent?.getStringExtra(TRACE_ID) ?: throw IllegalStateException())
		// Stored so a RESULT_OK from request 4037 can load the same page again.
		paymentUrl = activity?.intent?.getStringExtra(CONFIRMATION_URL) ?: throw IllegalStateException()

		AppLog.logInfoWithTraceId(TAG, "Webview init load: ${paymentUrl!!}", traceId, true)
		binding.webView.loadUrl(paymentUrl!!)
	}
}
