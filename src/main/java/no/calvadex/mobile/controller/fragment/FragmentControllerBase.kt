/*
 * Fragment base class with injected data store, feature flag and Apollo client fields that
 * forwards lifecycle, activity result and permission callbacks to attached controllers, in the
 * order they were added. Most callbacks reach controllers before the superclass runs.
 * onViewCreated runs the superclass first, so controllers get a created view. Permission results
 * go only to the controllers.
 */
package no.calvadex.mobile.controller.fragment

import app.account.FeatureFlagManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui3.FragmentController
import dagger.hilt.android.AndroidEntryPoint
import app.datastore.AppComponents
import com.apollographql.apollo3.ApolloClient
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
open class FragmentControllerBase : Hilt_FragmentControllerBase {

    constructor() : super()
    constructor(layoutRes: Int) : super(layoutRes)

    @Inject lateinit var dataStoreManager: AppComponents

    /** The injected data store manager, for callers that ask for it by its getter's name. */
    @JvmName("dataStoreManagerOf")
    fun getDataStoreManager(): AppComponents = dataStoreManager

    @Inject lateinit var featureFlagManager: FeatureFlagManager

    @Inject lateinit var apollo: ApolloClient

    /**
     * Kept in insertion order with duplicates allowed, so a controller added twice gets each
     * callback twice, and removal drops only its first occurrence.
     */
    private val mControllers = ArrayList<FragmentController>()

    /**
     * Returns the same controller with its concrete type, so it can be added and assigned in one
     * expression.
     */
    fun <T : FragmentController> addController(controller: T): T {
        mControllers.add(controller)
        return controller
    }

    fun removeController(controller: FragmentController) {
        mControllers.remove(controller)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Controllers must not add or remove controllers inside this loop or the other loops over
        // the live list, since ArrayList iteration would throw ConcurrentModificationException.
        // Only onViewCreated iterates a copy.
        for (controller in mControllers) {
            controller.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only controllers added before this point, for example in a subclass initializer, receive
        // onCreate.
        for (controller in mControllers) {
            controller.onCreate(savedInstanceState)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        for (controller in mControllers) {
            controller.onDestroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        for (controller in mControllers) {
            controller.onPause()
        }
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        for (controller in mControllers) {
            controller.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        for (controller in mControllers) {
            controller.onResume()
        }
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        for (controller in mControllers) {
            controller.onSaveInstanceState(outState)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        for (controller in mControllers) {
            controller.onDestroyView()
        }
        super.onDestroyView()
    }

    override fun onStart() {
        for (controller in mControllers) {
            controller.onStart()
        }
        super.onStart()
    }

    override fun onStop() {
        for (controller in mControllers) {
            controller.onStop()
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Over a copy: a controller's view can add controllers of its own (the route card does).
        for (controller in mControllers.toList()) {
            controller.onViewCreated(view, savedInstanceState)
        }
    }
}
