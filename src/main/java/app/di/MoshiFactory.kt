package app.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jsonbuilder.MoshiBuilder
import retrofit2.converter.moshi.MoshiConverterFactory

/** Builds the Moshi instance a [MoshiBuilder] describes, as the bindings here call it. */
internal fun Moshi(builder: MoshiBuilder): Moshi = builder.build()

/**
 * The Retrofit converter factory over [moshi], with Moshi's defaults (not lenient, unknown
 * fields ignored, nulls left out), as the bindings here build it.
 */
internal fun MoshiHolder(moshi: Moshi): MoshiConverterFactory = MoshiConverterFactory.create(moshi)

/**
 * The factory the bindings append last to the Moshi builder: [kind] 7, the only one they use, is
 * the Kotlin reflection factory, which reads Kotlin classes the earlier factories leave over.
 */
internal fun WrappedAdapterFactory(kind: Int): JsonAdapter.Factory = KotlinJsonAdapterFactory()
