package views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import crypto.PreferenceCipher
import no.calvadex.mobile.R

/**
 * View helpers used by the hand-written bindings and the activities: finding a layout's views by
 * id, the activity's root view, the action bar set-up and drawable tinting.
 */
object ViewFinder {

    /**
     * The view with [id] inside [rootView]'s children, or null when there is none (also when
     * [rootView] is not a group). The bindings throw their own "Missing required view" on null.
     */
    @JvmStatic
    fun findChildView(rootView: View, id: Int): View? {
        if (rootView !is ViewGroup) {
            return null
        }
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<View>(id)
            if (view != null) {
                return view
            }
        }
        return null
    }

    /** Same lookup as [findChildView]. */
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = findChildView(rootView, id)

    /** Same lookup as [findChildView]. */
    @JvmStatic
    fun find(rootView: View, id: Int): View? = findChildView(rootView, id)

    /** The root view of the activity's window. */
    @JvmStatic
    fun findRootView(activity: Activity): View = activity.window.decorView

    /** Sets the action bar's title from a string resource and whether it shows the up arrow. */
    @JvmStatic
    fun setUpActionBar(activity: AppCompatActivity, titleRes: Int, showUp: Boolean) {
        setupActionBar(activity, activity.getString(titleRes), showUp)
    }

    /** Sets the action bar's title and whether it shows the up arrow; no-op without an action bar. */
    @JvmStatic
    fun setupActionBar(activity: AppCompatActivity, title: CharSequence?, showUp: Boolean) {
        val actionBar = activity.supportActionBar ?: return
        actionBar.title = title
        actionBar.setDisplayHomeAsUpEnabled(showUp)
    }

    /** Tints [drawable] in place with the colour resource [colorRes]. */
    @JvmStatic
    fun tintDrawable(colorRes: Int, context: Context, drawable: Drawable) {
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes))
    }

    /** Same as [setUpActionBar]: the title from a string resource, and the up arrow or not. */
    @JvmStatic
    fun setupToolbar(activity: AppCompatActivity, titleRes: Int, showUp: Boolean) = setUpActionBar(activity, titleRes, showUp)

    /** Same as [setupActionBar]. */
    @JvmStatic
    fun setupToolbar(activity: AppCompatActivity, title: CharSequence?, showUp: Boolean) = setupActionBar(activity, title, showUp)

    /** Same as [setupActionBar]. */
    @JvmStatic
    fun setupToolbarWithTitle(activity: AppCompatActivity, title: CharSequence?, showUp: Boolean) =
        setupActionBar(activity, title, showUp)

    /** The activity's toolbar view (id toolbar); it must be in the layout. */
    @JvmStatic
    fun getToolbar(activity: Activity): View = ActivityCompat.requireViewById<View>(activity, R.id.toolbar)

    /**
     * An intent that starts [target], carrying [extras] when there are any. Callers pass a
     * fragment's activity, which is there while they run.
     */
    @JvmStatic
    fun createIntent(context: Context?, target: Class<*>, extras: Bundle?): Intent =
        Intent(context!!, target).also { intent -> extras?.let { intent.putExtras(it) } }

    /** Draws [drawable] in the colour resource [colorRes] (its own colours replaced). */
    @JvmStatic
    fun colorFilter(colorRes: Int, context: Context, drawable: Drawable) {
        drawable.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN)
    }

    /**
     * The user's identifier from the value stored under "INP.IN" (the instance name, kept
     * encrypted there); "" when nothing is stored.
     */
    @JvmStatic
    fun toUserIdentifier(stored: String): String = PreferenceCipher.decrypt(stored)

    /** [toUserIdentifier] under the name the input-code reader uses. */
    @JvmStatic
    fun normalize(stored: String): String = toUserIdentifier(stored)
}
