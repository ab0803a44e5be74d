package app.routecard;

/**
 * The view component of ConfirmPurchaseSummaryView: nothing is injected into the view, so it
 * declares nothing; the view only casts its generated component to it.
 */
public interface ConfirmPurchaseSummaryInjector {
}
