package Ib

/**
 * Base class of the file helpers ([app.io.FileUtils]); it carries no state, and its subclasses
 * reach their helpers through static companion functions.
 */
abstract class d_2
