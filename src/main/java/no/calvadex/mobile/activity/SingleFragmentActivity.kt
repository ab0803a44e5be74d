/*
 * Base for screens that show exactly one fragment, whose class is taken from the subclass's
 * generic type argument. onCreate inflates a layout with a fragment container. Unless the fragment
 * manager already holds a fragment under SINGLE_FRAGMENT_TAG, it creates one by reflection, gives
 * it the launch extras and adds it under that tag. singleFragment looks the fragment up by the
 * same tag. handleUp finishes when the target activity sits directly below in the app's activity
 * stack and starts the target otherwise.
 */
package no.calvadex.mobile.activity

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import no.calvadex.mobile.activity.AbstractActivity as ActivityCallbacks
import app.context.ContextUtils
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.application.DataApplication
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.restful.TraceId
import util.StringUtils
import views.ViewFinder
import java.lang.reflect.ParameterizedType

abstract class SingleFragmentActivity<T : BaseScreenFragment> : ActivityCallbacks() {
    private fun createNewFragmentInstance(): T {
        // Reads the first type argument of the direct superclass. For example, a class declared as
        // Hilt_RenewTicketActivity<RenewTicketFragment> yields RenewTicketFragment. If that
        // superclass is not parameterized, this cast throws ClassCastException.
        val superClass = javaClass.genericSuperclass as ParameterizedType
        val fragmentClass = superClass.actualTypeArguments[0] as Class<T>
        try {
            // Needs a public no-argument constructor. Reflection failures are rethrown as
            // AppException with a fresh trace id.
            return fragmentClass.newInstance()
        } catch (e: InstantiationException) {
            throw AppException(e, TraceId(StringUtils.appendRandomSuffix(StringBuilder("kkdroid-"))), false)
        } catch (e: IllegalAccessException) {
            throw AppException(e, TraceId(StringUtils.appendRandomSuffix(StringBuilder("kkdroid-"))), false)
        }
    }

    /**
     * Returns the fragment that onCreate added under the shared tag, so it is only usable once
     * that fragment exists.
     */
    val singleFragment: T
        get() = supportFragmentManager.findFragmentByTag(SINGLE_FRAGMENT_TAG) as T

    fun handleUp(item: MenuItem, target: Class<out Activity>): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED)
            if (applicationContext != null) {
                val application: DataApplication = ContextUtils.getDataApplication(applicationContext)
                val name = target.name
                // Whether the target is the activity right below the top of the stack
                val activityNames = application.activityStack.activityNames
                var isBelowTop = false
                // The walk stops at the second-to-last entry. For example, with [Main, Settings,
                // Stats] it skips one and compares Settings, the entry just under the current
                // screen. Fewer than two entries means nothing is below.
                if (activityNames.size >= 2) {
                    val iterator = activityNames.iterator()
                    for (i in 0 until activityNames.size - 2) {
                        iterator.next()
                    }
                    isBelowTop = iterator.next() == name
                }
                // When the target is not directly below, a new instance of it is started and this
                // screen stays open. Only otherwise does the code reach finish.
                if (!isBelowTop) {
                    startActivity(
                        ViewFinder.createIntent(
                            applicationContext,
                            target,
                            null
                        )
                    )
                    return true
                }
            }
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.single_fragment)
        // A fragment the fragment manager restored after recreation is kept, so a second copy is
        // not added.
        if (supportFragmentManager.findFragmentByTag(SINGLE_FRAGMENT_TAG) == null) {
            val fragment: Fragment = createNewFragmentInstance() as Fragment
            // The fragment reads what the screen was started with as its arguments.
            fragment.arguments = intent.extras
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.add(
                R.id.fragmentContainer,
                fragment,
                SINGLE_FRAGMENT_TAG
            )
            ft.commit()
        }
    }

    companion object {
        const val SINGLE_FRAGMENT_TAG = "single__secret"
    }
}
