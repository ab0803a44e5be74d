package app.ui

import api.SearchApi
import app.content.ContentWrapper

/**
 * The place search ([SearchApi]) of the map client configuration, made with its Retrofit client:
 * the search screen's service (UiCallbackHolder kind 23) reads it as its repository's api.
 */
val ContentWrapper.api: SearchApi
    get() = retrofit.create(SearchApi::class.java)
