package app.ui3

import android.content.Context
import android.content.Intent
import app.context.ContextUtils
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as HostActivity
import app.datastore.AppComponents
import app.model.parcel.FragmentSnackbar
import no.calvadex.mobile.activity.fragment.FragmentSnackbarProvider
import java.util.UUID
import no.calvadex.mobile.restful.TraceId

/**
 * Forwards each lifecycle callback to its registered controllers before the framework
 * implementation runs.
 *
 * Its subclasses are bottom sheets (they read their arguments and target fragment, and look up
 * the sheet's frame in their dialog), so the host is a bottom-sheet dialog fragment.
 */
open class BaseActivity : HostActivity(), FragmentSnackbarProvider {
    /** The one snackbar the sheet shows at a time (its loading and offline snackbars). */
    private val snackbar: FragmentSnackbar by lazy { FragmentSnackbar() }

    override fun getFragmentSnackbar(): FragmentSnackbar = snackbar

    /**
     * Controllers run in the order they were added; there is no way to remove one.
     */
    private val controllers = ArrayList<FragmentController>()

    lateinit var dataStoreManager: AppComponents

    /**
     * One random id per activity instance, shared by the requests made from it.
     */
    val traceId: TraceId = TraceId("kkdroid-${UUID.randomUUID()}")

    /**
     * Returns its argument so registration can be chained at the point of construction.
     */
    fun addController(controller: FragmentController): FragmentController {
        controllers.add(controller)
        return controller
    }

    /** A sheet has no Hilt base of its own: its data store manager is the application's. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        dataStoreManager = ContextUtils.getDataApplication(context).dataStoreManager
    }

    /**
     * Only controllers added before this call see onCreate; later ones get only the callbacks that
     * follow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        for (controller in controllers) {
            controller.onCreate(savedInstanceState)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Final so a subclass cannot skip the controller dispatch; onCreate and onActivityResult stay
     * open and must call super to keep it.
     */
    final override fun onStart() {
        for (controller in controllers) {
            controller.onStart()
        }
        super.onStart()
    }

    final override fun onStop() {
        for (controller in controllers) {
            controller.onStop()
        }
        super.onStop()
    }

    final override fun onResume() {
        for (controller in controllers) {
            controller.onResume()
        }
        super.onResume()
    }

    final override fun onPause() {
        for (controller in controllers) {
            controller.onPause()
        }
        super.onPause()
    }

    final override fun onDestroy() {
        for (controller in controllers) {
            controller.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * Controllers write into the same Bundle before the framework saves, so their keys must not
     * clash.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        for (controller in controllers) {
            controller.onSaveInstanceState(outState)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Every controller receives every result, so each must ignore request codes it did not start.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        for (controller in controllers) {
            controller.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
