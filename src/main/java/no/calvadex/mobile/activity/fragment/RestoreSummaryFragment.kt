/*
 * Shows the end of a restore: a title, a notice when some tickets could not be restored, and a
 * button to the purchase list. The outcome comes from a RestoreStatus bundle stored under "f9.d"
 * in the activity's intent. onViewCreated reads that bundle and throws if it is missing. Each
 * onResume asks for the profile through ProfileLoader and passes the answer to a
 * RegistrationCallback.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import app.account.ProfileLoader
import account.RegistrationCallback
import app.ui3.PasswordErrorController
import databinding.RestoreSummaryFragmentBinding
import dialer.phoneUri
import extensions.viewBinding
import format.normalize
import helpers.applyWindowInsets
import helpers.singleResponse
import links.link
import app.cloud.RestoreStatus
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase

class RestoreSummaryFragment : FragmentControllerBase(R.layout.restore_summary_fragment) {
    companion object {
        val TAG: String = RestoreSummaryFragment::class.java.name

        /** The dial link's click handler, as its listener calls it. */
        @JvmStatic
        fun onDialLinkClick(fragment: RestoreSummaryFragment, context: Context, clicked: View) =
            fragment.onDialLinkClick(context)

        /** The button's click handler, as its listener calls it. */
        @JvmStatic
        fun onViewCreatedClick(fragment: RestoreSummaryFragment, view: View, clicked: View) =
            fragment.onViewCreatedClick(view)
    }

    val binding by viewBinding(RestoreSummaryFragmentBinding::bind)

    private lateinit var dialogController: PasswordErrorController

    override fun onCreate(savedInstanceState: Bundle?) {
        dialogController = addController(
            PasswordErrorController(
                fragment = this,
                dataStoreManager = getDataStoreManager(),
                traceId = getFragmentTraceId()
            )
        )

        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the profile is requested again each time; it is skipped while
        // the fragment is detached.
        context?.let { setupRegistrationCard(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleText.text = getString(
            R.string.restore_completed,
            getString(R.string.app_name)
        )

        // A missing "f9.d" bundle, or no activity at all, throws IllegalStateException.
        activity?.intent?.getBundleExtra("f9.d")?.let {
            val restoreStatus = RestoreStatus(it)
            setupIncompleteInfo(restoreStatus)
        } ?: throw IllegalStateException()

        binding.showPurchasesButton.setOnClickListener { onViewCreatedClick(view) }
        applyWindowInsets(view)
    }

    private fun setupRegistrationCard(context: Context) {
        val dataStoreManager = getDataStoreManager()
        val traceId = getFragmentTraceId()

        dataStoreManager.singleResponse(
            traceId = traceId,
            completion = RegistrationCallback(
                context = context,
                fragment = this
            ),
            servicePromise = ProfileLoader(
                dataStoreManager = dataStoreManager,
                traceId = traceId
            )
        )
    }

    private fun setupDownloadTicketLink(context: Context, restoreStatus: RestoreStatus) {
        // The stored instance name is read from the same "INP.IN" key of the packageName +
        // "_preferences" file and normalized.
        val instanceName = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .getString("INP.IN", "")
            .orEmpty()
            .normalize

        // The message gets the available count and the shortfall, which is total minus available.
        // For example, total 5 and available 3 give 3 and 2, followed by the app display name, the
        // instance label and the stored instance name.
        binding.incompleteInfoText.text = getString(
            R.string.restore_status_unavailable,
            restoreStatus.available,
            restoreStatus.total - restoreStatus.available,
            getString(R.string.app_display_name),
            getString(R.string.instance_name),
            instanceName
        ).link { onDialLinkClick(context) }
        // Without LinkMovementMethod the link span would not respond to taps.
        binding.incompleteInfoText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupIncompleteInfo(restoreStatus: RestoreStatus) {
        // The notice container stays hidden unless some tickets are missing, as when 3 of a total
        // of 5 are available.
        if (restoreStatus.available != restoreStatus.total) {
            context?.let { setupDownloadTicketLink(it, restoreStatus) }
            binding.incompleteInfoContainer.visibility = View.VISIBLE
        }
    }

    private fun onViewCreatedClick(view: View) {
        // Opens the purchase list using the clicked view's context.
        startActivity(
            ListPurchasesFragment.createIntent(
                view.context
            )
        )
    }

    private fun onDialLinkClick(context: Context) {
        // Opens the dialer with the number filled in; the call itself is not placed.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = context.phoneUri
        startActivity(intent)
    }
}
