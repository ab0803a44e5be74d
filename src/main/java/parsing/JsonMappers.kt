package parsing

import app.products.ProductCatalog
import app.ticket.TicketActionLambda
import org.json.JSONObject
import ticketmachine.model.DistanceProfile
import ticketmachine.model.DistanceProfileProduct

/**
 * Maps the entries of a price answer's "profiles" array against [catalog]; [kind] 19 is a priced
 * traveller profile: `{"profileId", "products": [...]}`, each product mapped as the ticket
 * machine's product mapper (also kind 19) maps it, for this profile.
 */
class JsonMappers(private val catalog: ProductCatalog, private val kind: Int) : (JSONObject) -> DistanceProfile {

    override fun invoke(json: JSONObject): DistanceProfile {
        require(kind == 19) { "Unknown json mapper $kind" }
        val profileId = json.getInt("profileId")
        val products = json.getJSONArray("products")
        // A profile belongs to a product owner; the owner is the one whose templates the
        // profile's products are sold from.
        val templateId = products.getJSONObject(0).getInt("productTemplateId")
        val ownerId = catalog.productTemplates.firstOrNull { it.id == templateId }?.productOwner?.ownerId
            ?: throw IllegalStateException("Product template $templateId not found")
        val profile = catalog.profiles.findProfile(ownerId, profileId)
            ?: throw IllegalStateException("Profile $profileId of owner $ownerId not found")
        val profileText = catalog.profiles.findProfileText(ownerId, profileId)
            ?: throw IllegalStateException("Profile text $profileId of owner $ownerId not found")
        val productMapper = TicketActionLambda(19, catalog, profile)
        val mapped = ArrayList<DistanceProfileProduct>(products.length())
        for (i in 0 until products.length()) {
            mapped.add(productMapper.invoke(products.getJSONObject(i)) as DistanceProfileProduct)
        }
        return DistanceProfile(profile, profileText, mapped)
    }
}
