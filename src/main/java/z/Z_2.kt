package z

/**
 * Marks the classes that take a request's outcome ([app.sheet.AbstractSheetContent] and its
 * subclasses). The callbacks themselves are declared on that class, so this type adds none.
 */
interface Z_2
