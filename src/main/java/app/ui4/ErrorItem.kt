/*
 * Wraps an AppError as a list item, compared by its error.
 */
package app.ui4

import app.error.AppError
import ui.divider.ListItem

data class ErrorItem(
    val error: AppError,
) : ListItem
