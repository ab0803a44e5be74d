/*
 * A parcelable bundle of notices with a transport mode, public code and front text.
 */
package no.calvadex.mobile.reise.model.entur

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NoticeWrapper(
    val notices: List<Notice>,
    val transportMode: Int,
    val publicCode: String,
    val frontText: String
) : Parcelable
