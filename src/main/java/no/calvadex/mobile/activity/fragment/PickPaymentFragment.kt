/*
 * Lets the user choose a payment method and hands the choice back to the calling activity as its
 * result. onCreate reads a PickPaymentQuery from the activity's intent and registers the two
 * controllers. onViewCreated wires the new-payment button, and every onResume reloads the list
 * through PaymentDataLoader. A method picked on the new-payment screen comes back under request
 * code 2013 and is passed straight on through setResultAndFinish, while any result under 4020 only
 * reloads the list.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.cache.RefreshMode
import app.ui3.FragmentErrorStateHandler
import app.ui3.PasswordErrorController
import launch.CoroutineLauncher
import app.payment.DataLoadCallback
import app.ui2.AppLog
import app.model.parcel.PickPaymentQuery
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import payment.PaymentDataLoader
import app.payment3.PaymentMethodOption
import app.context.FragmentStateChecker

class PickPaymentFragment : FragmentControllerBase(R.layout.fragment_pick_payment) {
    val binding by FragmentStateChecker.viewBinding(this, PickPaymentBinder)

    private lateinit var dialogController: PasswordErrorController
    private lateinit var offlinePageController: FragmentErrorStateHandler
    lateinit var pickPaymentQuery: PickPaymentQuery

    companion object {
        private val TAG = PickPaymentFragment::class.java.name

        /** The new-payment button: the new-payment screen opens, its pick coming back under 2013. */
        @JvmStatic
        fun handlePaymentClick(fragment: PickPaymentFragment, context: android.content.Context, query: PickPaymentQuery, view: View) {
            fragment.startActivityForResult(PickNewPaymentIntents.createIntent(context, query.checkoutReason, query.validatedEvent), 2013)
        }
    }

    /**
     * Returns early when the view is not available or the fragment is detached, because both
     * binding and context are needed below.
     */
    private fun populateList() {
        if (!FragmentStateChecker.isViewAvailable(this)) {
            return
        }

        val context = context ?: return

        // Each call empties the right container before loading, so a reload does not keep views
        // from the previous load.
        binding.left.visibility = View.GONE

        binding.right.removeAllViews()

        val refreshMode = RefreshMode.NORMAL_UPDATED
        val dataLoader = PaymentDataLoader(dataStoreManager, fragmentTraceId, refreshMode, null)
        // dialogController and offlinePageController are lateinit; onCreate either sets both or
        // throws, and it runs before onResume, so they are set by the time this runs.
        val callback = DataLoadCallback(context, this,
                dialogController, offlinePageController, 3)
        CoroutineLauncher.launch(dataStoreManager, fragmentTraceId, callback, dataLoader)
    }

    /**
     * Returns the option to the calling activity under the extra key p9.a with RESULT_OK and
     * finishes it; nothing happens when the fragment has no activity.
     */
    fun setResultAndFinish(methodOfPayment: PaymentMethodOption) {
        (activity)?.run {
            val intent = Intent()
                    .putExtra("p9.a", methodOfPayment)

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun setupPickNewPayment() {
        // Local copies are captured so the click listener uses the context and query as they were
        // when the button was wired.
        val context = context
        val pickPaymentQuery = pickPaymentQuery

        // With a null context the button gets no listener at all.
        if (context != null) {
            binding.button.setOnClickListener {
                startActivityForResult(PickNewPaymentIntents.createIntent(context,
                        pickPaymentQuery.checkoutReason, pickPaymentQuery.validatedEvent), 2013)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.logInfo(TAG,
                "Got activityResult requestCode " +
                        "$requestCode/ resultCode: $resultCode", true)

        when (requestCode) {
            2013 -> {
                // A cancelled pick, a null intent or a missing extra is ignored, and this screen
                // stays open.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val methodOfPayment =
                            data.getParcelableExtra<PaymentMethodOption>(
                                    "p9.a")

                    if (methodOfPayment != null) {
                        setResultAndFinish(methodOfPayment)
                    }
                }
            }
            // The list is reloaded for 4020 whatever the result code is.
            4020 -> { populateList() }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupPickNewPayment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The query and both controllers are set up before super.onCreate is called.
        var pickPaymentQuery: PickPaymentQuery? = null

        val activity = activity
        if (activity != null) {
            val intent = activity.intent
            if (intent != null) {
                // From API 33 the typed getParcelableExtra is used; older releases fetch a
                // Parcelable and cast it with as?, so an extra of another type counts as missing.
                if (Build.VERSION.SDK_INT >= 33) {
                    pickPaymentQuery = intent.getParcelableExtra("Q8.E", PickPaymentQuery::class.java)
                } else {
                    pickPaymentQuery = @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>("Q8.E") as? PickPaymentQuery
                }
            }
        }

        if (pickPaymentQuery != null) {
            this.pickPaymentQuery = pickPaymentQuery

            dialogController = addController(
                    PasswordErrorController(this, dataStoreManager, fragmentTraceId))
            offlinePageController = addController(FragmentErrorStateHandler(this, R.id.container))

            super.onCreate(savedInstanceState)
        } else {
            // Reached when the activity, its intent or the Q8.E extra is missing, so the fragment
            // never runs without a query.
            throw IllegalStateException()
        }
    }

    override fun onResume() {
        super.onResume()
        populateList()
    }
}
