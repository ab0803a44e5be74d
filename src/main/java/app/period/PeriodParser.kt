package app.period

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.transit.graphql.BikeRentalStationsByBboxQuery
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Writes the variables of the bike-rental-stations-in-a-box query, under the names its document
 * declares.
 */
object PeriodParser {
    @JvmStatic
    fun serializeBikeRentalStationsByBboxVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BikeRentalStationsByBboxQuery,
    ) {
        writer.name("minimumLatitude")
        DoubleAdapter.toJson(writer, customScalarAdapters, value.minimumLatitude)
        writer.name("minimumLongitude")
        DoubleAdapter.toJson(writer, customScalarAdapters, value.minimumLongitude)
        writer.name("maximumLatitude")
        DoubleAdapter.toJson(writer, customScalarAdapters, value.maximumLatitude)
        writer.name("maximumLongitude")
        DoubleAdapter.toJson(writer, customScalarAdapters, value.maximumLongitude)
    }

    /**
     * The wrong-clock dialog that [fragmentManager] shows, if any: app.dialog.DismissDialog is shown under
     * its class name (BaseDialog.showForTarget).
     */
    @JvmStatic
    fun findDialog(fragmentManager: FragmentManager): Fragment? =
        // By name, so that this query helper does not depend on the dialog classes.
        fragmentManager.findFragmentByTag("app.dialog.DismissDialog")
}
