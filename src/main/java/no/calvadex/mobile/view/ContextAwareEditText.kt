/*
 * Routes the text context menu through an optional paste handler tied to a formatted input. When a
 * handler is set and the item is paste, it checks the owner's input layouts. If any layout has
 * text, the normal paste runs. Otherwise it reads plain or HTML text from the clipboard, hides the
 * keyboard and passes the text to the owner. Any other item, or no handler, gets the base
 * behaviour.
 */
package no.calvadex.mobile.view

import android.content.ClipDescription.MIMETYPE_TEXT_HTML
import android.content.ClipDescription.MIMETYPE_TEXT_PLAIN
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import callbacks.ContextMenuItemClickCallback
import input.FormattedTextInputCallback
import no.calvadex.mobile.view.module.FormattedTextInput
import androidx.appcompat.widget.AppCompatEditText as BaseEditText

/**
 * Base edit text that allows access to the text context menu callback. The functionality introduced
 * in this edit text makes it possible to override text menu actions (paste).
 */
open class ContextAwareEditText @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : BaseEditText(context!!, attrs) {

    var contextMenuItemClickCallback: ContextMenuItemClickCallback? = null

    /** Sets the paste handler of a formatted input's first field (see [onTextContextMenuItem]). */
    fun setContextMenuItemClickCallback(callback: FormattedTextInputCallback) {
        contextMenuItemClickCallback = callback
    }

    override fun onTextContextMenuItem(itemId: Int): Boolean {
        return contextMenuItemClickCallback?.let {
            // The handler must be a FormattedTextInputCallback whose owner is a
            // FormattedTextInput, or these casts throw.
            val callback = contextMenuItemClickCallback as FormattedTextInputCallback
            val owner = callback.owner as FormattedTextInput

            return@let if (itemId == android.R.id.paste) {
                when {
                    owner.let {
                        // If any layout already holds text, the return in the next branch leaves
                        // the whole method with the default paste.
                        return@let it.textInputLayouts.any {
                            it?.editText?.text?.isNotEmpty() == true
                        }
                    } -> return super.onTextContextMenuItem(itemId)
                    else -> owner.run {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        clipboard?.let clipboardLet@{ clip ->
                            clip.primaryClipDescription?.let descriptionLet@{ descr ->
                                if (descr.hasMimeType(MIMETYPE_TEXT_PLAIN) || descr.hasMimeType(MIMETYPE_TEXT_HTML)) {
                                    // Only the first clip item's text is used, and only for plain
                                    // or HTML clips. Any other content gives null, so the base
                                    // handling runs.
                                    return@clipboardLet clip.primaryClip?.getItemAt(0)?.text
                                }
                            }
                            null
                        }
                    }
                }?.let {
                    owner.hideKeyboard()
                    owner.setInputText(it.toString())
                    // True tells the framework the paste was handled here.
                    true
                }
            } else null
        } ?: super.onTextContextMenuItem(itemId)
    }
}
