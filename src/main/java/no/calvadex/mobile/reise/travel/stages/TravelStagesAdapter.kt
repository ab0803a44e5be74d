/*
 * Backs the travel-stage list with one flat, ordered list of rows and leaves view types, view
 * creation and binding to a delegate manager whose delegates are registered once in init. Rows are
 * added through addItem or addAll, and each insertion is notified to the RecyclerView. An
 * expandable row's delegate calls back into the adapter, which swaps in a copy with the new state
 * and then inserts or removes that row's intermediate rows right after it.
 */
package no.calvadex.mobile.reise.travel.stages

import app.travel.adapters.StageAdapter
import app.travel.adapters.TravelStageAdapter
import app.travel.adapters.TravelStageDelegate
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.datastore.AppComponents
import delegates.DelegateAdapterManager
import no.calvadex.mobile.restful.TraceId

class TravelStagesAdapter(
    dataStoreManager: AppComponents,
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
    val traceId: TraceId,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: Context = activity
    /**
     * The manager reads this list for both view type and binding, so it must change only together
     * with a matching notify call.
     */
    val items: ArrayList<TravelStage> = ArrayList()
    val adapterManager = DelegateAdapterManager()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = adapterManager.getItemViewType(position, items)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        adapterManager.onBindViewHolder(items, position, holder, DelegateAdapterManager.EMPTY_PAYLOADS)
    }

    fun onCreateViewHolder(
        parent: RecyclerView,
        viewType: Int,
    ): RecyclerView.ViewHolder = adapterManager.onCreateViewHolder(parent, viewType)

    // The rows are only ever shown in a RecyclerView, the parent the delegates are made for.
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = onCreateViewHolder(parent as RecyclerView, viewType)

    /**
     * Runs after items and adapterManager exist, because Kotlin runs property initialisers and
     * init blocks in declaration order.
     */
    init {
        // Replaces an expandable row with a copy in the given state, and shows or hides its
        // intermediate rows right after it
        val stageAdapter =
            StageAdapter { expandable: Expandable, state: ExpandState ->
                val position = items.indexOf(expandable)
                // indexOf matches by data-class equality, so the first row equal in intermediates,
                // colours and state is used; -1 means no such row and the callback does nothing.
                if (position >= 0) {
                    // The row is replaced by a copy because the data class is immutable.
                    items[position] = expandable.copy(state = state)
                    notifyItemChanged(position)
                    // Example: an expandable at 3 with 4 intermediates; expanding inserts them at
                    // 4 to 7, collapsing clears subList(4, 8), so collapsing assumes those rows
                    // still follow it.
                    val count = expandable.intermediates.size
                    if (state == ExpandState.EXPANDED) {
                        items.addAll(position + 1, expandable.intermediates)
                        notifyItemRangeInserted(position + 1, count)
                    } else {
                        items.subList(position + 1, position + 1 + count).clear()
                        notifyItemRangeRemoved(position + 1, count)
                    }
                }
            }

        adapterManager.addDelegate(StageAdapter(traceId, 1))
        adapterManager.addDelegate(StageAdapter(traceId, 0))
        adapterManager.addDelegate(StageAdapter(traceId, 2))
        // Registers the delegate that carries the expand callback, so its expand and collapse
        // requests reach the list update above.
        adapterManager.addDelegate(stageAdapter)
        adapterManager.addDelegate(TravelStageAdapter(0))
        adapterManager.addDelegate(TravelStageAdapter(2))
        adapterManager.addDelegate(StageAdapter(traceId, 3))
        adapterManager.addDelegate(
            TravelStageDelegate(
                dataStoreManager,
                fragmentManager,
                traceId,
            ),
        )
        adapterManager.addDelegate(TravelStageAdapter(1))
    }

    /**
     * Inserts the stages as a block starting at i and keeps their order: the stage at index k
     * lands at i + k, and each insertion is notified on its own.
     */
    fun addAll(
        i: Int,
        travelStages: List<TravelStage>,
    ) {
        travelStages.forEachIndexed { index, item -> addItem(item, i + index) }
    }

    /** Inserts [travelStages] at [i], as [addAll] does. */
    fun insertItems(
        i: Int,
        travelStages: List<TravelStage>,
    ) = addAll(i, travelStages)

    fun addItem(
        travelStage: TravelStage,
        i: Int,
    ) {
        items.add(i, travelStage)

        // The fragment always adds expandables COLLAPSED, so for its rows this branch adds nothing
        // further.
        if (travelStage is Expandable) {
            addAll(
                items.size,
                when (travelStage.state) {
                    ExpandState.COLLAPSED -> emptyList()
                    ExpandState.EXPANDED -> travelStage.intermediates
                },
            )
        }

        notifyItemRangeInserted(i, 1)
    }
}
