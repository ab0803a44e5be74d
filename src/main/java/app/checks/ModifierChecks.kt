package app.checks

/**
 * Base of the tables that say which signature a function must have to carry a modifier (such as
 * `operator`) under a given name; each table lists its entries as its own `checks`.
 */
abstract class ModifierChecks
