/*
 * A function object that returns true for every argument, including null.
 */
package app.functional

object AlwaysTruePredicate : Function1<Any?, Boolean> {
    override fun invoke(obj: Any?): Boolean = true
}
