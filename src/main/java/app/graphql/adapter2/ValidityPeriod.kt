/*
 * Holds untyped start and end times, either of which may be null, with value equality; toString
 * prints the name ValidityPeriod.
 */
package app.graphql.adapter2

class ValidityPeriod2(
    val startTime:Any?,
    val endTime:Any?
){
    override
    fun equals(o:Any?):Boolean{
        if (this === o) return true
        if (o !is ValidityPeriod2) return false
        if (startTime != o.startTime) return false
        if (endTime != o.endTime) return false
        return true
    }
    override
    fun hashCode():Int{
        // Both values null gives hash 0; equality relies on each value's own equals.
        var result = startTime?.hashCode() ?: 0
        result = 31 * result + (endTime?.hashCode() ?: 0)
        return result
    }
    override
    fun toString():String{
        return "ValidityPeriod(startTime=$startTime, endTime=$endTime)"
    }
}
