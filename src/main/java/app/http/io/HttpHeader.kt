/*
 * Holds one header name and value; as a data class, it compares by value.
 */
package app.http.io

internal data class HttpHeader(val name: String, val value: String)
