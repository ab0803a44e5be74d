package payment2

/**
 * The kind of a payment method, as the backend names it in "methodOfPayment". The first four
 * follow the order PaymentMethodParser picks its classes by (Vipps, mobile, the two card kinds);
 * parcels and requests carry the constant's name.
 */
enum class PaymentMethodType {
    VIPPS,
    MOBILE,
    CARD,
    CREDIT_CARD,
    INVOICE,
    CASH,
    FREE,
}
