package base

/**
 * The common type of the companion objects of the app's enums, so code that switches over an
 * enum can hold its companion without naming the enum.
 */
interface EnumCompanion
