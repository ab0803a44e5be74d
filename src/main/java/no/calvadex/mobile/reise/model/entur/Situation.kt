/*
 * Models a deviation notice that is built either from a GraphQL situation fragment or from a
 * Parcel, and turns it into display text. The fragment constructor maps each nested fragment into
 * the model's own types. writeToParcel and createFromParcel must handle the fields in the same
 * order: each list is written as a size followed by its items, and each nullable list is preceded
 * by an int marker. findTextWithCorrectLanguage picks one string out of a multilingual list, and
 * getValidText formats the validity period using the context's date pattern and string resources.
 */
package no.calvadex.mobile.reise.model.entur

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.ui2.DateUtils
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.reise.graphql.fragment.SituationFragment
import kotlinx.parcelize.parcelableCreator

data class Situation(
    val id: String,
    val situationNumber: String,
    val summary: List<Multilingual>,
    val description: List<Multilingual>,
    val detail: List<Multilingual>,
    val lines: List<Line>?,
    val quays: List<Quay>?,
    val validityPeriod: ValidityPeriod,
    val infoLink: List<InfoLink>?,
    val stopPlaces: List<StopPlace>?,
) : Parcelable, DeviationInterface {
    /**
     * Special handling to be able to use fragment as constructor arguments.
     */
    constructor(apollo: SituationFragment) : this(
        apollo.id,
        apollo.situationNumber!!,
        apollo.summary.map {
            Multilingual(
                language = it.multilingualStringFragment.language,
                value = it.multilingualStringFragment.value,
            )
        },
        apollo.description.map {
            Multilingual(
                language = it.multilingualStringFragment.language,
                value = it.multilingualStringFragment.value,
            )
        },
        apollo.advice.map {
            // The fragment's advice texts are stored in the detail field, the third multilingual
            // list.
            Multilingual(
                language = it.multilingualStringFragment.language,
                value = it.multilingualStringFragment.value,
            )
        },
        apollo.lines.filterNotNull().map { Line(it) },
        apollo.quays.map { Quay(it) },
        ValidityPeriod(
            ZonedDateTime.parse(apollo.validityPeriod?.startTime as String),
            apollo.validityPeriod?.endTime?.let { ZonedDateTime.parse(it as String) },
        ),
        apollo.infoLinks?.map {
            // A link without a label gets the literal placeholder text "<missing>", so InfoLink
            // always receives a non-null label.
            InfoLink(
                it.uri,
                it.label ?: "<missing>",
            )
        },
        apollo.stopPlaces.map {
            // Only the id and name of each stop place are carried over from the fragment.
            StopPlace(
                it.id,
                it.name,
            )
        },
    )

    /** The situation of a quay query's selection, read from its fragment. */
    constructor(apollo: SituationFragment.Situation) : this(apollo.situationFragment)

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when it
     * unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<Situation> {
        /**
         * Reads a size followed by that many items, each written without a null marker.
         */
        private fun <T> Parcel.readItems(creator: Parcelable.Creator<T>): ArrayList<T> {
            // This size must be the count written just before the items in writeToParcel; a
            // mismatch shifts every later read.
            val size = readInt()
            val list = ArrayList<T>(size)
            repeat(size) { list.add(creator.createFromParcel(this)) }
            return list
        }

        // Reads follow the exact write order. For example, when lines was null, the writer stored
        // 0, so the reader gets 0 here and yields null without reading a size. A 1 is followed by
        // a size and that many items.
        override fun createFromParcel(parcel: Parcel): Situation =
            Situation(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readItems(parcelableCreator<Multilingual>()),
                parcel.readItems(parcelableCreator<Multilingual>()),
                parcel.readItems(parcelableCreator<Multilingual>()),
                if (parcel.readInt() == 0) null else parcel.readItems(parcelableCreator<Line>()),
                if (parcel.readInt() == 0) null else parcel.readItems(Quay.CREATOR),
                ValidityPeriod.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readItems(InfoLink.CREATOR),
                if (parcel.readInt() == 0) null else parcel.readItems(StopPlace.CREATOR),
            )

        override fun newArray(size: Int): Array<Situation?> = arrayOfNulls(size)
    }

    /**
     * Find and return correct text based on preferred language for multilingual content
     * @param list list of content fetched from Entur.
     */
    fun findTextWithCorrectLanguage(list: List<Multilingual>): String? {
        // An empty list has no candidate text, so null is returned rather than calling first() on
        // it.
        if (list.isEmpty()) {
            return null
        }

        // This is the ISO language code of the default locale, such as "en", which is compared to
        // each entry's language.
        val language = Locale.getDefault().language

        val deviceLanguage = list.find { it.language == language }?.value
        // Either "nb" or "no" counts as the Norwegian fallback; whichever appears first in the
        // list wins.
        val idLanguage = list.find { it.language == "nb" || it.language == "no" }?.value
        val englishLanguage = list.find { it.language == "en" }?.value

        // The order of preference is device language, then Norwegian, then English, then the first
        // entry. For example, with the locale "de" and entries [en, nb], the nb value is returned.
        return deviceLanguage ?: idLanguage ?: englishLanguage ?: list.first().value
    }

    /**
     * Returns a formatted string based on the validity period for this situation.
     *
     * The format contains the start time of the situation as well as it's end time if any.
     * If the end time lies in the year 9999, a special text is used in place of it.
     */
    fun getValidText(context: Context): String {
        val startTimeString =
            validityPeriod.startTime
                .format(
                    DateTimeFormatter.ofPattern(
                        DateUtils.buildDatePattern(
                            context,
                            showDate = true,
                            showTime = true,
                            showComma = true,
                        ),
                    ),
                )

        // endTimeString is null when the period has no end time, and that null is passed straight
        // into the formatter string.
        val endTimeString =
            validityPeriod.endTime?.let { time ->
                if (time.year == 9999) {
                    context.getString(R.string.deviation_until_further_notice)
                } else {
                    time.format(
                        DateTimeFormatter.ofPattern(
                            DateUtils.buildDatePattern(
                                context,
                                showDate = true,
                                showTime = true,
                                showComma = true,
                            ),
                        ),
                    )
                }
            }

        // The resource format receives the start text first and the end text second.
        return context.getString(
            R.string.deviation_validity_period_formatter,
            startTimeString,
            endTimeString,
        )
    }

    /**
     * The write order here must mirror createFromParcel field by field, or every later read is
     * misaligned.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        with(parcel) {
            writeString(id)
            writeString(situationNumber)
            writeInt(summary.size)
            summary.forEach { it.writeToParcel(parcel, flags) }
            writeInt(description.size)
            description.forEach { it.writeToParcel(parcel, flags) }
            writeInt(detail.size)
            detail.forEach { it.writeToParcel(parcel, flags) }
            // A nullable list is written as 0 when it is absent, or as 1, then its size, then its
            // items.
            if (lines == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(lines.size)
                lines.forEach { it.writeToParcel(parcel, flags) }
            }
            if (quays == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(quays.size)
                quays.forEach { it.writeToParcel(parcel, flags) }
            }
            // The validity period is written inline with no marker, since it is never null, and
            // the reader calls ValidityPeriod.CREATOR directly.
            validityPeriod.writeToParcel(parcel, flags)
            if (infoLink == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(infoLink.size)
                infoLink.forEach { it.writeToParcel(parcel, flags) }
            }
            if (stopPlaces == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(stopPlaces.size)
                stopPlaces.forEach { it.writeToParcel(parcel, flags) }
            }
        }
    }

    /**
     * Returning 0 declares that the parcel contains no file descriptors.
     */
    override fun describeContents(): Int = 0
}
