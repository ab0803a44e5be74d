package app.activity;

/**
 * The component of PickPaymentActivity: nothing is injected into it, so it declares nothing; the
 * activity only casts its generated component to it.
 */
public interface PickPaymentActivityInjector {
}
