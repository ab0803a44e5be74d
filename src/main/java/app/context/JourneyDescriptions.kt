/*
 * Collects standalone helpers that share no state with each other. The largest piece handles
 * SVG-style path strings: parsePathData splits a string into PathSegment commands with their
 * numbers, applyPathData replays them onto an android Path, toPath chains the two, and
 * sameSegments and copyPath work on the parsed arrays. Other helpers resolve colors and drawables
 * from styled attributes, draw a phone-number Compose field, and build a spoken-style text for a
 * TripPattern. Two Room queries check whether a pickup code's stops or zones all exist locally.
 * The rest read and write preferences, align integers to a step and read an AppVersion from a
 * stream.
 */
package app.context

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources as AppResources
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery as QueryPool
import androidx.room.util.query
import app.compose.SemanticsLambda
import androidx.core.content.ContextCompat as ColorResources
import androidx.appcompat.widget.TintTypedArray as AttributeHolder
import app.graphics.PathSegment
import duration.Duration as Duration2
import androidx.core.os.HandlerCompat as HandlerApi28
import prefs.PreferenceChangeListener
import app.phone.PhoneNumberTransformation
import util.StringUtils
import androidx.compose.foundation.layout.Spacer
import app.version.AppVersion
import com.google.i18n.phonenumbers.PhoneNumberUtil
import countries.Country
import app.ui2.DateUtils as AppDateUtils
import app.ui2.LocaleUtils
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.reise.model.entur.FootLeg
import no.calvadex.mobile.reise.model.entur.TransportLeg
import no.calvadex.mobile.reise.model.entur.TripPattern
import no.calvadex.mobile.view.module.TicketSummaryPanel

/**
 * Sets slots from fromIndex inclusive to toIndex exclusive to null. It does nothing when fromIndex
 * >= toIndex, and an index outside the array throws ArrayIndexOutOfBoundsException.
 */
fun clearRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
    for (i in fromIndex until toIndex) {
        array[i] = null
    }
}

/**
 * Writes the "BA.ia" flag. loadBoolPreference reads the same key through the same
 * StringUtils.getPreferences arguments, so the two must keep the key and arguments in step.
 */
fun saveBoolPreference(context: Context, value: Boolean) {
    AppHelpers.putBoolean(StringUtils.getPreferences(context, StringBuilder(), "_preferences", 0, "getSharedPreferences(...)"), "BA.ia", value)
}

/**
 * The Spacer has no content of its own, so its size comes entirely from the caller's modifier and
 * everything visible is drawn by onDraw.
 */
@Composable
fun DrawModifierBox(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
    Spacer(modifier.drawBehind(onDraw))
}

/**
 * Stateless field: the caller owns phoneNumber and must feed each edit from onValueChange back in.
 * Formatting happens only through the visual transformation, so phoneNumber keeps the raw typed
 * characters. A non-null exception turns on the error state and shows its message as helper text.
 */
@Composable
fun PhoneNumberField(
    placeholder: String,
    phoneNumber: String,
    country: Country?,
    exception: AppException?,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    focusRequester: FocusRequester,
    onFocusChanged: (FocusState) -> Unit = SemanticsLambda.ignoreFocusChange as (FocusState) -> Unit
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // Falls back to an empty helper text when there is no exception or when any step of the chain
    // yields null.
    val errorText = exception?.buildDialogModel(context)?.message?.toString() ?: ""
    val textStyle = MaterialTheme.typography.titleLarge.copy(color = MaterialTheme.colorScheme.onBackground)
    val hasError = exception != null
    val fieldModifier = modifier.fillMaxWidth().focusRequester(focusRequester).onFocusChanged(onFocusChanged)
    val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done)
    // Done ends editing by clearing focus, which is also reported through onFocusChanged.
    val keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() })
    // A new as-you-type formatter keyed by the country's ISO code is created on each
    // recomposition. With no country the digits are shown unformatted.
    val visualTransformation: VisualTransformation = if (country != null) {
        val countryCode = country.isoCode
        PhoneNumberTransformation().apply {
            formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode)
        }
    } else {
        VisualTransformation.None
    }
    ContextUtils.TextFieldWithState(
        textValue = phoneNumber,
        onTextChange = { onValueChange(it) },
        modifier = fieldModifier,
        style = textStyle,
        placeholder = { Text(placeholder) },
        helper = { Text(errorText) },
        hasError = hasError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true
    )
}

/**
 * Compares only the shape of two parsed paths: the same number of segments, and the same command
 * letter and parameter count at each position. Parameter values are ignored, so "M0,0 L1,1" and
 * "M5,5 L9,9" match. Either array being null gives false, even when both are null.
 */
fun sameSegments(first: Array<PathSegment>?, second: Array<PathSegment>?): Boolean {
    if (first == null || second == null) return false
    if (first.size != second.size) return false
    for (i in first.indices) {
        if (first[i].type != second[i].type || first[i].params.size != second[i].params.size) return false
    }
    return true
}

/**
 * Returns a new array of newLength that keeps the leading values and pads with zeros. For example,
 * [1,2,3] with 2 gives [1,2], and with 5 gives [1,2,3,0,0]. A negative length throws
 * IllegalArgumentException.
 */
fun copyFloats(source: FloatArray, newLength: Int): FloatArray {
    if (newLength < 0) throw IllegalArgumentException()
    val length = source.size
    if (length < 0) throw ArrayIndexOutOfBoundsException()
    val min = minOf(newLength, length)
    val result = FloatArray(newLength)
    source.copyInto(result, 0, 0, min)
    return result
}

/**
 * From API 28 the platform's async Handler factory is used. Earlier versions look up the
 * three-argument Handler constructor (Looper, Callback, async flag) by reflection and pass async =
 * true.
 */
fun createHandler(looper: Looper): Handler {
    if (Build.VERSION.SDK_INT >= 28) return HandlerApi28.createAsync(looper)
    var fallback: Handler
    try {
        val constructor = Handler::class.java.getDeclaredConstructor(
            Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE
        )
        return constructor.newInstance(looper, null, java.lang.Boolean.TRUE)
    }
    catch (e: IllegalAccessException) { fallback = Handler(looper) }
    catch (e: InstantiationException) { fallback = Handler(looper) }
    catch (e: NoSuchMethodException) { fallback = Handler(looper) }
    catch (e: InvocationTargetException) {
        // The constructor itself threw, so that cause is unwrapped. RuntimeException and Error are
        // rethrown as they are, and anything checked is wrapped in a RuntimeException.
        val cause = e.cause
        if (cause is RuntimeException) throw cause
        if (cause is Error) throw cause
        throw RuntimeException(cause)
    }
    return fallback
}

fun ensureDirectory(location: File) {
    // Succeeds when the path already exists or mkdirs creates it. If mkdirs returns false, a final
    // isDirectory check still succeeds when the directory now exists, for example because it was
    // created at the same moment elsewhere.
    if (!location.exists() && !location.mkdirs() && !location.isDirectory) {
        throw IOException("Could not create directory at $location")
    }
}

/**
 * Splits a path string at each command letter, so every token is one letter followed by its
 * numbers. For example, "M1,2L3-4" becomes M [1,2] and L [3,-4]. Scanning starts at index 1
 * because the first character is taken as the first command.
 */
fun parsePathData(pathData: String): Array<PathSegment> {
    val list = ArrayList<PathSegment>()
    var start = 0
    var end = 1
    while (end < pathData.length) {
        // Advance to the next command letter; 'e' and 'E' belong to exponents
        while (end < pathData.length) {
            val c = pathData[end]
            // The product of two differences is <= 0 only when c lies between 'A' and 'Z' (or 'a'
            // and 'z') inclusive, so this tests for a letter without a range check.
            if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                break
            }
            end++
        }
        // The trim drops every character at or below space, control characters included, and a
        // token that is only whitespace is skipped.
        val token = pathData.substring(start, end).trim { it <= ' ' }
        if (!token.isEmpty()) {
            val params: FloatArray =
                if (token[0] != 'z' && token[0] != 'Z') {
                    try {
                        // The token length is an upper bound on how many numbers it can hold,
                        // because each number takes at least one character. copyFloats trims the
                        // array to the real count afterwards.
                        val values = FloatArray(token.length)
                        val length = token.length
                        var count = 0
                        // Position 1 skips the command letter at the start of the token.
                        var position = 1
                        while (position < length) {
                            var previousWasExponent = false
                            var seenDot = false
                            var endFound = false
                            var explicitEnd = false
                            // Scans forward until the end of one number. A number ends at a comma,
                            // a space, a minus sign that doesn't open the number or follow an
                            // exponent, or a second decimal point.
                            var index = position
                            while (index < token.length) {
                                val c = token[index]
                                if (c != ' ') {
                                    if (c != 'E' && c != 'e') {
                                        when (c) {
                                            ',' -> {
                                                previousWasExponent = false
                                                endFound = true
                                            }
                                            '-' -> {
                                                // A minus sign starts a new number unless it follows an exponent
                                                if (index != position && !previousWasExponent) {
                                                    previousWasExponent = false
                                                    endFound = true
                                                    explicitEnd = true
                                                } else {
                                                    previousWasExponent = false
                                                }
                                            }
                                            '.' -> {
                                                if (!seenDot) {
                                                    previousWasExponent = false
                                                    seenDot = true
                                                } else {
                                                    // A second dot starts a new number
                                                    previousWasExponent = false
                                                    // For "0.5.5" the second dot ends 0.5, and the next
                                                    // number is read as .5.
                                                    endFound = true
                                                    explicitEnd = true
                                                }
                                            }
                                            else -> previousWasExponent = false
                                        }
                                    } else {
                                        previousWasExponent = true
                                    }
                                } else {
                                    previousWasExponent = false
                                    endFound = true
                                }
                                if (endFound) {
                                    break
                                }
                                index++
                            }
                            // Skips empty slices, so consecutive separators such as ", " or ",,"
                            // add no value.
                            if (position < index) {
                                values[count] = java.lang.Float.parseFloat(token.substring(position, index))
                                count++
                            }
                            // When explicitEnd is set, the character at index starts the next
                            // number and must be read again. Otherwise the separator is stepped
                            // over.
                            position = if (explicitEnd) index else index + 1
                        }
                        copyFloats(values, count)
                    }
                    catch (e: NumberFormatException) {
                        // The failing token is wrapped into the message so the bad command can be
                        // seen.
                        throw RuntimeException("error in parsing \"$token\"", e)
                    }
                } else FloatArray(0)
            list.add(PathSegment(token[0], params))
        }
        // The next token begins at the command letter just found, and end moves past it so the
        // inner scan doesn't stop on that same letter.
        start = end
        end++
    }
    // A one-character command at the very end is never emitted by the loop. For "M1,2Z", the loop
    // ends with start = 4 and end = 5, so the lone Z is added here with no parameters.
    if (end - start == 1 && start < pathData.length) {
        list.add(PathSegment(pathData[start], FloatArray(0)))
    }
    return list.toTypedArray()
}

/**
 * Parse errors come straight from parsePathData with the token in their message. Errors while
 * replaying the segments are wrapped with the whole path string.
 */
fun toPath(pathData: String): Path {
    val path = Path()
    val segments = parsePathData(pathData)
    try {
        applyPathData(segments, path)
    }
    catch (e: RuntimeException) {
        throw RuntimeException("Error in parsing $pathData", e)
    }
    return path
}

fun copyPath(segments: Array<PathSegment>): Array<PathSegment> {
    // Builds a new array in which each element is a new PathSegment created from the matching
    // input segment, so the returned array is never the input array.
    return Array(segments.size) { PathSegment(segments[it]) }
}

/**
 * True when current equals expected, or when current is wrapped in exactly one outer pair of
 * parentheses whose trimmed inside equals expected. For example, "( x )" matches "x", while
 * "(a)(b)" fails because depth returns to 0 before the last character.
 */
fun matchesSelection(current: String, expected: String?): Boolean {
    if (current == expected) return true
    if (current.length == 0) return false
    var depth = 0
    for (index in current.indices) {
        val c = current[index]
        // Anything not starting with '(' can only match through the equality check above.
        if (index == 0 && c != '(') return false
        if (c == '(') {
            depth += 1
        } else if (c == ')') {
            depth -= 1
            if (depth == 0 && index != current.length - 1) return false
        }
    }
    if (depth != 0) return false
    // Only one layer is removed, so "((x))" against "x" compares "(x)" with "x" and fails.
    return current.substring(1, current.length - 1).trim() == expected
}

fun formatTimestamp(
    timeMillis: Long, context: Context, dayPart: Boolean = false, datePart: Boolean = false, timePart: Boolean = false
): String {
    // With no part requested there is no pattern to build, and the result is an empty string.
    if (!(dayPart || datePart || timePart)) {
        return ""
    } else {
        val locale = LocaleUtils.getSupportedLocale()
        val pattern = AppDateUtils.buildDatePattern(context, dayPart, datePart, timePart)
        // A new SimpleDateFormat is built on each call, since that class keeps mutable state and
        // isn't thread-safe.
        val format = SimpleDateFormat(pattern, locale)
        // Output always uses AppDateUtils.osloZone, not the device's default time zone.
        format.timeZone = AppDateUtils.osloZone
        return format.format(timeMillis)
    }
}

fun resolveColorStateListFromWrapper(
	context: Context,
	wrapper: AttributeHolder,
	index: Int
): ColorStateList? {
	// The wrapped array must be a TypedArray, otherwise this cast throws ClassCastException.
	val array = wrapper.wrappedTypeArray as TypedArray
	// A resource reference is resolved through the context, so color-state-list resources go
	// through ContextCompat. With no value, an ID of 0 (such as a literal color) or a null lookup,
	// the wrapper's own getColorStateList is used.
	if (array.hasValue(index)) {
		val resourceId = array.getResourceId(index, 0)
		if (resourceId != 0) {
			val colorStateList = ColorResources.getColorStateList(context, resourceId)
			if (colorStateList != null) {
				return colorStateList
			}
		}
	}
	return wrapper.getColorStateList(index)
}

/**
 * Same resolution order as the wrapper variant, but on a plain TypedArray: resolve the resource ID
 * through the context first, then fall back to the array itself.
 */
fun resolveColorStateList(context: Context, array: TypedArray, index: Int): ColorStateList? {
	if (array.hasValue(index)) {
		val resourceId = array.getResourceId(index, 0)
		if (resourceId != 0) {
			val colorStateList = ColorResources.getColorStateList(context, resourceId)
			if (colorStateList != null) {
				return colorStateList
			}
		}
	}
	return array.getColorStateList(index)
}

/**
 * Resource IDs go through AppCompatResources, which can also inflate vector drawables on older
 * platforms. Otherwise the TypedArray's own drawable is returned.
 */
fun resolveDrawable(context: Context, array: TypedArray, index: Int): Drawable? {
	if (array.hasValue(index)) {
		val resourceId = array.getResourceId(index, 0)
		if (resourceId != 0) {
			val drawable = AppResources.getDrawable(context, resourceId)
			if (drawable != null) {
				return drawable
			}
		}
	}
	return array.getDrawable(index)
}

/**
 * Maps a status code to a string resource. Codes 7 and 9 share a text, any code not listed gets
 * the default resource, and a null context gives an empty string.
 */
fun getStatusText(status: Int, context: Context?): String {
	if (context == null) {
		return ""
	}
	return when (status) {
		1 -> context.getString(2131952146)
		7, 9 -> context.getString(2131952148)
		10 -> context.getString(2131952150)
		11 -> context.getString(2131952149)
		12 -> context.getString(2131952147)
		else -> context.getString(2131951925)
	}
}

/**
 * Looks only at the direct parent, not further ancestors. The result is null when the view is null
 * or its parent is any other type.
 */
fun findTicketSummaryPanel(view: View?): TicketSummaryPanel? {
	if (view == null) {
		return null
	}
	val parent = view.getParent()
	return when (parent) {
		is TicketSummaryPanel -> parent
		else -> null
	}
}

/**
 * For a positive step with origin < value, moves value down to the largest number <= value that is
 * congruent to origin modulo step. For example, origin 0, value 10, step 3 gives 9. A negative
 * step with origin > value moves value up instead. For example, origin 10, value 0, step -3 gives
 * 1. In all other cases value comes back unchanged.
 */
fun alignToStep(origin: Int, value: Int, step: Int): Int {
	var last = value
	if (step > 0) {
		if (origin < value) {
			val valueRemainder = value % step
			// Kotlin's % keeps the sign of the dividend, so remainders are shifted into [0, step).
			// For example, -7 % 3 is -1, which becomes 2.
			val valueMod = if (valueRemainder < 0) valueRemainder + step else valueRemainder
			val originRemainder = origin % step
			val difference = (valueMod - (if (originRemainder < 0) originRemainder + step else originRemainder)) % step
			last -= if (difference < 0) difference + step else difference
		}
	} else {
		// The step isn't positive here, so this throws only for zero.
		if (step >= 0) throw IllegalArgumentException("Step is zero.")
		if (origin > value) {
			val divisor = -step
			val originRemainder = origin % divisor
			val originMod = if (originRemainder < 0) originRemainder + divisor else originRemainder
			val valueRemainder = value % divisor
			val difference = (originMod - (if (valueRemainder < 0) valueRemainder + divisor else valueRemainder)) % divisor
			last += if (difference < 0) difference + divisor else difference
		}
	}
	return last
}

/**
 * Builds one string in three parts. The summary has fixed texts, an optional legs text wrapped in
 * legsPrefix and legsSuffix when operationalLegs is non-empty, the start and end times and the
 * duration. Per-leg details follow, then at most one situations text and one notices text.
 */
fun describeTripPattern(context: Context, tripPattern: TripPattern, legsPrefix: String?, legsSuffix: String?): String {
	val builder = StringBuilder()
	val summary = StringBuilder()
	summary.append(context.getString(2131953026))
	summary.append(context.getString(2131952159))
	if (!tripPattern.operationalLegs.isEmpty()) {
		summary.append(legsPrefix)
		summary.append(context.getString(2131952980))
		summary.append(legsSuffix)
	}
	// DateUtils flags: 17 is FORMAT_SHOW_DATE (16) plus FORMAT_SHOW_TIME (1), so the start shows
	// date and time while the end at 419 shows only the time.
	summary.append(DateUtils.formatDateTime(context, tripPattern.startTime.toEpochMillis(), 17))
	summary.append(context.getString(2131952980))
	summary.append(DateUtils.formatDateTime(context, tripPattern.endTime.toEpochMillis(), 1))
	summary.append(context.getString(2131952198))
	// The duration is in seconds and is split by measuring whole units between now and now plus
	// the duration, each larger unit subtracted from the next. For example, 93784 s gives 1 day,
	// 26 − 24 = 2 hours and 1563 − 26·60 = 3 minutes, and the last 4 seconds are dropped.
	val duration = tripPattern.duration
	val now = ZonedDateTime.now()
	val end = now.plusSeconds(duration.toLong())
	val days = ChronoUnit.DAYS.between(now, end).toInt()
	val hours = ChronoUnit.HOURS.between(now, end).toInt() - days * 24
	val minutes = ChronoUnit.MINUTES.between(now, end).toInt() - (days * 24 + hours) * 60
	summary.append(Duration2(days, hours, minutes).formatDuration(context, false))
	builder.append(summary.toString())
	val legs = tripPattern.legs
	val details = StringBuilder()
	// Position is 1-based, so a separator is appended after every leg except the last. Leg types
	// other than FootLeg and TransportLeg add no text but still count.
	var position = 0
	if (legs != null) {
		for (leg in legs) {
			position += 1
			if (leg is FootLeg) {
				details.append(context.getString(2131953087))
				if (position < legs.size) {
					details.append(context.getString(2131951683))
				}
			}
			if (leg is TransportLeg) {
				details.append(context.getString(2131952936))
				val modeName = when (leg.mode.rawValue) {
					"bus" -> context.getString(2131951728)
					"rail" -> context.getString(2131953000)
					"metro" -> context.getString(2131952451)
					"water" -> context.getString(2131951721)
					else -> context.getString(2131953001)
				}
				details.append(modeName)
				details.append(leg.serviceJourney.line.publicCode)
				details.append(context.getString(2131952998))
				details.append(leg.toEstimatedCall.frontText)
				details.append(context.getString(2131952159))
				val quay = leg.fromEstimatedCall.quay
				details.append(quay?.name)
				val departureQuay = leg.fromEstimatedCall.quay
				if (departureQuay != null) {
					val publicCode = departureQuay.publicCode
					// Codes that parse as an integer and codes that don't use different text
					// resources. An empty or missing code adds nothing.
					if (publicCode != null && publicCode.length > 0) {
						// Numeric and non-numeric quay codes use different texts
						val textId = if (publicCode.toIntOrNull() == null) 2131952687 else 2131952999
						val codeQuay = leg.fromEstimatedCall.quay
						details.append(context.getString(textId, codeQuay?.publicCode))
					}
				}
				details.append(context.getString(2131951934))
				details.append(DateUtils.formatDateTime(context, leg.fromEstimatedCall.aimedDepartureTime.toEpochMillis(), 1))
				if (position < legs.size) {
					details.append(context.getString(2131951683))
				}
			}
		}
	}
	// Each warning text is added at most once, however many transport legs have situations or
	// notices.
	val transportLegs = legs?.filter { it is TransportLeg }
	if (transportLegs != null) {
		val legsWithSituations = transportLegs.filter { (it as TransportLeg).hasSituations() }
		if (legsWithSituations.size > 0) {
			details.append(context.getString(2131952200))
		}
	}
	if (transportLegs != null) {
		val legsWithNotices = transportLegs.filter { (it as TransportLeg).hasNotices() }
		if (legsWithNotices.size > 0) {
			details.append(context.getString(2131952199))
		}
	}
	return builder.append(details.toString()).toString()
}

/**
 * Runs a blocking query on the calling thread, so it refuses the main thread and needs
 * AppDatabase.instance to be set. It checks whether the pickup code has a row whose
 * pickup_code_stops entries all join to stops on both stop_id and owner_id. A code with no stop
 * rows compares 0 with 0 and counts as complete.
 */
fun isPickupCodeStopsComplete(pickupCodeId: Long): Boolean {
	if (Looper.getMainLooper().isCurrentThread) {
		throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
	}
	val instance = AppDatabase.instance ?: throw IllegalStateException("Cannot access database until migrations have been done.")
	val dao = instance.getClosestStopsDao()
	// In SQLite, = and != share one precedence level and group from the left, so the trailing "!=
	// 0" tests the equality of the two counts. The outer pickup_code_id column is matched against
	// the argument, while the subqueries link through pickup_codes._id.
	val query = QueryPool.acquire(
		"SELECT COUNT(*) FROM pickup_codes WHERE pickup_code_id = ? AND \n        (SELECT COUNT(*) FROM pickup_code_stops WHERE pickup_code_id = pickup_codes._id) = \n        (SELECT COUNT(*) FROM pickup_code_stops, stops WHERE pickup_code_stops.stop_id = stops.stop_id AND pickup_code_stops.owner_id = stops.owner_id AND pickup_code_stops.pickup_code_id = pickup_codes._id)\n        != 0", 1)
	query.bindLong(1, pickupCodeId)
	val database = dao.database as RoomDatabase
	// Room rejects a blocking query while a suspending transaction is open on this thread.
	database.assertNotSuspendingTransaction()
	val cursor = query(database, query, false)
	try {
		// COUNT(*) without GROUP BY always returns one row, so the answer depends on whether that
		// count is non-zero.
		return cursor.moveToFirst() && cursor.getInt(0) != 0
	}
	finally {
		// The cursor is closed before the statement is released back to Room's shared pool, and
		// both run even when reading fails.
		cursor.close()
		query.release()
	}
}

/**
 * Same check as for stops, but over pickup_code_zones joined to zones on zone_id and owner_id,
 * with the same main-thread and instance rules.
 */
fun isPickupCodeZonesComplete(pickupCodeId: Long): Boolean {
	if (Looper.getMainLooper().isCurrentThread) {
		throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
	}
	val instance = AppDatabase.instance ?: throw IllegalStateException("Cannot access database until migrations have been done.")
	val dao = instance.getClosestStopsDao()
	val query = QueryPool.acquire(
		"SELECT COUNT(*) FROM pickup_codes WHERE pickup_code_id = ? AND \n        (SELECT COUNT(*) FROM pickup_code_zones WHERE pickup_code_id = pickup_codes._id) = \n        (SELECT COUNT(*) FROM pickup_code_zones, zones WHERE pickup_code_zones.zone_id = zones.zone_id AND pickup_code_zones.owner_id = zones.owner_id AND pickup_code_zones.pickup_code_id = pickup_codes._id)\n        != 0", 1)
	query.bindLong(1, pickupCodeId)
	val database = dao.database as RoomDatabase
	database.assertNotSuspendingTransaction()
	val cursor = query(database, query, false)
	try {
		return cursor.moveToFirst() && cursor.getInt(0) != 0
	}
	finally {
		cursor.close()
		query.release()
	}
}

fun loadBoolPreference(context: Context): Boolean {
    // Reads the flag written by saveBoolPreference, and gives false when it has never been stored.
    return StringUtils.getPreferences(context, StringBuilder(), "_preferences", 0, "getSharedPreferences(...)").getBoolean("BA.ia", false)
}

/**
 * Compares the system font scale with a fixed threshold of 1.3: the default 1.0 gives false, and
 * 1.3 or more gives true.
 */
fun isLargeFontScale(context: Context): Boolean = context.resources.configuration.fontScale >= 1.3f

/**
 * Replays parsed segments onto the path, tracking the current point, last control point and
 * subpath start in coords. Each segment's parameters are taken in groups of stride numbers, and
 * every group repeats the command. prevCmd lets the smooth commands S, s, T and t reflect the
 * previous control point.
 */
fun applyPathData(segments: Array<PathSegment>, path: Path) {
    // current x, current y, control x, control y, subpath start x, subpath start y
    val coords = FloatArray(6)
    var prevCmd = 'm'
    for (seg in segments) {
        val cmd = seg.type
        var stride = 2
        // L, l, M, m, T and t keep the default stride of 2.
        when (cmd) {
            'A', 'a' -> {
                stride = 7
            }
            'C', 'c' -> {
                stride = 6
            }
            'H', 'V', 'h', 'v' -> {
                stride = 1
            }
            'Q', 'S', 'q', 's' -> {
                stride = 4
            }
            'Z', 'z' -> {
                path.close()
                // Closing resets the current and control points to the subpath start. The moveTo
                // there makes relative commands after Z start from that point.
                coords[0] = coords[4]
                coords[1] = coords[5]
                coords[2] = coords[4]
                coords[3] = coords[5]
                path.moveTo(coords[0], coords[1])
                stride = 2
            }
        }
        // When the parameter count isn't a multiple of stride, reading index + k runs past the
        // array and throws, and toPath wraps that with the path string.
        var index = 0
        while (index < seg.params.size) {
            when (cmd) {
                'A' -> {
                    val startX = coords[0]
                    val startY = coords[1]
                    // Arc parameters are radii, x-axis rotation, the large-arc and sweep flags
                    // (non-zero means true) and the endpoint at offsets 5 and 6. The control point
                    // is set to the endpoint afterwards.
                    coords[0] = seg.params[index + 5]
                    coords[1] = seg.params[index + 6]
                    PathSegment.addArc(
                        path, startX, startY, coords[0], coords[1],
                        seg.params[index], seg.params[index + 1], seg.params[index + 2],
                        seg.params[index + 3] != 0.0f, seg.params[index + 4] != 0.0f
                    )
                    coords[2] = coords[0]
                    coords[3] = coords[1]
                }
                'C' -> {
                    path.cubicTo(seg.params[index], seg.params[index + 1], seg.params[index + 2],
                        seg.params[index + 3], seg.params[index + 4], seg.params[index + 5])
                    coords[0] = seg.params[index + 4]
                    coords[1] = seg.params[index + 5]
                    coords[2] = seg.params[index + 2]
                    coords[3] = seg.params[index + 3]
                }
                'H' -> {
                    path.lineTo(seg.params[index], coords[1])
                    coords[0] = seg.params[index]
                }
                'Q' -> {
                    path.quadTo(seg.params[index], seg.params[index + 1],
                        seg.params[index + 2], seg.params[index + 3])
                    coords[0] = seg.params[index + 2]
                    coords[1] = seg.params[index + 3]
                    coords[2] = seg.params[index]
                    coords[3] = seg.params[index + 1]
                }
                'V' -> {
                    path.lineTo(coords[0], seg.params[index])
                    coords[1] = seg.params[index]
                }
                'a' -> {
                    val startX = coords[0]
                    val startY = coords[1]
                    coords[0] = seg.params[index + 5] + coords[0]
                    coords[1] = seg.params[index + 6] + coords[1]
                    PathSegment.addArc(
                        path, startX, startY, coords[0], coords[1],
                        seg.params[index], seg.params[index + 1], seg.params[index + 2],
                        seg.params[index + 3] != 0.0f, seg.params[index + 4] != 0.0f
                    )
                    coords[2] = coords[0]
                    coords[3] = coords[1]
                }
                'c' -> {
                    path.rCubicTo(seg.params[index], seg.params[index + 1], seg.params[index + 2],
                        seg.params[index + 3], seg.params[index + 4], seg.params[index + 5])
                    // The control point is computed before the current point moves, because both
                    // are offsets from the old current point.
                    coords[2] = seg.params[index + 2] + coords[0]
                    coords[3] = seg.params[index + 3] + coords[1]
                    coords[0] = seg.params[index + 4] + coords[0]
                    coords[1] = seg.params[index + 5] + coords[1]
                }
                'h' -> {
                    path.rLineTo(seg.params[index], 0.0f)
                    coords[0] = seg.params[index] + coords[0]
                }
                'q' -> {
                    path.rQuadTo(seg.params[index], seg.params[index + 1],
                        seg.params[index + 2], seg.params[index + 3])
                    coords[2] = seg.params[index] + coords[0]
                    coords[3] = seg.params[index + 1] + coords[1]
                    coords[0] = seg.params[index + 2] + coords[0]
                    coords[1] = seg.params[index + 3] + coords[1]
                }
                'v' -> {
                    path.rLineTo(0.0f, seg.params[index])
                    coords[1] = seg.params[index] + coords[1]
                }
                'L' -> {
                    path.lineTo(seg.params[index], seg.params[index + 1])
                    coords[0] = seg.params[index]
                    coords[1] = seg.params[index + 1]
                }
                'M' -> {
                    // Only the first pair of an M starts a subpath and records its start. Later
                    // pairs in the same segment become lines, as SVG treats extra move coordinates
                    // as implicit line-tos.
                    coords[0] = seg.params[index]
                    coords[1] = seg.params[index + 1]
                    if (index > 0) path.lineTo(seg.params[index], seg.params[index + 1])
                    else {
                        path.moveTo(seg.params[index], seg.params[index + 1])
                        coords[4] = coords[0]
                        coords[5] = coords[1]
                    }
                }
                'S' -> {
                    var controlX = coords[0]
                    var controlY = coords[1]
                    if (prevCmd == 'c' || prevCmd == 's' || prevCmd == 'C' || prevCmd == 'S') {
                        // The first control point reflects the previous one through the current
                        // point: 2·current − previous. For example, current (10,10) and previous
                        // control (6,8) give (14,12). After any other command it falls back to the
                        // current point.
                        controlX = 2 * coords[0] - coords[2]
                        controlY = 2 * coords[1] - coords[3]
                    }
                    path.cubicTo(controlX, controlY, seg.params[index], seg.params[index + 1],
                        seg.params[index + 2], seg.params[index + 3])
                    coords[2] = seg.params[index]
                    coords[3] = seg.params[index + 1]
                    coords[0] = seg.params[index + 2]
                    coords[1] = seg.params[index + 3]
                }
                'T' -> {
                    var controlX = coords[0]
                    var controlY = coords[1]
                    if (prevCmd == 'q' || prevCmd == 't' || prevCmd == 'Q' || prevCmd == 'T') {
                        controlX = 2 * coords[0] - coords[2]
                        controlY = 2 * coords[1] - coords[3]
                    }
                    path.quadTo(controlX, controlY, seg.params[index], seg.params[index + 1])
                    coords[2] = controlX
                    coords[3] = controlY
                    coords[0] = seg.params[index]
                    coords[1] = seg.params[index + 1]
                }
                'l' -> {
                    path.rLineTo(seg.params[index], seg.params[index + 1])
                    coords[0] = seg.params[index] + coords[0]
                    coords[1] = seg.params[index + 1] + coords[1]
                }
                'm' -> {
                    coords[0] = seg.params[index] + coords[0]
                    coords[1] = seg.params[index + 1] + coords[1]
                    if (index > 0) path.rLineTo(seg.params[index], seg.params[index + 1])
                    else {
                        path.rMoveTo(seg.params[index], seg.params[index + 1])
                        coords[4] = coords[0]
                        coords[5] = coords[1]
                    }
                }
                's' -> {
                    var dx = 0.0f
                    var dy = 0.0f
                    if (prevCmd == 'c' || prevCmd == 's' || prevCmd == 'C' || prevCmd == 'S') {
                        // Relative form of the same reflection: the offset is current − previous
                        // control, and it is zero after any command that isn't a cubic.
                        dy = coords[1] - coords[3]
                        dx = coords[0] - coords[2]
                    }
                    path.rCubicTo(dx, dy, seg.params[index], seg.params[index + 1],
                        seg.params[index + 2], seg.params[index + 3])
                    coords[2] = coords[0] + seg.params[index]
                    coords[3] = coords[1] + seg.params[index + 1]
                    coords[0] = coords[0] + seg.params[index + 2]
                    coords[1] = coords[1] + seg.params[index + 3]
                }
                't' -> {
                    var dx = 0.0f
                    var dy = 0.0f
                    if (prevCmd == 'q' || prevCmd == 't' || prevCmd == 'Q' || prevCmd == 'T') {
                        dx = coords[0] - coords[2]
                        dy = coords[1] - coords[3]
                    }
                    path.rQuadTo(dx, dy, seg.params[index], seg.params[index + 1])
                    // The control point is stored in absolute coordinates, so a following T or t
                    // can reflect it.
                    coords[2] = dx + coords[0]
                    coords[3] = dy + coords[1]
                    coords[0] = coords[0] + seg.params[index]
                    coords[1] = coords[1] + seg.params[index + 1]
                }
            }
            // prevCmd is updated inside the loop as well, so the second group of one S or T
            // segment reflects the first group.
            prevCmd = seg.type
            index += stride
        }
        // Also covers segments with no parameters, such as Z, which break any reflection chain.
        prevCmd = seg.type
    }
}

fun readIntArray(stream: InputStream): AppVersion {
	val input = DataInputStream(stream)
	// Reads a big-endian count and then that many ints. A count of zero or less gives an empty
	// range and no values. A stream that ends early throws from DataInputStream. The stream isn't
	// closed here.
	val values = (1..input.readInt()).map { input.readInt() }.toIntArray()
	return AppVersion(*values)
}

/**
 * Returns the saved tab index from "backup_preference", defaulting to 0, and 0 when the context is
 * null. On first use it creates one listener shared through UiUtils.preferenceListener, and it
 * registers that listener on each call.
 */
fun getLastUsedTabIndex(context: Context?): Int {
    return if (context != null) {
        val sharedPreferences = context.getSharedPreferences("backup_preference", 0)
        if (UiUtils.preferenceListener == null) {
            UiUtils.preferenceListener = PreferenceChangeListener(
                if (context is ContextWrapper) context.applicationContext else context, 0
            )
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
        sharedPreferences.getInt("RouteCard.LastUsedTabIndex", 0)
    }
    else 0
}
