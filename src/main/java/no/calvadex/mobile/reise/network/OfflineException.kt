package no.calvadex.mobile.reise.network

import java.io.IOException

/**
 * A request to the journey services failed because the device is offline; it is an IOException
 * so it travels through the HTTP stack like other connection failures.
 */
class OfflineException : IOException("The device is offline")
