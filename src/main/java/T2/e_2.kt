package T2

import androidx.compose.ui.geometry.isSimple
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderKt
import kotlin.reflect.jvm.internal.impl.name.FqName

/** Package-fragment lookups of kotlin-reflect in compiled form ([N]); whether a rounded rectangle is simple ([D]). */
object e_2 {
    /** Whether all four corners of [rect] have the same radius. */
    @JvmStatic
    fun D(rect: androidx.compose.ui.geometry.RoundRect): Boolean = rect.isSimple

    /** The package fragments [provider] holds for [fqName]. */
    @JvmStatic
    fun N(provider: PackageFragmentProvider, fqName: FqName): List<PackageFragmentDescriptor> =
        PackageFragmentProviderKt.packageFragments(provider, fqName)
}
