/*
 * Id and name held by StopPlace2.parent, compared, hashed and printed on both fields.
 */
package app.graphql.adapter2

class Parent(
    val id:String,
    val name:String
){
    override fun equals(o:Any?):Boolean{
        if(this===o)return true
        if(o !is Parent)return false
        if(id != o.id)return false
        if(name != o.name)return false
        return true
    }
    override fun hashCode():Int{
        // Both fields are non-null, so the hash needs no null guard.
        var result=id.hashCode()
        result=31 *result+name.hashCode()
        return result
    }
    override fun toString():String{
        return "Parent(id=$id, name=$name)"
    }
}
