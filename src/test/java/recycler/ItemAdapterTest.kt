/*
 * Subclasses ItemAdapter as a one-item adapter that records the parent it is given. It checks that
 * createViewHolder hands onCreateViewHolder the RecyclerView passed in, and that the adapter's
 * dataObservable is the adapter object itself.
 */
package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ItemAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    private class Adapter : ItemAdapter() {
        // Set only by onCreateViewHolder, so it stays null unless a holder was created.
        var parentSeen: RecyclerView? = null

        override fun getItemCount() = 1

        override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
            parentSeen = parent
            return Holder(View(parent.context))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    @Test
    fun holdersAreMadeForTheRecyclerViewItself() {
        val adapter = Adapter()
        val recyclerView = RecyclerView(context)
        // createViewHolder is called directly with a bare RecyclerView as parent, with no layout
        // pass and no adapter attached to the view.
        adapter.createViewHolder(recyclerView, 0)
        assertSame(recyclerView, adapter.parentSeen)
    }

    @Test
    fun itsChangeNotificationsGoThroughTheAdapter() {
        val adapter = Adapter()
        // assertSame compares identity, so a copy or a wrapper of the adapter would fail here.
        assertSame(adapter, adapter.dataObservable)
    }
}
