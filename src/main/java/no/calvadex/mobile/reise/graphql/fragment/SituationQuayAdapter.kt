/*
 * Maps a quay named in a situation between JSON and SituationFragment.Quay, with id and name
 * required and the stop place optional. The nested stop place is read and written by
 * NamedParentAdapter inside ObjectAdapter, which opens and closes that inner object around the
 * wrapped adapter.
 */
package no.calvadex.mobile.reise.graphql.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import app.graphql.adapter2.NamedParentAdapter
import app.graphql.adapter2.StopPlace2
import com.apollographql.apollo3.api.ObjectAdapter

internal object SituationQuayAdapter : Adapter<SituationFragment.Quay> {
    val RESPONSE_NAMES: List<String> = listOf(
        "id",
        "name",
        "stopPlace",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SituationFragment.Quay {
        var id: String? = null
        var name: String? = null
        var stopPlace: StopPlace2? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                // With false, ObjectAdapter streams the stop place from the same reader.
                // nullable() lets a JSON null stop place become null without calling
                // NamedParentAdapter.
                2 -> stopPlace = ObjectAdapter(NamedParentAdapter, false).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Both id and name go through !!, so a quay missing either throws NullPointerException
        // instead of being built.
        return SituationFragment.Quay(
            id = id!!,
            name = name!!,
            stopPlace = stopPlace
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SituationFragment.Quay) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("stopPlace")
        ObjectAdapter(NamedParentAdapter, false).nullable().toJson(writer, customScalarAdapters, value.stopPlace)
    }
}
