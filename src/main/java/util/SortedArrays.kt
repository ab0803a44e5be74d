package util

object SortedArrays {

    val EMPTY_LONGS = LongArray(0)
    val EMPTY_INTS = IntArray(0)
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    // Recherche une valeur via récherche dicotomique dans un tableau ordonné.
    // Si la valeur est trouvée, l'index est retourné, sinon le complément de
    // l'index d'insertion dans le tableau est retourné
    fun binarySearchInt(range:Int, value:Int, array:IntArray):Int{
        var low = 0
        var high = range - 1
        while (low <= high) {
            // Unsigned shift gives the correct midpoint even when low + high overflows Int.
            val mid = (low + high).ushr(1)

            val midValue : Int = array[mid]

            if (midValue < value)
                low = mid + 1
            else if (midValue > value)
                high = mid-1
            else{
                return mid
            }
        }
        // Not found: returns -(insertion point) - 1, which is always negative; e.g. 5 in [1, 3, 7]
        // gives -3.
        return low.inv()
    }

    /**
     * Only the first range elements are searched; they must be ascending and range must not exceed
     * the array size.
     */
    fun binarySearchLong(array:LongArray, range:Int, value:Long):Int{
        var low = 0
        var high = range - 1
        while (low <= high) {
            val mid = (low + high).ushr(1)

            val midValue = array[mid]

            if (midValue < value)
                low = mid + 1
            else if (midValue > value)
                high = mid-1
            else{
                return mid
            }
        }
        return low.inv()
    }
}
