package T2

/**
 * What turns a list that a source delivers into the value handed on to its listeners
 * (MultiLambda kind 13); [l] makes that value.
 */
fun interface d_2 {
    fun l(list: List<*>): Any?
}
