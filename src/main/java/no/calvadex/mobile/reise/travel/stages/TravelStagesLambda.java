/*
 * A Kotlin lambda base declared with arity 5, shared through its single INSTANCE field.
 */
package no.calvadex.mobile.reise.travel.stages;

public final class TravelStagesLambda extends kotlin.jvm.internal.Lambda {
    public static final TravelStagesLambda INSTANCE = new TravelStagesLambda(5);

    public TravelStagesLambda(int i) {
        super(i);
    }
}
