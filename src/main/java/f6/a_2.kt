package f6

/** Hilt's entry point to the bound @DisableFragmentGetContextFix flags. */
typealias a_2 = dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint
