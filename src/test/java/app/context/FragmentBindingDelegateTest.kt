/*
 * Checks under Robolectric that a binding delegated to FragmentBindingDelegate wraps the
 * fragment's current view and is returned unchanged on repeated reads while that view lives. After
 * detach and attach replace the view, a new binding wraps the new view.
 */
package app.context

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentBindingDelegateTest {

    class TestBinding(val root: View) : viewbinding.ViewBinding

    class BoundFragment : Fragment() {
        /**
         * The factory gets a view and wraps it, and the assertions below expect that view to be
         * the fragment's requireView().
         */
        val binding: TestBinding by FragmentBindingDelegate(this) { TestBinding(it) }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(requireContext())
    }

    @Test
    fun bindsTheCurrentViewAndRebindsAfterTheViewIsDestroyed() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BoundFragment()
        val manager = activity.supportFragmentManager
        // commitNow runs the transaction at once, so onCreateView has run before binding is first
        // read.
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val first = fragment.binding
        assertSame(fragment.requireView(), first.root)
        assertSame(first, fragment.binding)

        // Detaching destroys the view; attaching again gives the fragment a new one.
        manager.beginTransaction().detach(fragment).commitNow()
        manager.beginTransaction().attach(fragment).commitNow()

        val second = fragment.binding
        assertNotSame(first, second)
        assertSame(fragment.requireView(), second.root)
    }
}
