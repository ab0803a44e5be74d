package activityresult

/** Receives the result of a launched request, such as a permission grant or an activity result. */
interface ResultCallback {
    fun onResult(result: Any?)
}
