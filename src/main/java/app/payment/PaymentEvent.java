package app.payment;

/**
 * What the payment bottom sheet reports to its host: a chosen payment method
 * ({@link PaymentResultEvent}) or a dismissal ({@link DismissEvent}).
 */
public abstract class PaymentEvent {
}
