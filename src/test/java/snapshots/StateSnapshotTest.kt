package snapshots

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.CustomScalarType
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import layout.NodeSet
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class StateSnapshotTest {
    private object DateAdapter : Adapter<String> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): String = reader.nextString()!!
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: String) {
            writer.value(value)
        }
    }

    @Test
    fun buildsTheAdaptersByScalarName() {
        val adapters = StateSnapshot(linkedMapOf<Any?, Any?>("Date" to DateAdapter), NodeSet(null, null, false))
        assertSame(DateAdapter, adapters.responseAdapterFor<String>(CustomScalarType("Date", "kotlin.String")))
        assertTrue(adapters.variables().isEmpty())
    }
}
