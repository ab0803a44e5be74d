/*
 * Stateless payment event reporting dismissal, shared as one static instance.
 */
package app.payment;

public final class DismissEvent extends PaymentEvent {

    public final static DismissEvent instance = new DismissEvent();
}
