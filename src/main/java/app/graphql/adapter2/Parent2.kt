package app.graphql.adapter2

/*
 * Parent reference of a StopPlaceFragment.
 */

data class Parent2(val id: kotlin.String) {
    // Printed under the unsuffixed type name.
    override fun toString(): kotlin.String = "Parent(id=$id)"
}
