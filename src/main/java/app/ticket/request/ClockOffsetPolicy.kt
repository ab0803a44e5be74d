/*
 * Makes a TimePattern repeat forever. Each pick shifts the time by offset and folds it into one
 * period through modulateTime, then asks the pattern, passing a fallback from fallbackTarget. The
 * private field holds either a TimePattern or a TraceId: only the first can pick segments and only
 * the second can be bundled, because each path casts it to one type.
 */
package app.ticket.request

import android.os.Bundle
import app.model.parcel.Bundleable
import no.calvadex.mobile.restful.TraceId
import timing.Modulator
import androidx.compose.animation.core.AnimationVector as Segment
import timing.TimePattern

class ClockOffsetPolicy private constructor(
    // Holds a TraceId or a TimePattern, depending on the constructor used.
    val traceId: Any,
    val pattern: Int,
    val period: Long,
    val offset: Long
) : Modulator, Bundleable {
    /**
     * With cycleLength 3, leadCount 1 and offset 2, period becomes 4,000,000 and offset becomes
     * 2,000,000.
     */
    constructor(
        source: TimePattern,
        pattern: Int,
        offset: Long
    ) : this(source, pattern, (source.cycleLength + source.leadCount) * 1000000L, offset * 1000000L)

    @Suppress("UNUSED")
    constructor(
        traceId: TraceId,
        period: Long,
        offset: Long,
        pattern: Int
    ) : this(traceId, pattern, period, offset)

    override fun isRepeating(): Boolean {
        return true
    }

    // Pattern 1 restarts every cycle; any other pattern runs odd cycles backwards.
    fun modulateTime(time: Long): Long {
        // Example with period 10 and offset 0, at time 13: pattern 1 gives 13 - 10 = 3, while any
        // other pattern is in odd cycle 1 and gives 20 - 13 = 7. A shifted time at or below zero
        // gives 0.
        val value = time + offset
        when {
            value <= 0 -> {
                return 0
            }
            else -> {
                val cycles = value / period
                return when {
                    pattern != 1 && cycles % 2 != 0L -> (cycles + 1) * period - value
                    else -> value - cycles * period
                }
            }
        }
    }

    override fun maxDuration(
        a: Segment,
        b: Segment,
        c: Segment
    ): Long {
        return Long.MAX_VALUE
    }

    override fun pickFirst(
        time: Long,
        a: Segment,
        b: Segment,
        c: Segment
    ): Segment {
        val time2 = modulateTime(time)
        val fallbackPick = fallbackTarget(time, a, c, b)
        val r = (traceId as TimePattern).pickFirst(time2, a, b, fallbackPick)
        return r
    }

    override fun pickSecond(
        time: Long,
        a: Segment,
        b: Segment,
        c: Segment
    ): Segment {
        val time2 = modulateTime(time)
        val fallbackPick = fallbackTarget(time, a, c, b)
        return (traceId as TimePattern).pickSecond(time2, a, b, fallbackPick)
    }

    /**
     * Callers pass c in b's place. Past the first period the fallback is the pattern's second pick
     * at period minus offset; before that it is the caller's c.
     */
    fun fallbackTarget(time: Long, a: Segment, b: Segment, c: Segment): Segment {
        return when {
            time + offset > period -> (traceId as TimePattern).pickSecond(period - offset, a, c, b)
            else -> b
        }
    }

    override fun toBundle(): Bundle {
        return Bundle().apply {
            putString("t", (traceId as TraceId).value)
            putLong("oi", period)
            putLong("ed", offset)
            putInt("pk", pattern)
        }
    }
}
