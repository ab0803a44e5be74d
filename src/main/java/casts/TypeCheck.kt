package casts

/**
 * The not-null check that a generated adapter makes on its value parameter before writing it.
 */
object TypeCheck {
    /** Throws NullPointerException naming the parameter when [value] is null. */
    fun verify(value: Any?) {
        if (value == null) throw NullPointerException("Parameter specified as non-null is null: value")
    }
}
