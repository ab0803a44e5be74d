package activityresult

import androidx.activity.result.ActivityResultCallback

/**
 * An activity-result callback whose implementers take the result in [onResult]; the result API
 * calls [onActivityResult], which hands the result on unchanged.
 */
fun interface ResultCallback : ActivityResultCallback<Any?> {
    fun onResult(result: Any?)

    override fun onActivityResult(result: Any?) {
        onResult(result)
    }
}
