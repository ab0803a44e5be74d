package viewmodels

import android.content.Context
import app.location.model.StopItem
import app.location.model.ZoneItem
import network.request.ExceptionRequest
import no.calvadex.mobile.exception.AppException

/**
 * Kind 0 stores incoming data as legs; any other kind stores it as zones.
 */
class ListCallback(
    val viewModel: MainViewModel,
    val callback: ExceptionRequest,
    context: Context,
    kind: Int
) : ExceptionRequest(0, context) {
    /**
     * The form the place search builds: the stored list goes on to [onList] as the names it
     * holds (the searchable content); a failure has nothing more to tell it.
     */
    constructor(viewModel: MainViewModel, onList: (List<String>) -> Unit, context: Context, kind: Int) :
        this(viewModel, ListReceiver(onList, context), context, kind)

    /** Hands a loaded list to a plain function, for the function form above. */
    private class ListReceiver(private val onList: (List<String>) -> Unit, context: Context) : ExceptionRequest(0, context) {
        // The stop and zone queries answer with the picker's rows: their names are the text.
        override fun onData(data: Any?) {
            onList((data as List<*>?).orEmpty().mapNotNull {
                when (it) {
                    is StopItem -> it.stop.name
                    is ZoneItem -> it.zone.zoneName
                    else -> it as? String
                }
            })
        }
    }

    private val kind: Int

    init {
        this.kind = kind
    }

    override fun onAppError(appException: AppException) {
        when (this.kind) {
            0 -> callback.onAppError(appException)
            else -> callback.onAppError(appException)
        }
    }

    override fun onData(data: Any?) {
        when (this.kind) {
            0 -> {
                // The stored list is set before the callback runs, so the callback already sees it
                // on the view model.
                val list = data as List<*>?
                viewModel.legs = list
                callback.onData(list as Any?)
            }

            else -> {
                val list = data as List<*>?
                viewModel.zones = list
                callback.onData(list as Any?)
            }
        }
    }
}
