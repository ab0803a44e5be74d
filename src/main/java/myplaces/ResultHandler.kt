/*
 * One-argument callback whose kind selects the branch: with kind 0 the value is a list of names,
 * stored as the presenter view's existingNames, and a null list throws. With any other kind the
 * value is taken as a Throwable.
 */
package myplaces

import kotlin.jvm.internal.Lambda

class ResultHandler(private val presenter: MyPlacePresenter, private val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val names = value as List<String>?
                presenter.view.existingNames = names!!
            }
            else -> {
                val throwable = value as Throwable?
                throwable.toString()
            }
        }
    }
}
