/*
 * Reacts to EmojiCompat initialization in one of two modes chosen by the constructor. In mode 0 it
 * stores a BooleanValue outcome in a ContentWrapper and, on success, also sets a MutableState flag
 * to true. In mode 1 it holds weak references to a TextView and one input filter, and on success
 * runs the view's current text through EmojiCompat.process, sets the result and restores the
 * selection.
 */
package app.textspan;

import app.content.ContentWrapper;
import app.inputfilter.CabLogger;
import androidx.compose.runtime.MutableState;
import androidx.emoji2.text.EmojiCompat;

import android.text.InputFilter;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

// Type 0 records the outcome in a state holder; type 1 reprocesses a text view's content.
public final class TextFilterTask extends EmojiCompat.InitCallback {
	/**
	 * A MutableState in mode 0, a WeakReference to the TextView in mode 1.
	 */
	public final Object viewRef;
	/**
	 * A ContentWrapper in mode 0, a WeakReference to the CabLogger filter in mode 1.
	 */
	public final Object filterRef;
	public final int type;
	@Override
	public void onFailed(Throwable throwable) {
		switch (this.type) {
			case 0:
					((ContentWrapper) filterRef).value = new BooleanValue(false);
					return;
			// Mode 1 ignores failure, so the view's text stays unprocessed.
			default:
					return;
		}
	}
	@Override
	public final void onInitialized() {
		switch (this.type) {
			case 0:
					((MutableState) this.viewRef).setValue(Boolean.TRUE);
					((ContentWrapper) this.filterRef).value = new BooleanValue(true);
					return;
			default:
					// Either referent may already have been collected; then nothing is done.
					TextView textView = (TextView)((WeakReference) this.viewRef).get();
					InputFilter inputFilter = (InputFilter)((WeakReference) this.filterRef).get();
					if (inputFilter != null && textView != null) {
						InputFilter[] filters = textView.getFilters();
						if (filters != null) {
							for (int i = 0; i < filters.length; i++) {
								// Identity comparison: the text is reprocessed only while this
								// exact filter is still installed on the view.
								if (filters[i] == inputFilter) {
									// A view that is not attached to a window is left untouched.
									if (!textView.isAttachedToWindow()) {
										return;
									}
									CharSequence text = textView.getText();
									EmojiCompat filterCompat = EmojiCompat.get();
									int length;
									// A null text is processed over the range 0 to 0.
									if (text == null) {
										length = 0;
									} else {
										filterCompat.getClass();
										length = text.length();
									}
									CharSequence processed = filterCompat.process(text, 0, length);
									// When process hands back the very same object, the view is
									// not touched.
									if (text == processed) {
										return;
									}
									// The selection is read from the processed text before setText
									// and applied to it afterwards.
									int selectionStart = android.text.Selection.getSelectionStart(processed);
									int selectionEnd = android.text.Selection.getSelectionEnd(processed);
									textView.setText(processed);
									Spannable spannable = processed instanceof Spannable ? (Spannable) processed : null;
									if (spannable != null) {
										// With both ends set the range is restored; with one end
										// set a cursor goes there; with neither, nothing is set.
										if (selectionStart < 0 || selectionEnd < 0) {
											if (selectionStart >= 0) {
												android.text.Selection.setSelection(spannable, selectionStart);
											} else if (selectionEnd >= 0) {
												android.text.Selection.setSelection(spannable, selectionEnd);
											}
										} else {
											android.text.Selection.setSelection(spannable, selectionStart, selectionEnd);
										}
										return;
									}
									return;
								}
							}
							return;
						}
					}
					return;
			}
	}
	public TextFilterTask(MutableState flag, ContentWrapper state) {
		this.type = 0;
		this.viewRef=flag;
		this.filterRef=state;
	}
	public TextFilterTask(TextView view, CabLogger filter) {
		this.type = 1;
		// Weak references leave the view and filter collectable while EmojiCompat is still
		// initializing.
		this.viewRef = new WeakReference(view);
		this.filterRef = new WeakReference(filter);
	}
		
}
