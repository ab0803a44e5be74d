/*
 * Holds the info list screen state, which starts out loading with no page and no error.
 */
package app.ticket.notification

import app.model.parcel.InfoPage

data class InfoListUiState(
    val infoPage: InfoPage? = null,
    val isLoading: Boolean = true,
    val error: Exception? = null
)
