package calls

import okhttp3.Response
import retrofit2.Call

/**
 * A service call that runs over one HTTP exchange and turns its raw response into the typed
 * result the service method declares (or into an error response for a failed status).
 */
interface ServiceCall : Call<Any?> {
    fun parseResponse(rawResponse: Response): retrofit2.Response<Any?>
}
