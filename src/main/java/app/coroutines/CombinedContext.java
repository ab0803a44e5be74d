/*
 * Stores a coroutine context as a chain of nodes, each pairing the earlier context with one added
 * element. Lookups and removals check the newest element first, fold hands elements over oldest
 * first, and plus is left to BiometricSupport.plusContext.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;

import app.context.BiometricSupport;

/**
 * A context of several elements, kept as a left-leaning list: {@code left} holds the earlier
 * elements, {@code element} the last one added.
 */
public final class CombinedContext implements CoroutineContext {

    private final CoroutineContext left;
    private final ContextElement element;

    public CombinedContext(CoroutineContext left, ContextElement element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public <R> R fold(R obj, Function2 composableFunction2) {
        // Folding left before this element means the function sees the elements oldest first and
        // this node's element last.
        return (R) composableFunction2.invoke(left.fold(obj, composableFunction2), element);
    }

    @Override
    public <E extends ContextElement> E get(ContextKey contextKey) {
        CombinedContext current = this;
        // Walks left in a loop rather than by recursion; the newest element holding the key wins,
        // and the first non-combined left answers the rest.
        while (true) {
            ContextElement found = current.element.get(contextKey);
            if (found != null) {
                return (E) found;
            }
            if (current.left instanceof CombinedContext) {
                current = (CombinedContext) current.left;
            } else {
                return current.left.get(contextKey);
            }
        }
    }

    @Override
    public CoroutineContext minusKey(ContextKey contextKey) {
        if (element.get(contextKey) != null) {
            return left;
        }
        CoroutineContext newLeft = left.minusKey(contextKey);
        // An unchanged left keeps this node, so removing an absent key builds nothing new; an
        // emptied left leaves the element standing alone as the whole context.
        if (newLeft == left) {
            return this;
        }
        if (newLeft == EmptyContext.INSTANCE) {
            return element;
        }
        return new CombinedContext(newLeft, element);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return BiometricSupport.plusContext(this, coroutineContext);
    }
}
