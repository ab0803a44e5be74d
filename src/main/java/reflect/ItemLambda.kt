/*
 * A singleton one-argument lambda that maps an Item to its key.
 */
package reflect

import items.Item
import kotlin.jvm.internal.Lambda as o_2

object ItemLambda : o_2<Any>(
    1
), Function1<Item,Any>{

    override fun invoke(it: Item): Any {
        return it.key
    }


}
