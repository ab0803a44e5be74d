/*
 * Runtime-retained Moshi qualifier for point lists carried in JSON as one encoded string.
 */
package no.calvadex.mobile.reise.network.converters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

@JsonQualifier @Retention(RUNTIME)
annotation class EncodedLatLngs
