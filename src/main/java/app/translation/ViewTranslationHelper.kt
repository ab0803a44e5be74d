package app.translation

import items.TranslationItem
import keys.TranslationEntry
import keys.TranslationKeys
import keys.TranslationFields
import app.tasks.ScrollRunnable
import androidx.compose.ui.text.AnnotatedString as TranslationText
import requests.TranslationRequestBuilder
import lookup.TranslationEntries
import app.core.DateTimeDialogs
import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import java.util.function.Consumer

object ViewTranslationHelper {
    fun buildTranslationRequests(
        owner: ViewTranslationOwner,
        virtualIds: LongArray,
        supportedFormats: IntArray?,
        requestsCallback: Consumer<ViewTranslationRequest>,
    ) {
        // Ids with no TranslationItem, no info, no text list or no joined text produce no request.
        // The callback runs once for each remaining id. Ids are narrowed to Int to look up nodes.
        for (id in virtualIds) {
            val item = owner
                .nodes()
                .get(id.toInt()) as? TranslationItem ?: continue

            val keyInfo = item.info ?: continue

            TranslationRequestBuilder.prepare()
            val builder = TranslationRequestBuilder.newBuilder(
                owner.view.autofillId,
                keyInfo.id,
            )

            val lines = TranslationEntries.getOrNull(
                keyInfo.entries,
                TranslationFields.text,
            ) as? List<String> ?: continue

            // Lines are joined with newlines, so ["a", "b"] becomes "a\nb".
            val joinedText = DateTimeDialogs.join(
                "\n",
                lines,
            ) ?: continue

            TranslationRequestBuilder.setTextValue(
                builder,
                TranslationRequestValue.forText(
                    TranslationText(
                        6,
                        joinedText,
                        null,
                    ),
                ),
            )

            requestsCallback.accept(builder.build())
        }
    }

    @JvmStatic
    fun applyTranslations(
        owner: ViewTranslationOwner,
        response: LongSparseArray<ViewTranslationResponse>,
    ) {
        // Entries without translated text, a matching node or a replaceText action are skipped.
        // The Boolean result of the action is ignored.
        for (index in 0 until response.size()) {
            val id = response.keyAt(index)

            val data = response.get(id) ?: continue
            val translatedValue = ViewTranslationResponses.textValue(data) ?: continue

            val translatedText = translatedValue.text
                ?: continue

            val item = owner
                .nodes()
                .get(id.toInt()) as? TranslationItem ?: continue

            val keyInfo = item.info ?: continue

            val handler = TranslationEntries.getOrNull(
                keyInfo.entries,
                TranslationKeys.replaceText,
            ) as? TranslationEntry ?: continue

            val callback = handler.action as? ((TranslationText) -> Boolean) ?: continue

            callback.invoke(
                TranslationText(
                    6,
                    translatedText.toString(),
                    null,
                ),
            )
        }
    }

    fun applyOnMainThread(
        owner: ViewTranslationOwner,
        response: LongSparseArray<ViewTranslationResponse>,
    ) {
        // Below API level S nothing is applied, because the view translation classes only exist
        // from S on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val isOnMainThread =
                Looper.getMainLooper().thread == Thread.currentThread()

            // Off the main thread the work is posted to the view, so it runs later on the UI
            // thread.
            if (isOnMainThread) {
                applyTranslations(
                    owner,
                    response,
                )
            } else {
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
