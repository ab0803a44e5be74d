/*
 * Callback contract for receiving PaymentEvent objects such as DismissEvent.
 */
package app.payment;

public interface PaymentBottomFragmentListener {

    void onPaymentBottomFragmentEvent(PaymentEvent event);
}
