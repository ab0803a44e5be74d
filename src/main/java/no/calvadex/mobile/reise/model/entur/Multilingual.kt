package no.calvadex.mobile.reise.model.entur

import android.os.Parcelable
import app.ui2.isNordicLocale
import java.util.Locale
import kotlinx.parcelize.Parcelize

@Parcelize
data class Multilingual(
    val value: String,
    val language: String?
) : Parcelable

/**
 * Prefers "no" on Nordic locales, otherwise "en"; falls back to the first entry, and throws
 * NoSuchElementException on an empty list.
 */
fun List<Multilingual>.getCorrectLanguageValue(): String =
    this.firstOrNull { it.language == if (Locale.getDefault().isNordicLocale()) "no" else "en" }?.value
        ?: this.first().value

/** [values]' text in the preferred language, as [getCorrectLanguageValue] on the list picks it. */
@JvmName("correctLanguageValueOf")
fun getCorrectLanguageValue(values: List<Multilingual>): String = values.getCorrectLanguageValue()
