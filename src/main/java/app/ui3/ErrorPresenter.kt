/*
 * Shows error, retry and message states inside an ErrorView looked up by containerId in the
 * fragment's view. onError chooses a layout from the MessageException code. An unsupported version
 * also records an upgrade note in the background. A wrong client time gets a settings action,
 * retryable errors get a try-again button bound to destinationId and extras, and any other error
 * becomes a dialog. onCreate must run before either network callback method, because it creates
 * the lateinit receiver those methods use.
 */
package app.ui3

import no.calvadex.mobile.R
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.ui3.ActionClickListener
import coroutines.CoroutineLauncher
import app.datastore.AppComponents
import app.context.KeyboardUtils
import app.widget.ErrorView
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId

internal class ErrorPresenter(
	fragment: Fragment,
	private val repository: AppComponents,
	private val traceId: TraceId,
	@IdRes
	private val containerId: Int,
) : FragmentController(fragment), FragmentLifecycleObserver {

	private lateinit var networkCallbackReceiver: NetworkAvailabilityCallback
	/**
	 * Only showRetryState sets this, and onError and showMessage clear it; clearView leaves it as
	 * it is.
	 */
	internal var retryAction: ActionClickListener? = null
	private var errorViewCache: ErrorView? = null
	private var errorViewRoot: View? = null

	/**
	 * Looks the view up once per fragment view and caches it; while the fragment has no view this
	 * stays null and nothing is cached.
	 */
	val errorView: ErrorView?
		get() {
			val root = fragment.view
			// This is an identity check, so a recreated view, or losing the view, drops the
			// ErrorView cached from the old one.
			if (root !== errorViewRoot) {
				errorViewCache = null
				errorViewRoot = root
			}
			return errorViewCache ?: root?.findViewById<ErrorView>(containerId)?.also { errorViewCache = it }
		}

	override fun onError(exception: AppException, destinationId: Int, extras: Bundle?) {
		// This is cleared before any early return, so a failed draw below still removes an earlier
		// retry.
		retryAction = null
		// With no context, nothing is drawn and no upgrade note is written.
		val context = fragment.context ?: return
		// The code is null for any other exception type, which then falls to the
		// retryable-or-dialog branch.
		val messageCode = (exception as? MessageException)?.code

		when (messageCode) {
			"VERSION_NOT_SUPPORTED" -> {
				// The note is launched before the errorView check, so it is written even if
				// nothing is drawn.
				CoroutineLauncher.launch {
					repository.upgradeNoteStore.writeUpgradeRequired(
						context,
						(exception as MessageException).messageCode,
						traceId
					)
				}

				val errorView = errorView ?: return
				val model = exception.buildDialogModel(context)
				val message = fragment.getString(R.string.problemAction_version_notSupported)
				val listener = ToolbarActionListener(this, 1)

				errorView.reset()
				val binding = errorView.binding
				binding.errorGroup.visibility = View.VISIBLE
				binding.errorTitle.text = model.title
				val messageText = model.message
				binding.errorMessage.text = messageText
				// The text is set plainly first, then replaced with HTML in which newlines become
				// <br /> so line breaks survive. LinkMovementMethod makes any links in it
				// clickable.
				binding.errorMessage.movementMethod = LinkMovementMethod.getInstance()
				KeyboardUtils.setHtmlText(binding.errorMessage, messageText.toString().replace("\n", "<br />"))
				binding.errorAction.visibility = View.VISIBLE
				binding.errorAction.text = message
				binding.errorAction.setOnClickListener(listener)
			}
			"WRONG_CLIENT_TIME" -> {
				val errorView = errorView ?: return
				val model = exception.buildDialogModel(context)
				val message = fragment.getString(R.string.problemAction_openSettings)
				val listener = ToolbarActionListener(this, 2)

				errorView.reset()
				val binding = errorView.binding
				binding.errorGroup.visibility = View.VISIBLE
				binding.errorTitle.text = model.title
				val messageText = model.message
				binding.errorMessage.text = messageText
				binding.errorMessage.movementMethod = LinkMovementMethod.getInstance()
				KeyboardUtils.setHtmlText(binding.errorMessage, messageText.toString().replace("\n", "<br />"))
				binding.errorAction.visibility = View.VISIBLE
				binding.errorAction.text = message
				binding.errorAction.setOnClickListener(listener)
			}
			else -> when {
				// Only retryable errors get an in-place action; everything else goes to showDialog
				// with no listener.
				exception.isRetryable() -> {
					val errorView = errorView ?: return
					val model = exception.buildDialogModel(context)
					val message = context.getString(R.string.action_tryAgain)
					val listener = ActionClickListener(this, destinationId, 2, extras)

					errorView.reset()
					val binding = errorView.binding
					binding.errorGroup.visibility = View.VISIBLE
					binding.errorTitle.text = model.title
					val messageText = model.message
					binding.errorMessage.text = messageText
					binding.errorMessage.movementMethod = LinkMovementMethod.getInstance()
					KeyboardUtils.setHtmlText(binding.errorMessage, messageText.toString().replace("\n", "<br />"))
					binding.errorAction.visibility = View.VISIBLE
					binding.errorAction.text = message
					binding.errorAction.setOnClickListener(listener)
				}
				else -> {
					val errorView = errorView ?: return

					errorView.showDialog(exception.buildDialogModel(context), null)
				}
			}
		}
	}

	override fun clearView() {
		errorView?.reset()
	}

	override fun showRetryState(destinationId: Int, extras: Bundle?) {
		errorView?.reset()
		// This is stored even when the fragment has no ErrorView, so the retry action outlives a
		// missing view.
		retryAction = ActionClickListener(this, destinationId, RETRY_ACTION, extras)
		errorView?.let { view ->
			val listener = ToolbarActionListener(this, 0)
			view.reset()
			val binding = view.binding
			binding.retryGroup.visibility = View.VISIBLE
			binding.retryButton.setOnClickListener(listener)
		}
	}

	override fun showMessage(messageId: Int) {
		retryAction = null
		errorView?.let { view ->
			view.reset()
			val binding = view.binding
			binding.messageGroup.visibility = View.VISIBLE
			// setText with an Int treats messageId as a string resource id.
			binding.messageText.setText(messageId)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// This must run before registerNetworkCallback or unregisterNetworkCallback, because
		// reading the lateinit receiver earlier throws UninitializedPropertyAccessException.
		networkCallbackReceiver = NetworkAvailabilityCallback(this, 3)
	}

	override fun registerNetworkCallback() {
		// With no context, registration is skipped without notice; the same holds for
		// unregistering below.
		fragment.context?.also { networkCallbackReceiver.register(it) }
	}

	override fun unregisterNetworkCallback() {
		fragment.context?.also { networkCallbackReceiver.unregister(it) }
	}

	private companion object {
		const val RETRY_ACTION = 11
	}
}
