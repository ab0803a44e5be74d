/*
 * Pairs a read-only string tag with an optional, read-only string value.
 */
package app.bridge

class TaggedValue(val tag: String, val value: String?)
