package no.calvadex.mobile.reise.travel.valrafen;

import app.functions.ComposeFunction1;

import io.reactivex.functions.Consumer;

/**
 * Adapts a ComposeFunction1 to an RxJava Consumer. The function's return value is discarded, and
 * anything it throws propagates out of accept.
 */
public final class FunctionConsumer implements Consumer {
    public final int variant;
    public final ComposeFunction1 function;

    public FunctionConsumer(int variant, ComposeFunction1 function) {
        this.variant = variant;
        this.function = function;
    }

    @Override
    public final void accept(Object t) {
        // Every variant forwards the value to the function.
        switch (variant) {
            case 0:
                function.invoke(t);
                return;
            default:
                function.invoke(t);
                return;
        }
    }
}
