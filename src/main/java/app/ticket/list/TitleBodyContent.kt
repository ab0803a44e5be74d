package app.ticket.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.context.BiometricSupport

/** The ticket list's note header: [title] in the header style above [body] in the body style. */
@Composable
fun TitleBodyContent(title: String, body: String) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        BiometricSupport.HeaderText(title)
        BiometricSupport.NormalText(body, Modifier.padding(top = 8.dp))
    }
}
