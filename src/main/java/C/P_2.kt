@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package C

import androidx.compose.foundation.layout.CrossAxisAlignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

/**
 * The measured children of a Row or a Column, as the step that places them (MultiLambda kind 6)
 * reads them; older Compose kept this in its RowColumnMeasurementHelper, which 1.7 no longer has.
 * [b] is the orientation (1 a Row, whose main axis is horizontal; 2 a Column), [e] the cross-axis
 * alignment of children that set none of their own, [f] the children and [g] their placeables,
 * index for index.
 */
class P_2(
    @JvmField val b: Int,
    @JvmField val e: CrossAxisAlignment,
    @JvmField val f: List<Measurable>,
    @JvmField val g: Array<Placeable?>,
)
