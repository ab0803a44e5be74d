package app.network

/**
 * The mappers of the order and payment-done requests ([PurchaseRequestHandler]): both hand on the
 * answer's body as the text it came as.
 */
object PurchaseClickListener {
    @JvmField
    val ORDER: ResponseMapper<String> = ResponseMapper.PassThrough

    @JvmField
    val PAYMENT_DONE: ResponseMapper<String> = ResponseMapper.PassThrough
}
