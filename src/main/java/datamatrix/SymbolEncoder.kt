package datamatrix

/** One Data Matrix encodation: writes codewords for the message from the context's position on. */
interface SymbolEncoder {
    fun encode(encoderContext: EncoderContext)
}
