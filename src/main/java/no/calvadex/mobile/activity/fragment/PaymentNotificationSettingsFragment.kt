/*
 * Loads notification options through OptionsViewModel whenever the view is created, and adds a
 * switch view for the first option to listGrp. When settings are posted back, every
 * OfflinePanelHost child is put into loading, and the answer goes to NotificationSettingsActions.
 * The public options and changingSwitchId fields carry state into onActivityResult and
 * postNotificationSettings. Activity results can re-post the stored options, reload them, or
 * finish the activity.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.viewModels
import extensions.viewBinding
import app.choice.SwitchChoiceListener
import app.ui5.OfflinePanelHost
import app.purchase.FragmentCallback
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import kotlin.jvm.internal.Ref
import notification.options.NotificationOption
import viewmodels.OptionsViewModel
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.PaymentNotificationSettingsFragmentBinding

/**
 * Payment-fragmenter koblet opp mot PaymentNotificationSettingsFragmentBinding
 */
class PaymentNotificationSettingsFragment : FragmentControllerBase(2131558680) {

	/**
	 * Re-posted on request code 4090 with RESULT_OK; while null, that result posts nothing.
	 */
	var options: List<NotificationOption>? = null
	/**
	 * View id looked up in listGrp when postNotificationSettings gets no switch; if it is null,
	 * that call throws IllegalStateException.
	 */
	var changingSwitchId: Int? = null
	private val binding: PaymentNotificationSettingsFragmentBinding by viewBinding(PaymentNotificationSettingsFragmentBinding::bind)
	/**
	 * These lateinit controllers are only assigned in onCreate, so reading them earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var dialogController: PasswordErrorController
	private lateinit var offlinePageController: FragmentErrorStateHandler
	internal lateinit var offlineSnackbarController: OfflineSnackbarController

	private val notificationSettingsViewModel: OptionsViewModel by viewModels()

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			4090 -> {
				when (resultCode) {
					Activity.RESULT_OK -> options?.let {
						postNotificationSettings(it)
					}
				}
			}

			// Any result other than RESULT_OK is ignored here.
			4089 -> {
				when (resultCode) {
					Activity.RESULT_OK -> getOptions()
				}
			}

			// Finishes the activity whatever the resultCode is.
			3030 -> {
				activity?.apply {
					finish()
				}
			}

			else -> super.onActivityResult(requestCode, resultCode, data)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Controllers are added before super.onCreate; keep that order when adding more.
		dialogController = addController(PasswordErrorController(this, getDataStoreManager(), getFragmentTraceId()))
		offlinePageController = addController(FragmentErrorStateHandler(this, 2131362312))
		offlineSnackbarController = addController(OfflineSnackbarController(this))

		super.onCreate(savedInstanceState)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		getOptions()
	}

	fun getOptions() {
		// Returns quietly when detached, so requireContext below cannot throw.
		context ?: return

		notificationSettingsViewModel.loadOptions(
			traceId = getFragmentTraceId(),
			includeUpdateSubscriptions = true,
			callbackOnResult = FragmentCallback(
				context = requireContext(),
				fragment = this,
				passwordErrorController = dialogController,
				offlinePageController = offlinePageController,
			),
		)
	}

	/**
	 * Only the first option gets a view; an empty list adds nothing, and each call appends without
	 * removing earlier views.
	 */
	fun onNotificationSettingsChanged(notificationOptions: List<NotificationOption>) {
		val mainContainer: LinearLayout = binding.listGrp

		context ?: return

		val firstOption = notificationOptions.firstOrNull()
		firstOption ?: return

		val timeMap = firstOption.minuteOptions.toIntArray()
		val switchChoiceMinutes = OfflinePanelHost(
			requireContext(),
			firstOption.name,
			timeMap,
			getString(2131951702),
			"",
		)
		// A generated id lets findViewById locate this switch later, for example through
		// changingSwitchId.
		switchChoiceMinutes.id = View.generateViewId()
		// With selected null and defaultValue 15, the switch is set up disabled and shows 15.
		switchChoiceMinutes.setup(
			enable = firstOption.selected != null,
			value = firstOption.selected ?: firstOption.defaultValue,
			choiceHandler = SwitchChoiceListener(Ref.BooleanRef(), firstOption, this, switchChoiceMinutes),
		)

		mainContainer.addView(switchChoiceMinutes)
	}

	/**
	 * An explicit switch wins over the changingSwitchId lookup; a missing or non-OfflinePanelHost
	 * match throws.
	 */
	fun postNotificationSettings(notificationOptions: List<NotificationOption>, switchChoiceMinutes: OfflinePanelHost? = null) {
		val mainContainer: LinearLayout = binding.listGrp

		val context = context ?: return

		val view: OfflinePanelHost = switchChoiceMinutes ?: (
			mainContainer.findViewById<View>(changingSwitchId ?: throw IllegalStateException("Unknown switch to update")) as? OfflinePanelHost
				?: throw IllegalStateException("Unknown switch to update")
			)

		// startLoading is posted for each OfflinePanelHost child, other children are skipped, and
		// nothing is posted if the fragment view is null.
		mainContainer.children.iterator().let {
			while (it.hasNext()) {
				val singleView = it.next()
				val switchChoice = singleView as? OfflinePanelHost
				this.view?.post { switchChoice?.startLoading() }
			}
		}

		val updateCallback = NotificationSettingsActions(
			context = context,
			fragment = this,
			view = view,
			viewGroup = mainContainer,
			passwordErrorController = dialogController,
			offlineSnackbarController = offlineSnackbarController,
		)

		notificationSettingsViewModel.postNotificationSettings(
			context = context,
			traceId = getFragmentTraceId(),
			options = notificationOptions,
			dispatchCallback = updateCallback,
		)
	}

	companion object {
		val TAG: String = PaymentNotificationSettingsFragment::class.java.name

		/**
		 * The posted step of postNotificationSettings for one switch, in the form the merged Java
		 * SettingsNotificationRunnable runs it: the switch shows loading until the post answers.
		 */
		@JvmStatic
		fun resetSwitchChoice(switchChoice: OfflinePanelHost?) {
			// A null switch is ignored.
			switchChoice?.startLoading()
		}
	}
}
