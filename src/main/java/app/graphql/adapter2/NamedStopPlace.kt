/*
 * Immutable id and name pair with value equality on both fields; toString labels it StopPlace1.
 */
package app.graphql.adapter2

class NamedStopPlace(
    val id:String,
    val name:String
){
    override
    fun equals(o:Any?):Boolean{
        if(this===o)return true
        if(o !is NamedStopPlace)return false
        if(id != o.id)return false
        if(name != o.name)return false
        return true
    }
    override
    fun hashCode():Int{
        var result=id.hashCode()
        // The hash is 31 * the id hash + the name hash, covering the same two fields that equals
        // compares.
        result=31 *result+name.hashCode()
        return result
    }
    override
    fun toString():String{
        return "StopPlace1(id=$id, name=$name)"
    }
}
