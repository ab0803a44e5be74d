/*
 * Shows the restore choices: one row per cloud device backup, plus rows that open restore by app
 * id or by phone number. The device list is read from a cached field, then from an extra on the
 * activity's intent, and only if both are missing is it rebuilt from local backups and validated
 * in a coroutine. The controllers are created in onCreate before the view exists, and both the
 * click handlers and validation depend on them. Tapping a device row builds a RestoreRequest with
 * a new trace id and passes an intent for RestoreWorker to restoreController.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.payment.DataLoadCallback
import app.cloud.CloudDevice
import app.cloud.DeviceSelection
import app.ui3.ErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.RestoreController
import countries.Country
import app.ui2.AppLog
import extensions.normalize
import app.model.parcel.FeatureFlags
import formatting.parseVariables
import app.account.InstanceRestore
import launch.CoroutineLauncher
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.service.ticket.RestoreWorker
import no.calvadex.mobile.view.module.ElementButton
import signup.phone.OnboardingViewModel
import rows.RowPlacement
import products.ProductInfo
import app.authentication.PhoneRegistrationSource
import app.ticket.request.BackupRestoreType
import app.ticket.request.RestoreRequest
import app.context.FragmentStateChecker
import app.context.JourneyDescriptions
import utils.restoreBackups
import utils.toParcelableList
import java.util.UUID

class ListRestoreFragment : FragmentControllerBase(R.layout.list_restore_fragment) {

    companion object {
        /** A cloud device row's click ([handleCloudDeviceClick]), as the shared click dispatcher calls it. */
        @JvmStatic
        fun onCloudDeviceClick(fragment: ListRestoreFragment, selection: DeviceSelection, view: View) =
            fragment.handleCloudDeviceClick(selection, view)

        /** The restore rows' clicks, in the form the merged Java ListRestoreClickListener calls them. */
        @JvmStatic
        fun onAppIdRestoreClick(fragment: ListRestoreFragment, view: View) = fragment.handleRestoreWithAppIdClick(view)

        @JvmStatic
        fun onPhoneNumberRestoreClick(fragment: ListRestoreFragment, view: View) =
            fragment.handleRestoreWithPhoneNumberClick(view)

        /**
         * Log tag used by onActivityResult.
         */
        const val TAG = "ListRestoreFragment"
    }

    /**
     * View binding produced by ListRestoreFragmentBinder through FragmentStateChecker's delegate.
     */
    private val binding by FragmentStateChecker.bindingDelegate(this, ListRestoreFragmentBinder)

    /**
     * All five lateinit controllers are assigned in onCreate, so any use before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogController: PasswordErrorController
    private lateinit var offlineSnackbarController: OfflineSnackbarController
    private lateinit var offlineCardController: ErrorStateHandler
    private lateinit var phoneNumberViewModel: OnboardingViewModel
    private lateinit var restoreController: RestoreController

    /**
     * In-memory copy of the device list: null means not loaded yet, while an empty list means
     * loaded with nothing to show.
     */
    private var _cloudValidCloudDeviceList: List<DeviceSelection>? = null

    /**
     * Returns quietly when the fragment has no context. Otherwise it calls showRestoreError with
     * the device name before the restore intent is built and enqueued.
     */
    private fun handleCloudDeviceClick(
        validCloudDevice: DeviceSelection,
        it: View
    ) {
        val cloudDevice = validCloudDevice.device
        val ctx = context
        if (ctx == null) return
        restoreController.showRestoreError(cloudDevice.deviceName)

        val backupRestoreType = BackupRestoreType(cloudDevice)
        // A new id for each click. The same string goes into the intent extra "t" and into the
        // RestoreRequest, so both carry one trace.
        val traceId = "kkdroid-${UUID.randomUUID()}"

        val restoreRequest = RestoreRequest(TraceId(traceId), backupRestoreType)
        // The request bundle is nested inside an outer bundle, and that outer bundle travels as
        // the "d" extra.
        val bundle = Bundle().apply {
            putBundle("Za.d", restoreRequest.toBundle())
        }
        val intent = Intent(ctx, RestoreWorker::class.java).apply {
            putExtra("t", traceId)
            putExtra("d", bundle)
        }
        restoreController.enqueueRestore(ctx, intent)
    }

    private fun handleRestoreWithAppIdClick(it: View) {
        restoreWithAppIdClicked()
    }

    private fun handleRestoreWithPhoneNumberClick(it: View) {
        restoreWithPhoneNumberClicked()
    }

    /**
     * Returns early when the fragment is not attached. Views are cleared first, so a redraw
     * replaces the rows instead of adding to them. A null list and an empty list both end in the
     * empty card.
     */
    fun drawCloudDevices(ctx: Context) {
        if (!FragmentStateChecker.isAttached(this)) return

        val arr = this.binding
        arr.cloudDeviceContainer.removeAllViews()
        val cloudValidCloudDeviceList = getCloudValidCloudDeviceList()
        if (cloudValidCloudDeviceList == null) {
            setupEmptyCloudDeviceListCard()
            return
        }
        if (cloudValidCloudDeviceList.isNotEmpty()) {
            cloudValidCloudDeviceList.forEachIndexed { id, list ->
                val v = ElementButton(ctx)
                v.setLabel(list.device.deviceName)
                v.setRightIcon(ContextCompat.getDrawable(ctx, R.drawable.ic_chevron_right_small_secondary))
                // Each row's listener captures its own DeviceSelection, so the click acts on the
                // device shown in that row.
                v.setOnClickListener { handleCloudDeviceClick(
                    list,
                    it
                ) }
                // Gets the row's index and the whole list, so the placement follows where the row
                // sits among the drawn devices.
                v.applyRowPlacement(RowPlacement.positionInList(id, cloudValidCloudDeviceList))
                val cloudDevice = list.device
                // An active device shows the short warning instead of its latest ticket expiration
                // text.
                val string = if (list.active) {
                    getString(R.string.instance_removal_active_warning_short)
                } else {
                    JourneyDescriptions.format(
                        cloudDevice.latestTicketExpirationMs,
                        ctx,
                        true,
                        true
                    )
                }
                v.setSubLabel(string)
                arr.cloudDeviceContainer.addView(v)
            }
            return
        }
        setupEmptyCloudDeviceListCard()
    }

    /**
     * Checks the field, then the intent extra "f9.e", and stores only a non-null result in the
     * field. It returns null when neither source has a list.
     */
    fun getCloudValidCloudDeviceList(): List<DeviceSelection>? {
        _cloudValidCloudDeviceList?.let {
            return it
        }
        val devices = activity?.intent?.getParcelableArrayListExtra<DeviceSelection>("f9.e")
        if (devices != null) {
            _cloudValidCloudDeviceList = devices
        }
        return devices
    }

    private fun readValidateDrawCloudDeviceList(ctx: Context) {
        // The stored instance name is read from the "<packageName>_preferences" file. A missing
        // value becomes an empty string before it is normalized.
        val sp = ctx.getSharedPreferences("${ctx.packageName}_preferences", Context.MODE_PRIVATE)
        val currentInstanceName = (sp.getString("INP.IN", "") ?: "").normalize()
        // Leave out the backup that belongs to the instance name stored on this device
        val instances = ctx.restoreBackups().devices.values.mapNotNull {
            if (it.instanceName != currentInstanceName) {
                it
            } else {
                null
            }
        }
        validateDeviceList(ctx, instances)
    }

    private fun restoreWithAppIdClicked() {
        val ctx = context ?: return
        activity?.startActivity(
            RestoreFromInstanceNameFragment.newStartIntent(ctx)
        )
    }

    private fun restoreWithPhoneNumberClicked() {
        val ctx = context ?: return
        // The phone restore always starts with this fixed country; no locale lookup is done here.
        val country = Country("+47", "Norge", "NO")
        activity?.startActivity(
            RestoreFromPhoneNumberFragment.newStartIntent(
                ctx,
                country = country,
                dataAndConsents = phoneNumberViewModel.dataAndConsents,
                source = PhoneRegistrationSource.RESTORE_TYPE
            )
        )
    }

    /**
     * LinkMovementMethod makes links in the parsed text tappable. parseVariables gets the clan
     * color for its styling. This runs on every onStart.
     */
    private fun setupCallCsLink(ctx: Context) {
        binding.callCsTxt.apply {
            movementMethod = LinkMovementMethod.getInstance()
            val txt = ctx.getString(
                R.string.remove_account_customer_service_text,
                ctx.getString(R.string.operating_system_name_android),
                ctx.getString(R.string.billing_app_name)
            )
            this.text = txt.parseVariables { ContextCompat.getColor(ctx, R.color.clan) }
        }
    }

    private fun setupEmptyCloudDeviceListCard() {
        // Only shows the card; nothing in this class hides it again.
        binding.cloudNotificationPanel.apply {
            setTitle(getString(R.string.appears_to_be_empty_headline))
            setMessage(getString(R.string.could_not_find_any_backups_from_cloud))
            visibility = View.VISIBLE
        }
    }

    private fun setupRestoreWithAppId() {
        val ctx = context ?: return

        val product = ProductInfo.current()
        // The row's left icon is the current product's icon, or null when ProductInfo.current()
        // returns null.
        val drawable = if (product != null) {
            ContextCompat.getDrawable(ctx, product.iconRes)
        } else {
            null
        }
        val string = ctx.getString(
            R.string.select_restore_option_instance_name_detail_message,
            ctx.getString(R.string.instance_id_name)
        )
        binding.restoreAppIdRow.apply {
            setLeftIcon(drawable)
            setSubLabel(string)
            setOnClickListener {
                handleRestoreWithAppIdClick(it)
            }
        }
    }

    private fun setupRestoreWithPhoneNumber() {
        val ctx = context ?: return
        val string = ctx.getString(
            R.string.select_restore_option_phone_detail_message,
            ctx.getString(R.string.instance_id_name)
        )
        binding.restorePhoneNumberRow.apply {
            setSubLabel(string)
            setOnClickListener {
                handleRestoreWithPhoneNumberClick(it)
            }
        }
    }

    /**
     * Writes the list both to the field and to the activity intent under "f9.e". The intent copy
     * is where getCloudValidCloudDeviceList looks when the field is null.
     */
    fun setCloudValidCloudDeviceList(cloudValidDeviceList: List<DeviceSelection>?) {
        _cloudValidCloudDeviceList = cloudValidDeviceList
        val currentActivity = activity
        currentActivity?.intent?.putParcelableArrayListExtra(
            "f9.e",
            cloudValidDeviceList?.toParcelableList()
        )
    }

    private fun validateDeviceList(
        ctx: Context,
        rawList: List<CloudDevice>
    ) {
        // An empty input skips the coroutine. Storing an empty list (not null) marks the list as
        // loaded, and drawCloudDevices then shows the empty card.
        if (rawList.isEmpty()) {
            setCloudValidCloudDeviceList(emptyList())
            drawCloudDevices(ctx)
            return
        }

        // Built with BLOCKED_ALL and an INSTANCE_BLOCKED override set to false, then handed to
        // DataLoadCallback along with the dialog and offline card controllers.
        val featureFlags = FeatureFlags(
            FeatureFlags.BLOCKED_ALL,
            hashMapOf(
                "INSTANCE_BLOCKED" to false
            )
        )
        val storeManager = dataStoreManager
        val traceId = fragmentTraceId
        CoroutineLauncher.launch(
            storeManager,
            traceId,
            DataLoadCallback(
                ctx,
                this,
                featureFlags,
                dialogController,
                offlineCardController
            )
        ) {
            // Runs inside the launched coroutine with the same store manager and trace id passed
            // to CoroutineLauncher.
            InstanceRestore(rawList, storeManager, traceId).validate()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Every result is logged with the fragment trace id, including ones handed on to super.
        AppLog.logInfoWithTraceId(
            TAG,
            "Got activityResult requestCode $requestCode/ resultCode: $resultCode",
            fragmentTraceId,
            true
        )
        // Only request code 4030 reloads the device list from local backups. Any other code goes
        // to the base class.
        if (requestCode == 4030) {
            val ctx = context
            if (ctx == null) {
                return
            }
            readValidateDrawCloudDeviceList(ctx)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Controllers are built before super.onCreate. restoreController takes dialogController and
     * offlineSnackbarController, so those two must be created first. Unlike the others,
     * restoreController is not registered through addController.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        phoneNumberViewModel = ViewModelProvider(this)[OnboardingViewModel::class.java]
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        restoreController = RestoreController(
            this,
            dialogController,
            offlineSnackbarController,
            fragmentSnackbar
        )
        offlineCardController = addController(ErrorStateHandler(this, R.id.offlineCard))
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val ctx = context ?: return
        setupCallCsLink(ctx)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val arr = this.binding
        arr.headlineTxt.text = getString(
            R.string.select_restore_option_headline_2,
            getString(R.string.service_name)
        )
        setupRestoreWithAppId()
        setupRestoreWithPhoneNumber()
        val ctx = view.context
        // A list that is already known (field or intent) is drawn right away. Otherwise the
        // backups are read and validated first, so a list from an earlier load skips validation.
        if (getCloudValidCloudDeviceList() != null) {
            drawCloudDevices(ctx)
        } else {
            readValidateDrawCloudDeviceList(ctx)
        }
    }
}
