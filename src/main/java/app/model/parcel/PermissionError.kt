package app.model.parcel

import app.dialog.DialogText
import no.calvadex.mobile.exception.AppException

/**
 * A failed attempt to find the user's location: its [type], and for [PermissionErrorType.EXCEPTION]
 * the [exception] and the [dialogText] built from it, whose texts replace the type's own.
 */
class PermissionError(
    val type: PermissionErrorType,
    val exception: AppException?,
    val dialogText: DialogText?,
) {
    /** The cause whose never-ask-again choice the user is offered. */
    val permissionRequest: PermissionErrorType get() = type
}
