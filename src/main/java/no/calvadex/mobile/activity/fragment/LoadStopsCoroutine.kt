package no.calvadex.mobile.activity.fragment

import androidx.paging.PagingData as PageData

class LoadStopsCoroutine(private val fragment: PickLocationFragment, private val list: PageData<*>) {

    /**
     * A null adapter makes this a no-op.
     */
    suspend fun run() {
        fragment.stopAdapter?.submitList(list)
    }
}
