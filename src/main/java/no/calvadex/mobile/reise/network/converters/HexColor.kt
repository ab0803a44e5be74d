/*
 * Runtime-retained Moshi qualifier that routes Int colour values through ColorTypeAdapter.
 */
package no.calvadex.mobile.reise.network.converters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

@JsonQualifier @Retention(RUNTIME)
annotation class HexColor
