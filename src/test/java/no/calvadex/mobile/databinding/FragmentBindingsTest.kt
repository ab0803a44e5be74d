/*
 * Checks the generated view bindings and the fragment lookup against real views. A complete layout
 * gives binding fields that are the very views findViewById returns. An empty root makes bind
 * throw a NullPointerException that names the missing id. The lookup finds a fragment from its
 * root view.
 */
package no.calvadex.mobile.databinding

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.FragmentLookup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bindings written from their layouts find their views, and name the first one missing. */
@RunWith(RobolectricTestRunner::class)
class FragmentBindingsTest {
    /**
     * A fresh activity for each test, since JUnit makes a new test instance per method; it gives
     * the inflater a themed context.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun purchasesListBindingFindsItsViews() {
        val root = LayoutInflater.from(activity).inflate(R.layout.list_purchases_fragment, null)
        val binding = ListPurchasesFragmentBinding.bind(root)
        assertSame(root.findViewById<View>(R.id.purchase_list_grp), binding.purchaseListGrp)
        assertSame(root.findViewById<View>(R.id.loading_grp), binding.loadingGrp)
        assertSame(root.findViewById<View>(R.id.no_tickets_grp), binding.noTicketsGrp)
    }

    @Test
    fun paymentInputBindingNamesTheMissingView() {
        val root = FrameLayout(activity)
        try {
            // The empty FrameLayout has none of the layout's views, so bind must throw; fail()
            // catches it returning normally.
            PaymentInputFragmentBinding.bind(root)
            fail()
        } catch (e: NullPointerException) {
            // The message also serves as the assertion's message, so a failure shows which view
            // was named.
            assertTrue(e.message!!, e.message!!.endsWith("id/web_view"))
        }
    }

    @Test
    fun lookupFindsTheHostFragment() {
        val fragment = HostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(fragment, FragmentLookup(fragment.requireView(), 9).invoke())
    }
}

/** A fragment with a plain view, for the lookup. */
class HostFragment : Fragment() {
    /**
     * A bare FrameLayout gives the fragment a root view without any layout resource.
     */
    override fun onCreateView(inflater: LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?): View =
        FrameLayout(inflater.context)
}
