package shape

import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.RoundedCornerTreatment

/**
 * The default corner of a Material shape: a rounded one, as Material's own corner-family lookup
 * gives for every family but the cut one. [tag] is the number the compiled code builds it with;
 * the corner is the same for every value.
 */
fun DefaultShapeTreatment(@Suppress("UNUSED_PARAMETER") tag: Int): CornerTreatment = RoundedCornerTreatment()
