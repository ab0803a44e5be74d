package app.datetime.picker

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The state of [DateTimePickerFragment] that outlives its views: [updated] is set whenever the
 * picked date changes, and the fragment redraws its date button on it.
 */
class DateTimePickerViewModel : ViewModel() {
    val updated: MutableLiveData<Boolean> = MutableLiveData()
}

/** The picker's view model, scoped to [fragment] (looked up as [ViewModelLookup] variant 0 does). */
fun DateTimeViewModel(fragment: Fragment): DateTimePickerViewModel =
    ViewModelLookup(fragment, 0).invoke() as DateTimePickerViewModel
