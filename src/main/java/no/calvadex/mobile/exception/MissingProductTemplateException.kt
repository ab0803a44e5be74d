/*
 * Plain unchecked error with a message, outside the AppException hierarchy.
 */
package no.calvadex.mobile.exception

class MissingProductTemplateException(message: String) : RuntimeException(message)
