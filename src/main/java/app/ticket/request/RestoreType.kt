package app.ticket.request

import android.os.Parcelable

/**
 * How the traveller's tickets are restored onto this device: from a cloud backup, with the app's
 * own authentication, or by a verified phone number. Each kind is parcelled with its own CREATOR.
 */
sealed class RestoreType : Parcelable
