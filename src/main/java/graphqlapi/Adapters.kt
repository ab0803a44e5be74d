package graphqlapi

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.ListAdapter
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.PresentAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Apollo's adapter builders (`nullable()`, `list()`, `present()` of apollo-api's Adapters file)
 * for the input-type writers of [graphql.adapters.GraphqlAdapter], which hold their adapters
 * untyped.
 */
@Suppress("UNCHECKED_CAST")
object Adapters {
    val stringAdapter: Adapter<String> = StringAdapter
    val doubleAdapter: Adapter<Double> = DoubleAdapter

    /** [adapter] taking and giving null as well. */
    fun nullable(adapter: Adapter<*>): Adapter<Any?> = NullableAdapter(adapter as Adapter<Any>) as Adapter<Any?>

    /** A JSON array of [adapter]'s values. */
    fun list(adapter: Adapter<*>): Adapter<Any?> = ListAdapter(adapter as Adapter<Any?>) as Adapter<Any?>

    /** Writes the value of a present optional input field through [adapter]. */
    fun toDbString(adapter: Adapter<*>): PresentWriter = PresentWriter(PresentAdapter(adapter as Adapter<Any?>))

    /** An input field's writer: [write] takes the field's [Optional.Present]. */
    class PresentWriter(private val adapter: PresentAdapter<Any?>) {
        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Any?) {
            adapter.toJson(writer, customScalarAdapters, value as Optional.Present<Any?>)
        }
    }
}
