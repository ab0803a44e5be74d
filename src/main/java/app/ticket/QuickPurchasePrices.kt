package app.ticket

import app.config.ConfigHolder
import app.products.PriceDef

// The cached prices of each configuration, by its id.
private val pricesByConfig = HashMap<Int, MutableMap<Int, Pair<Int, PriceDef>>>()

/**
 * The quick-purchase prices cached under this configuration: by product id, the day of the year
 * the price was worked out on and the price.
 */
val ConfigHolder.entries: MutableMap<Int, Pair<Int, PriceDef>>
    get() = synchronized(pricesByConfig) { pricesByConfig.getOrPut(id) { HashMap() } }
