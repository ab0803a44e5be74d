/*
 * Sample sheet that stacks one example of each BiometricSupport text style in a Column, top to
 * bottom, so the styles can be compared side by side.
 */
package app.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.context.BiometricSupport

object TextSamplesContent {
    @Composable
    operator fun invoke() {
        Column {
            BiometricSupport.LargeText("LargeText")
            BiometricSupport.LargeTextGray("LargeTextGray")
            BiometricSupport.NormalText("This is normal text")
            BiometricSupport.NormalTextGray("This is normal text gray")
            BiometricSupport.SmallText("SmallText")
            BiometricSupport.SmallTextGray("SmallTextGray")
            BiometricSupport.SmallTextError("SmallTextError")
            BiometricSupport.HeaderText("HeaderText")
            BiometricSupport.WarningTitleText("WarningTitleText")
            BiometricSupport.LinkText("LinkText", "https://www.transit.example")
            // The Divider separates the plain-text samples above from the HTML samples below.
            BiometricSupport.Divider()
            // Both HTML samples use identical markup, including an anchor with a tel: target, so
            // they differ only in the styling function applied.
            BiometricSupport.HtmlText("Try again. If the problem persists, please call <a href=\"tel:12345678\">Example Transit's Customer Service Center on 12 34 56 78</a>. State App ID.")
            BiometricSupport.HtmlTextGray("Try again. If the problem persists, please call <a href=\"tel:12345678\">Example Transit's Customer Service Center on 12 34 56 78</a>. State App ID.")
        }
    }
}
