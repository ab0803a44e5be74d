package app.travel.filter

import app.binding.ImageTextBinding

/**
 * The icon and title of an image-and-text row of the travel filter (the transportation companies
 * row): [ImageTextBinding.bindView] keeps the row's image as its root and its text as its text.
 */
internal val ImageTextBinding.icon: Any
    get() = root

internal val ImageTextBinding.title: Any?
    get() = text
