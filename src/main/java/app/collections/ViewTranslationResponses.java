package app.collections;

import app.collect2.IndexedList;
import kotlin.collections.AbstractList;

/**
 * A read-only indexed list on Kotlin's {@link AbstractList}, whose size is read through
 * {@code getSize()}: the outer list that {@link app.collect2.SubListView} views a range of.
 */
public abstract class ViewTranslationResponses extends AbstractList implements IndexedList {
}
