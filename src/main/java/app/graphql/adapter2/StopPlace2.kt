/*
 * Stop place with an id, a name and an optional Parent; equality and hashing include the parent,
 * which compares by its own id and name.
 */
package app.graphql.adapter2

class StopPlace2(
    val id:String,
    val name:String,
    val parent:Parent?
){
    override
    fun equals(o:Any?):Boolean{
        if(this===o)return true
        if(o !is StopPlace2)return false
        if(id != o.id)return false
        if(name != o.name)return false
        if(parent != o.parent)return false
        return true
    }
    override
    fun hashCode():Int{
        var result=id.hashCode()
        result=31 *result+name.hashCode()
        // A null parent contributes 0 to the hash.
        result=31 *result+(parent?.hashCode()?:0)
        return result
    }
    override
    fun toString():String{
        return "StopPlace(id=$id, name=$name, parent=$parent)"
    }
}
