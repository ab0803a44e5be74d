package app.context

import android.content.Context
import no.calvadex.mobile.reise.model.entur.TransportationType

/** The transport modes the traveller has left on in the search filter ([getEnabledTransportTypes]). */
fun Context.selectedLanguages(): ArrayList<TransportationType> = getEnabledTransportTypes(this)
