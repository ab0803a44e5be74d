package myplace.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.ContentBinding

/**
 * Views of a MyPlace item, kept as the tag of its layout.
 */
data class MyPlaceUITag(
    val headerButton: View,
    val nameText: TextView,
    val chooseAddressText: View,
    val iconImage: ImageView,
    val divider: View,
    val proposalView: View,
    val progressBar: View,
    val binding: ContentBinding,
)
