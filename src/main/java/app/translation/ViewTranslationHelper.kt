/*
 * Turns Compose semantics text into Android view-translation requests and writes translated text
 * back into the same semantics nodes. Both directions look nodes up in owner.currentSemanticsNodes
 * by converting the long virtual id to an Int, so a request id and its response id refer to the
 * same node. Responses are applied through each node's SetTextSubstitution action.
 * applyOnMainThread either applies them at once on the main thread or posts a ScrollRunnable
 * holding the owner and response to the view's queue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.translation

import androidx.compose.ui.platform.SemanticsNodeWithAdjustedBounds as TranslationItem
import androidx.compose.ui.semantics.AccessibilityAction as TranslationEntry
import androidx.compose.ui.semantics.SemanticsActions as TranslationKeys
import androidx.compose.ui.semantics.SemanticsProperties as TranslationFields
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager as ViewTranslationOwner
import app.tasks.ScrollRunnable
import androidx.compose.ui.text.AnnotatedString as TranslationText
import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import java.util.function.Consumer

object ViewTranslationHelper {
    /**
     * Produces at most one request per id. Ids with no node, or whose node has no Text property,
     * produce no callback at all.
     */
    fun buildTranslationRequests(
        owner: ViewTranslationOwner,
        virtualIds: LongArray,
        supportedFormats: IntArray?,
        requestsCallback: Consumer<ViewTranslationRequest>,
    ) {
        for (id in virtualIds) {
            val item = owner
                .currentSemanticsNodes
                .get(id.toInt()) as? TranslationItem ?: continue

            val keyInfo = item.semanticsNode

            // Each request is keyed by the host view's autofill id plus the semantics node id,
            // which is the key applyTranslations later receives in the response array.
            val builder = ViewTranslationRequest.Builder(
                owner.view.autofillId,
                keyInfo.id.toLong(),
            )

            // The unmerged config holds only this node's own text, not text merged in from its
            // children.
            val lines = keyInfo.unmergedConfig.getOrNull(
                TranslationFields.Text,
            ) ?: continue

            // Example: a Text value of ["Hello", "World"] becomes "Hello\nWorld". Any styling on
            // the parts is not carried into the single plain text sent.
            val joinedText = lines.joinToString(
                "\n",
            )

            builder.setValue(
                ViewTranslationRequest.ID_TEXT,
                TranslationRequestValue.forText(
                    TranslationText(
                        joinedText,
                    ),
                ),
            )

            requestsCallback.accept(builder.build())
        }
    }

    /**
     * The cast is unchecked, so the array must hold only ViewTranslationResponse values, or
     * reading one in applyTranslations fails.
     */
    @JvmStatic
    /** Same as [applyTranslations]: the step posted to the main thread. */
    @Suppress("UNCHECKED_CAST")
    fun deliver(
        owner: ViewTranslationOwner,
        response: LongSparseArray<*>,
    ) = applyTranslations(owner, response as LongSparseArray<ViewTranslationResponse>)

    /**
     * An entry is skipped silently when its response, its ID_TEXT value, that value's text, the
     * node, or the node's substitution action is missing.
     */
    fun applyTranslations(
        owner: ViewTranslationOwner,
        response: LongSparseArray<ViewTranslationResponse>,
    ) {
        // The array is walked by index, and keyAt yields the virtual id that
        // buildTranslationRequests used.
        for (index in 0 until response.size()) {
            val id = response.keyAt(index)

            val data = response.get(id) ?: continue
            val translatedValue = data.getValue(ViewTranslationRequest.ID_TEXT) ?: continue

            val translatedText = translatedValue.text
                ?: continue

            val item = owner
                .currentSemanticsNodes
                .get(id.toInt()) as? TranslationItem ?: continue

            val keyInfo = item.semanticsNode

            // The node must expose SetTextSubstitution; nodes without it keep their original text.
            val handler = keyInfo.unmergedConfig.getOrNull(
                TranslationKeys.SetTextSubstitution,
            ) as? TranslationEntry<*> ?: continue

            // Only a function taking one argument passes this check, and the Boolean it returns is
            // ignored.
            val callback = handler.action as? ((TranslationText) -> Boolean) ?: continue

            // Rebuilding from toString keeps only the characters of the translated text, not any
            // spans it carried.
            callback.invoke(
                TranslationText(
                    translatedText.toString(),
                ),
            )
        }
    }

    /**
     * On API levels below S this does nothing, so responses are dropped there.
     */
    fun applyOnMainThread(
        owner: ViewTranslationOwner,
        response: LongSparseArray<ViewTranslationResponse>,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val isOnMainThread =
                Looper.getMainLooper().thread == Thread.currentThread()

            if (isOnMainThread) {
                applyTranslations(
                    owner,
                    response,
                )
            } else {
                // Off the main thread, the work is queued on the view's message queue instead of
                // touching semantics nodes from the calling thread.
                owner.view.post(
                    ScrollRunnable(
                        18,
                        owner,
                        response,
                    ),
                )
            }
        }
    }
}
