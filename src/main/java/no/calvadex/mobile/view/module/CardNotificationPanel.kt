/*
 * Builds a notification card. init inflates its layout, sets a default background, corner radius
 * and focus handling, and reads the icon, title and message from NotificationCard attributes. The
 * title, message and compact text are properties backed by the binding's text views, and a message
 * containing a link is rendered as HTML. setActions, which the three forwarding methods call,
 * rebuilds the action row from up to two actions and picks horizontal or vertical layout from
 * their measured text width. setEnabled, setInProgress and setSize then adjust the action views,
 * the spinner, and which of the body and header is visible.
 */
package no.calvadex.mobile.view.module

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.binding.ShimmerCardBinding
import app.bridge.NotificationAction
import app.ui5.PanelSize
import common.setUpView
import drawables.DrawableLoader
import no.calvadex.mobile.R.styleable as StyleableAttrs
import text.setHtmlText
import views.ViewFinder
import views.cornerRadius

class CardNotificationPanel
    constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
        private val binding: ShimmerCardBinding
        private var primaryActionView: TextView? = null
        private var secondaryActionView: TextView? = null

        init {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(2131558447, this)
            binding = ShimmerCardBinding.bindNotificationCard(this)

            // A background given in XML is kept; only a missing one gets the default colour.
            if (background == null) {
                setBackgroundColor(context.getColor(2131099680))
            }
            // Child changes, such as rebuilt actions or size switches, are animated.
            layoutTransition = LayoutTransition()
            isFocusableInTouchMode = true
            // Focus goes to the card itself before any of its children.
            descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS

            binding.card.cornerRadius(8)

            // Attribute parsing
            if (attrs != null) {
                val typedArr =
                    context.obtainStyledAttributes(
                        attrs,
                        StyleableAttrs.NotificationCard,
                    )

                // Indexes follow the NotificationCard styleable: 0 icon, 1 message, 2 title.
                val icon = typedArr.getDrawable(0)
                val title = typedArr.getString(2)
                val message = typedArr.getString(1)
                typedArr.recycle()

                setIcon(icon)

                binding.title.text = title
                // The same title fills both the full title and the compact text.
                binding.compactText.text = title
                binding.messageTxt.text = message
                setUpView(this)
            }

            // A tap on the body is reported as a click on the whole card, so the card's own
            // listener handles it.
            binding.body.setOnClickListener { performClick() }
            // Replaces any earlier layout params: width fills the parent and height wraps the
            // content.
            layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                )
        }

        var title: CharSequence
            get() = binding.title.text
            set(value) {
                binding.title.text = value
            }
        var message: CharSequence
            get() = binding.messageTxt.text
            set(value) {
                // Only the substring "<a href" switches to HTML. Newlines become <br /> because
                // HTML ignores raw line breaks. Any other text, tags included, is set as plain
                // text.
                if (value.toString().contains("<a href")) {
                    binding.messageTxt.setHtmlText(value.toString().replace("\n", "<br />"))
                } else {
                    binding.messageTxt.text = value
                }
            }

        var compactText: CharSequence
            get() = binding.compactText.text
            set(value) {
                binding.compactText.text = value
            }

        // The call forms of the three texts, as the screens set them.

        /** Sets [title]. */
        @JvmName("setTitleText")
        fun setTitle(title: CharSequence) {
            this.title = title
        }

        /** Sets [message]. */
        @JvmName("setMessageText")
        fun setMessage(message: CharSequence) {
            this.message = message
        }

        /** Sets [compactText]. */
        @JvmName("setCompactTextValue")
        fun setCompactText(text: CharSequence) {
            compactText = text
        }

        /** Shows [primaryAction] and [secondaryAction] as the card's buttons, as [setActions] does. */
        fun addAction(primaryAction: NotificationAction?, secondaryAction: NotificationAction?) =
            setActions(primaryAction, secondaryAction)

        /** Shows [primaryAction] and [secondaryAction] as the card's action links, as [setActions] does. */
        fun addActionLink(primaryAction: NotificationAction?, secondaryAction: NotificationAction?) =
            setActions(primaryAction, secondaryAction)

        /** Shows [primaryAction] and [secondaryAction] as the card's buttons, as [setActions] does. */
        fun setButtons(primaryAction: NotificationAction?, secondaryAction: NotificationAction?) =
            setActions(primaryAction, secondaryAction)

        fun setActions(
            primaryAction: NotificationAction?,
            secondaryAction: NotificationAction?,
        ) {
            val primaryActionText = primaryAction?.text
            val secondaryActionText = secondaryAction?.text

            // A secondary action whose text equals the primary's is dropped. Two nulls count as
            // equal, so with no primary, a secondary without text is dropped too.
            val validSecondaryAction = if (primaryActionText != secondaryActionText) secondaryAction else null

            val inflater =
                context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE,
                ) as LayoutInflater
            // The old views are removed, and the fields below are replaced, so setEnabled only
            // affects the current actions.
            binding.actionContainer.removeAllViews()

            primaryActionView = if (primaryAction != null) {
                val callToActionView =
                    inflater.inflate(2131558449, this, false)
                val view = callToActionView as TextView
                view.text = primaryAction.text
                // The click handler receives the panel itself, not the button.
                view.setOnClickListener { primaryAction.onClick(this) }
                view
            } else {
                null
            }

            secondaryActionView = if (validSecondaryAction != null) {
                val actionView =
                    inflater.inflate(2131558448, this, false)
                val textView = actionView as TextView
                textView.text = validSecondaryAction.text
                textView.setOnClickListener { validSecondaryAction.onClick(this) }
                textView
            } else {
                null
            }

            val displayMetrics = context.resources.displayMetrics
            // The width is the text's paint measurement in pixels, without padding or margins; a
            // missing text counts as 0.
            val primaryActionWidth =
                if (primaryAction != null) {
                    primaryAction.text?.let { primaryActionView?.paint?.measureText(it.toString()) }
                        ?: 0f
                } else {
                    0f
                }
            val secondaryActionWidth =
                if (validSecondaryAction != null) {
                    validSecondaryAction.text?.let {
                        secondaryActionView?.paint?.measureText(
                            it.toString(),
                        )
                    }
                        ?: 0f
                } else {
                    0f
                }
            val actionWidth = primaryActionWidth + secondaryActionWidth
            val canDisplayActionsInHorizontalMode =
                actionWidth <= displayMetrics.widthPixels * 0.64 // 64% of the display width
            val actionContainer = binding.actionContainer
            actionContainer.orientation =
                if (canDisplayActionsInHorizontalMode) {
                    LinearLayout.HORIZONTAL
                } else {
                    LinearLayout.VERTICAL
                }
            // In horizontal mode the secondary action comes first, so the primary is last in the
            // row; in vertical mode the primary is on top.
            if (canDisplayActionsInHorizontalMode) { // aka, it can fit
                secondaryActionView?.let { actionContainer.addView(it) }
                primaryActionView?.let { actionContainer.addView(it) }
            } else {
                primaryActionView?.let { actionContainer.addView(it) }
                secondaryActionView?.let { actionContainer.addView(it) }
            }
        }

        fun setIcon(icon: Drawable?) {
            // A null icon leaves the current one unchanged. Otherwise the drawable is passed to
            // ViewFinder.colorFilter with a colour resource and shown at the left of compactText
            // only.
            icon?.let {
                ViewFinder.colorFilter(2131099701, context, it)
                binding.compactText.setCompoundDrawablesWithIntrinsicBounds(
                    icon,
                    null,
                    null,
                    null,
                )
            }
        }

        fun setIcon(@DrawableRes drawableResId: Int) {
            setIcon(DrawableLoader.getDrawable(drawableResId, context))
        }

        // Only the two action views change state and colour, and both use the same colour when
        // disabled; with no actions this has no visible effect.
        override fun setEnabled(enabled: Boolean) {
            primaryActionView?.isEnabled = enabled
            primaryActionView?.setTextColor(
                context.getColor(if (enabled) 2131100601 else 2131100622),
            )

            secondaryActionView?.isEnabled = enabled
            secondaryActionView?.setTextColor(
                context.getColor(if (enabled) 2131100620 else 2131100622),
            )
        }

        fun setPadding(topMarginDp: Int) {
            // The value sets the card's corner radius, which init otherwise sets to 8.
            binding.card.cornerRadius(topMarginDp)
        }

        fun setInProgress(progress: Boolean) {
            binding.waitingSpinner.root.visibility = if (progress) View.VISIBLE else View.GONE
            // Through the overridden setEnabled, showing the spinner disables the action views and
            // hiding it enables them again.
            isEnabled = !progress
        }

        fun setSize(size: PanelSize) {
            // SMALL shows the body and hides the header, MEDIUM does the reverse, and any other
            // size leaves both as they are.
            when (size) {
                PanelSize.SMALL -> {
                    binding.body.visibility = View.VISIBLE
                    binding.header.visibility = View.GONE
                }
                PanelSize.MEDIUM -> {
                    binding.body.visibility = View.GONE
                    binding.header.visibility = View.VISIBLE
                }
                else -> {}
            }
        }

        companion object {
            const val DEFAULT_STYLE = 0
        }
    }
