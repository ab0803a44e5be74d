package app.context

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink

// The text styles of the info screens. Sizes come from the surrounding MaterialTheme (the app
// theme: headline 18 sp, body 16 sp, small 14 sp), so they follow the theme they are shown in.

/** A bold title above a block of text. */
@Composable
fun HeaderText(text: String, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
}

/** A paragraph of running text, in the small body style. */
@Composable
fun ParagraphText(text: String, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, style = MaterialTheme.typography.bodySmall)
}

/**
 * [label] as an underlined link to [uri]; a tap opens the address through the platform's URI
 * handler.
 */
@Composable
fun LinkText(label: String, uri: String, modifier: Modifier = Modifier) {
    val text = AnnotatedString.Builder().apply {
        withLink(LinkAnnotation.Url(uri, linkStyles())) { append(label) }
    }.toAnnotatedString()
    Text(text = text, modifier = modifier, style = MaterialTheme.typography.bodyMedium)
}

/** Links drawn underlined in the theme's primary colour. */
@Composable
internal fun linkStyles(): TextLinkStyles =
    TextLinkStyles(style = SpanStyle(color = MaterialTheme.colorScheme.primary, textDecoration = TextDecoration.Underline))
