/*
 * Value holder for a link URI and an optional label, compared and hashed on both fields; toString
 * prints the name InfoLink.
 */
package app.graphql.adapter2

class InfoLink2(
    val uri:String,
    val label:String?
){
    override fun equals(o:Any?):Boolean{
        if(this===o)return true
        if(o !is InfoLink2)return false
        if(uri != o.uri)return false
        if(label != o.label)return false
        return true
    }
    override fun hashCode():Int{
        var result=uri.hashCode()
        // A null label adds 0, so the hash is then 31 * uri.hashCode().
        result=31 *result+(label?.hashCode()?:0)
        return result
    }
    override fun toString():String{
        return "InfoLink(uri=$uri, label=$label)"
    }
}
