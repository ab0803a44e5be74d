package no.calvadex.mobile.reise.travel.valrafen;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Consumer;

/**
 * Adapts a Function1 to an RxJava Consumer. The function's return value is discarded, and
 * anything it throws propagates out of accept.
 */
public final class FunctionConsumer implements Consumer {
    public final int variant;
    public final Function1 function;

    public FunctionConsumer(int variant, Function1 function) {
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
