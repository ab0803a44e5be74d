package dao

/**
 * The monitor that serializes bulk database work: wiping all tables and reading the product
 * rows take `synchronized(DatabaseLock::class.java)`, so neither sees the other half done.
 */
class DatabaseLock private constructor()
