package app.model.parcel

/**
 * An element of an info page section that the traveller can tap; [link] is where it leads (a web
 * address, or an app link such as the contact form).
 */
data class InfoPageElement(val link: String)
