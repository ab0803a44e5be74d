package app.items

/**
 * Base of the models that a list adapter shows as one item.
 */
abstract class BaseItemModel
