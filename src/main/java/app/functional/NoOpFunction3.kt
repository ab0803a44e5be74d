/*
 * A three-argument function object that ignores its arguments and returns Unit.
 */
package app.functional

object NoOpFunction3 : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?, third: Any?) = Unit
}
