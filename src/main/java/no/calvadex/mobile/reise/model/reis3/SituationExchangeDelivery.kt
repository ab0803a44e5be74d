package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonClass

/**
 * The "SituationExchangeDelivery" level of a situation response. Nothing in the app reads its
 * content, so it keeps none: its adapter skips the object.
 */
@JsonClass(generateAdapter = true)
class SituationExchangeDelivery
