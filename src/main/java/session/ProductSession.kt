package session

/** The product the app's session runs for: this app's [products.ProductInfo]. */
typealias ProductSession = products.ProductInfo
