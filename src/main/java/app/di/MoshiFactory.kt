package app.di

import com.squareup.moshi.Moshi
import jsonbuilder.MoshiBuilder

/** Builds the Moshi instance a [MoshiBuilder] describes, as the bindings here call it. */
internal fun Moshi(builder: MoshiBuilder): Moshi = builder.build()
