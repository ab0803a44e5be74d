package contact

import android.content.Context
import android.net.Uri

/** The customer service number the help texts give ("12 34 56 78"). */
const val CUSTOMER_SERVICE_NUMBER = "12345678"

/** A `tel:` URI for the dialer, calling customer service. */
fun customerServicePhoneUri(context: Context): Uri = Uri.parse("tel:$CUSTOMER_SERVICE_NUMBER")
