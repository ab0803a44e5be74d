package dialer

import android.content.Context
import android.net.Uri
import contact.customerServicePhoneUri

/** A `tel:` URI for the dialer, calling customer service. */
val Context.phoneUri: Uri
    get() = customerServicePhoneUri(this)
