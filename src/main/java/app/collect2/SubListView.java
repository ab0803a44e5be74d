/*
 * Read-only window over an IndexedList that covers backing indices from offset up to offset plus
 * size. get shifts each index by offset before reading the backing list, and subList builds a new
 * window on that same backing list instead of wrapping this view.
 */
package app.collect2;

import kotlin.collections.AbstractList;
import app.collections.ViewTranslationResponses;
import app.concurrency.IconLoader;

import java.util.List;

public final class SubListView extends AbstractList implements IndexedList {
    public final int offset;
    public final IndexedList toAccessing;
    public final int size;

    public SubListView(IndexedList outer, int fromIndex, int toIndex) {
        super();
        this.toAccessing = outer;
        this.offset = fromIndex;
        // The bounds are checked against outer's size, read through a cast to
        // ViewTranslationResponses, so outer must also be of that type.
        IconLoader.checkRange(fromIndex, toIndex, ((ViewTranslationResponses) outer).getSize());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against this view's size, not the backing list's, so reads cannot
        // run past the window.
        IconLoader.checkIndex(index, this.size);
        return this.toAccessing.get(index + this.offset);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        IconLoader.checkRange(fromIndex, toIndex, this.size);
        int start = this.offset;
        int from = fromIndex + start;
        // Example: for a view at offset 2, subList(1, 3) gives a view over backing indices 3 to 5,
        // one level deep.
        return new SubListView(this.toAccessing, from, toIndex + start);
    }
}
