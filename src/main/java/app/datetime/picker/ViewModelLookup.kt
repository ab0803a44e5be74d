/*
 * Returns, by variant on each call, one value for a view-model lookup: the picker's view model,
 * the activity's store, creation extras or factory, or the fragment itself.
 */
package app.datetime.picker

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelLookup(private val fragment: Fragment, private val variant: Int) :
    () -> Any?  {

    override fun invoke(): Any? {
        val owner = fragment
        when(variant){
            0->{
                // The provider uses the fragment's own store, so the view model lives as long as
                // this fragment does.
                val provider = ViewModelProvider(owner.viewModelStore, owner.defaultViewModelProviderFactory ,owner.defaultViewModelCreationExtras)
                return provider[DateTimePickerViewModel::class]
            }
            1->{
                // requireActivity throws if the fragment is not attached to an activity.
                return owner.requireActivity().viewModelStore
            }
            2->{
                return owner.requireActivity().defaultViewModelCreationExtras
            }
            3->{
                return owner.requireActivity().viewModelStore
            }
            4->{
                return owner.requireActivity().defaultViewModelCreationExtras
            }
            5->{
                return owner.requireActivity().defaultViewModelProviderFactory
            }
            else->{
                return owner
            }
        }
    }
}
