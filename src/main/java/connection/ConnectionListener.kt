package connection

/**
 * Marks an object that takes part in the database connection's life; its implementers are called
 * through their other roles, so it declares nothing of its own.
 */
interface ConnectionListener
