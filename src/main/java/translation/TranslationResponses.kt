package translation

/** Applies view-translation responses to Compose content ([app.translation.ViewTranslationHelper]). */
typealias TranslationResponses = app.translation.ViewTranslationHelper
