/*
 * Payment event carrying one PaymentMethodOption, set once in its constructor.
 */
package app.payment;

import app.payment3.PaymentMethodOption;

public final class PaymentResultEvent extends PaymentEvent {

    public final PaymentMethodOption result;

    public PaymentResultEvent(PaymentMethodOption result) {
        this.result = result;
    }
}
