package app.di

import com.squareup.moshi.Moshi
import jsonbuilder.MoshiBuilder
import retrofit2.converter.moshi.MoshiConverterFactory

/** Builds the Moshi instance a [MoshiBuilder] describes, as the bindings here call it. */
internal fun Moshi(builder: MoshiBuilder): Moshi = builder.build()

/**
 * The Retrofit converter factory over [moshi], with Moshi's defaults (not lenient, unknown
 * fields ignored, nulls left out), as the bindings here build it.
 */
internal fun MoshiHolder(moshi: Moshi): MoshiConverterFactory = MoshiConverterFactory.create(moshi)
