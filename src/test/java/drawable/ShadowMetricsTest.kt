/*
 * Pins the padding ShadowMetrics gives for a 10 px corner radius and a 4 px shadow: 4 across and 6
 * down without corners. With corners, each grows by the corner inset.
 */
package drawable

import org.junit.Assert.assertEquals
import org.junit.Test

class ShadowMetricsTest {
    @Test
    fun withoutCornersThePaddingIsTheShadow() {
        assertEquals(4f, ShadowMetrics.horizontalPadding(10f, 4f, false), 0f)
        assertEquals(6f, ShadowMetrics.verticalPadding(10f, 4f, false), 0f)
    }

    @Test
    fun cornersAddTheirInset() {
        // 1 - cos(45°) of a 10 px radius is about 2.93 px.
        assertEquals(6.93f, ShadowMetrics.horizontalPadding(10f, 4f, true), 0.01f)
        assertEquals(8.93f, ShadowMetrics.verticalPadding(10f, 4f, true), 0.01f)
    }
}
