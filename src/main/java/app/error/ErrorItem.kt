/*
 * Wraps an AppError so it can be shown as a ListItem.
 */
package app.error

import app.error.AppError
import ui.divider.ListItem

data class ErrorItem(val error: AppError) : ListItem
