/*
 * A list row view that inflates its layout in bindViews and then applies its XML attributes
 * through the same public setters that callers use. Those attributes cover borders, icons, label
 * and sub-label text and colors, an optional switch, and disabled and offline states. The trailing
 * controls (switch, radio button, checked and unchecked images, right icon) are inflated into
 * binding.secondaryButton only on first need and cached in nullable fields. Setters that hide a
 * control check the field first, so nothing is inflated just to be hidden. labelColor,
 * subLabelColor, iconColor and coloredIcons are kept so that setEnabled can switch between enabled
 * and disabled colors.
 */
package no.calvadex.mobile.view.module

import no.calvadex.mobile.R
import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import no.calvadex.mobile.R.styleable as StyleableAttrs
import androidx.viewbinding.ViewBindings
import app.context.ContextExtensions
import androidx.core.content.ContextCompat
import q1.BlendModeMapper
import androidx.core.graphics.BlendModeCompat
import q1.TintFilters
import androidx.core.graphics.drawable.DrawableCompat
import app.model.parcel.CheckState
import app.ui5.ElementContract
import app.ui5.OfflineCard
import app.binding.RootBinding
import app.binding.ClickableRowBinding as ZoneMapBinding

/**
 * A vertical row whose clicks, long clicks, tint and minimum height all go to binding.errorView
 * rather than to the row itself; setInProgress is the ElementContract override.
 */
class ClickableRow : LinearLayout, ElementContract {
  /**
   * Stays null until getCheckedImg inflates it; setChecked tests it to avoid inflating just to
   * hide.
   */
  private var checkedImg: ImageView? = null
  /**
   * Assigned in bindViews, which both constructors call before touching any other member.
   */
  private lateinit var binding: ZoneMapBinding
  var displayOfflinePanelAsCard = false
  /**
   * When true, setEnabled clears the left icon's filter instead of tinting it with iconColor; it
   * is saved and restored with the instance state.
   */
  private var coloredIcons = false
  private var switchView: Switch? = null
  private var radioButton: RadioButton? = null
  private var uncheckedImg: ImageView? = null
  private var rightIcon: ImageView? = null
  /**
   * Defaults read from resources when the property initializers run, before a constructor body;
   * XML attributes may then replace them.
   */
  private var labelColor = context.getColor(2131099704)
  private var subLabelColor = context.getColor(2131099821)
  private var iconColor = context.getColor(2131099701)

  constructor(context: Context) : super(context) {
    bindViews()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    bindViews()
    // Indices passed to the getters below are positions in the clickableRowAttrs styleable array.
    context.obtainStyledAttributes(attrs, StyleableAttrs.clickableRowAttrs).run {
      val topBorder = getBoolean(11, true)
      val bottomBorder = getBoolean(0, true)
      val leftIcon = getDrawable(6)
      val labelText = getString(4)
      val subLabelText = getString(9)
      val switch: Boolean? =
          if (hasValue(8)) getBoolean(8, true) else null
      val rightIcon = getDrawable(7)
      val offlineState = hasValue(1) && getBoolean(1, false)
      val disabled = getBoolean(2, false)
      val coloredIcons = getBoolean(12, false)
      // The hasValue checks keep the resource defaults when the layout gives no color.
      labelColor = if (hasValue(5)) getColor(5, labelColor) else labelColor
      subLabelColor = if (hasValue(10)) getColor(10, subLabelColor) else subLabelColor
      iconColor = if (hasValue(3)) getColor(3, iconColor) else iconColor

      // All values are already copied into locals, so the typed array can be recycled before the
      // setters run.
      recycle()

      this@ClickableRow.setTopBorder(topBorder)
      this@ClickableRow.setBottomBorder(bottomBorder)
      this@ClickableRow.setLeftIcon(leftIcon)
      this@ClickableRow.setRightIcon(rightIcon)
      // A missing string becomes empty, which hides the sub-label view through the subLabelText
      // setter.
      this@ClickableRow.labelText = labelText.orEmpty()
      this@ClickableRow.subLabelText = subLabelText.orEmpty()
      this@ClickableRow.setSwitch(switch)
      this@ClickableRow.setLabelColor(labelColor)
      this@ClickableRow.setSubLabelColor(subLabelColor)
      // Runs after setLeftIcon, so it replaces that method's 0/0/20dp/0 icon padding with 8dp
      // start and 24dp end.
      if (coloredIcons) {
        binding.titleView.setPadding(
            ContextExtensions.dpToPx(8, this@ClickableRow.context),
            0,
            ContextExtensions.dpToPx(24, this@ClickableRow.context),
            0
        )
      }
      // Goes through the setEnabled override, so the text and icon colors switch to the disabled
      // colors as well.
      if (disabled) {
        this@ClickableRow.isEnabled = false
      }
      if (offlineState) {
        // Reads a single dimension from the theme; it defaults to 0 if the theme lacks it and is
        // used only as the left padding of errorView.
        val styledAttr =
            this@ClickableRow.context.obtainStyledAttributes(intArrayOf(2130969007))
        val panelMargin: Float = styledAttr.getDimension(0, 0f)
        styledAttr.recycle()
        binding.errorView.setPadding(
            panelMargin.toInt(),
            binding.errorView.paddingTop,
            binding.errorView.paddingRight,
            binding.errorView.paddingBottom
        )
      }
    }
  }

  /**
   * Inflates the checked image into secondaryButton (View.inflate attaches it), centers that
   * container in its parent, and caches the image.
   */
  private fun getCheckedImg(): ImageView {
    return checkedImg ?: run {
      (binding.secondaryButton.layoutParams as RelativeLayout.LayoutParams).addRule(
          RelativeLayout.CENTER_IN_PARENT
      )
      View.inflate(
          context,
          2131558739,
          binding.secondaryButton
      )
          .findViewById<ImageView>(R.id.checkedRadioButton)!!
          .also { checkedImg = it }
    }
  }

  /**
   * Inflated with attachToRoot false so the RadioButton itself is returned; it is then added by
   * hand and cached.
   */
  private fun getRadioButton(): RadioButton {
    return radioButton ?: run {
      (binding.secondaryButton.layoutParams as RelativeLayout.LayoutParams).addRule(
          RelativeLayout.CENTER_IN_PARENT
      )
      (LayoutInflater.from(context).inflate(
          2131558741,
          binding.secondaryButton,
          false
      ) as RadioButton).also { binding.secondaryButton.addView(it) }
    }.also { radioButton = it }
  }

  /**
   * Inflates into secondaryButton, but the image is then looked up by R.id.image across the whole
   * row before being cached.
   */
  private fun getRightIcon(): ImageView {
    return rightIcon ?: run {
      (binding.secondaryButton.layoutParams as RelativeLayout.LayoutParams).addRule(
          RelativeLayout.CENTER_IN_PARENT
      )
      View.inflate(context, 2131558456, binding.secondaryButton)
      findViewById<ImageView>(R.id.image)!!.also { rightIcon = it }
    }
  }

  /**
   * Unlike the image and radio getters, this one adds no CENTER_IN_PARENT rule to secondaryButton.
   */
  private fun getSwitch(): Switch {
    return switchView ?: run {
      (LayoutInflater.from(context).inflate(
          2131558742,
          binding.secondaryButton,
          false
      ) as Switch).also { binding.secondaryButton.addView(it) }
    }.also { switchView = it }
  }

  /**
   * Same steps as getCheckedImg, for the unchecked image.
   */
  private fun getUncheckedImg(): ImageView {
    return uncheckedImg ?: run {
      (binding.secondaryButton.layoutParams as RelativeLayout.LayoutParams).addRule(
          RelativeLayout.CENTER_IN_PARENT
      )
      View.inflate(
          context,
          2131558740,
          binding.secondaryButton
      )
          .findViewById<ImageView>(R.id.uncheckedRadioButton)!!
          .also { uncheckedImg = it }
    }
  }

  // Inflates the row layout and binds its views, failing on the first missing one.
  fun bindViews() {
    LayoutInflater.from(context).inflate(2131558455, this)
    // Holds the ID currently being looked up, so the exception below names the first view that is
    // absent.
    var missingId = 2131361938
    val bottomBorderView: View? = ViewBindings.findChildViewById(this, 2131361938)
    if (bottomBorderView != null) {
      // The two border views and the progress view are wrapped in RootBinding; the binding exposes
      // each one through .root.
      val bottomBorder = RootBinding(bottomBorderView)
      missingId = 2131362308
      val labelView: TextView? = ViewBindings.findChildViewById(this, 2131362308)
      if (labelView != null) {
        missingId = 2131362310
        if (ViewBindings.findChildViewById<LinearLayout>(this, 2131362310) != null) {
          missingId = 2131362316
          val leftIconView: ImageView? = ViewBindings.findChildViewById(this, 2131362316)
          if (leftIconView != null) {
            missingId = 2131362317
            if (ViewBindings.findChildViewById<FrameLayout>(this, 2131362317) != null) {
              missingId = 2131362543
              val offlinePanel: FrameLayout? = ViewBindings.findChildViewById(this, 2131362543)
              if (offlinePanel != null) {
                missingId = 2131362577
                val panelGroup: RelativeLayout? = ViewBindings.findChildViewById(this, 2131362577)
                if (panelGroup != null) {
                  missingId = 2131362709
                  val rightContainer: FrameLayout? = ViewBindings.findChildViewById(this, 2131362709)
                  if (rightContainer != null) {
                    missingId = 2131362831
                    val subLabelView: TextView? = ViewBindings.findChildViewById(this, 2131362831)
                    if (subLabelView != null) {
                      missingId = 2131362946
                      val topBorderView: View? = ViewBindings.findChildViewById(this, 2131362946)
                      if (topBorderView != null) {
                        val topBorder = RootBinding(topBorderView)
                        missingId = 2131363057
                        val progressView: ProgressBar? = ViewBindings.findChildViewById(this, 2131363057)
                        if (progressView != null) {
                          val progress = RootBinding(progressView)
                          binding = ZoneMapBinding(
                              bottomBorder,
                              labelView,
                              leftIconView,
                              offlinePanel,
                              panelGroup,
                              rightContainer,
                              subLabelView,
                              topBorder,
                              progress
                          )
                          // Set only after every view is found, so a failed lookup never leaves a
                          // half-built binding.
                          this.orientation = VERTICAL
                          return
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Gives the full resource name (package:type/name) for the message.
    val resourceName = resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  /**
   * Returns false when setSwitch has never created a switch.
   */
  fun isSwitchChecked(): Boolean = switchView?.isChecked ?: false

  /**
   * Stored in errorView's tag; reading it before anything is set fails the non-null cast.
   */
  var bundle: Parcelable
    get() {
      return binding.errorView.tag as Parcelable
    }
    set(value) {
      binding.errorView.tag = value
    }

  /**
   * Label text lives in subtitleView; the SPANNABLE buffer lets spans in the text be changed
   * later.
   */
  var labelText: CharSequence
    get() {
      return binding.subtitleView.text
    }
    set(value) {
      binding.subtitleView.setText(
          value,
          TextView.BufferType.SPANNABLE
      )
    }

  var subLabelText: CharSequence
    get() {
      return binding.timeView.text
    }
    set(value) {
      // An empty value hides timeView with GONE, so it takes no space in the layout.
      binding.timeView.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
      binding.timeView.text = value
    }

  /**
   * Expects the Bundle built by onSaveInstanceState and its "ps", "eld" and "ci" keys; any other
   * Parcelable fails the cast.
   */
  override fun onRestoreInstanceState(state: Parcelable) {
    with(state as Bundle) {
      super.onRestoreInstanceState(getParcelable("ps"))
      // Goes through the setEnabled override, so colors and filters are reapplied, not just the
      // flag.
      isEnabled = getBoolean("eld")
      coloredIcons = getBoolean("ci")
    }
  }

  override fun onSaveInstanceState(): Parcelable {
    return Bundle().apply {
      putParcelable("ps", super.onSaveInstanceState())
      putBoolean("eld", isEnabled)
      putBoolean("ci", coloredIcons)
    }
  }

  override fun setBackgroundColor(int: Int) {
    super.setBackgroundColor(int)
    // Also tints errorView's background drawable so the clickable panel matches the row color.
    binding.errorView.background.setTint(int)
  }

  fun setBottomBorder(displayStateEnabled: Boolean) {
    // The bottom border is the view bound as topLine.
    binding.topLine.root.visibility = if (displayStateEnabled) View.VISIBLE else View.GONE
  }

  /**
   * Ordinal 0 shows the checked image, 1 shows the unchecked one, and 2 hides both; an image is
   * inflated only when it has to be shown.
   */
  fun setChecked(checkedState: CheckState) {
    when (checkedState.ordinal) {
      0 -> {
        if (uncheckedImg != null) {
          getUncheckedImg().visibility = View.GONE
        }
        getCheckedImg().visibility = View.VISIBLE
      }
      1 -> {
        if (checkedImg != null) {
          getCheckedImg().visibility = View.GONE
        }
        getUncheckedImg().visibility = View.VISIBLE
      }
      2 -> {
        if (uncheckedImg != null) {
          getUncheckedImg().visibility = View.GONE
        }
        if (checkedImg != null) {
          getCheckedImg().visibility = View.GONE
        }
      }
    }
    // Only CheckState.CHECKED gets the first tint color; every other state gets the second.
    DrawableCompat.setTint(
        binding.errorView.background,
        ContextCompat.getColor(
            context,
            if (checkedState === CheckState.CHECKED) 2131099690 else 2131099725
        )
    )
  }

  /**
   * Only stores the flag; it takes effect at the next setEnabled.
   */
  fun setColoredIcons(coloredIcons: Boolean) {
    this.coloredIcons = coloredIcons
  }

  override fun setEnabled(enabled: Boolean) {
    // The text color is chosen from the stored labelColor and subLabelColor, so disabling and then
    // enabling again restores the caller's colors.
    binding.errorView.isEnabled = enabled
    if (null != switchView) {
      getSwitch().isEnabled = enabled
    }
    binding.subtitleView.setTextColor(
        if (enabled) labelColor else context.getColor(2131099852)
    )
    binding.timeView.setTextColor(
        if (enabled) subLabelColor else context.getColor(2131099852)
    )
    // Colored icons are left untinted when enabled, plain icons get iconColor, and any disabled
    // icon gets one fixed disabled color.
    when {
      enabled && coloredIcons -> binding.titleView.clearColorFilter()
      enabled && !coloredIcons -> binding.titleView.setColorFilter(
          iconColor
      )
      !enabled -> binding.titleView.setColorFilter(context.getColor(2131099696))
    }
    // Called last so the row's own enabled state changes after its children are updated.
    super.setEnabled(enabled)
  }

  fun setIconColor(iconColor: Int) {
    // Only stores the color; it is used by the next setLeftIcon or setEnabled.
    this.iconColor = iconColor
  }

  override fun setInProgress(inProgress: Boolean) {
    // Shows the progress view and disables the row; passing false always re-enables it, even if it
    // was disabled before.
    binding.progress.root.visibility = if (inProgress) View.VISIBLE else View.GONE
    setEnabled(!inProgress)
  }

  fun setLabel(label: Int) {
    binding.subtitleView.setText(label)
  }

  /** Sets [labelText] (the property's own setter keeps its JVM name). */
  @JvmName("applyLabelText")
  fun setLabelText(label: CharSequence) {
    labelText = label
  }

  /** The left icon as a property: setting it is [setLeftIcon]; reading gives the last one set. */
  var leftIcon: Drawable? = null
    @JvmName("leftIconDrawable") get
    @JvmName("applyLeftIcon") set(value) {
      field = value
      setLeftIcon(value)
    }

  fun setLabelAllCaps(enabled: Boolean) {
    binding.subtitleView.isAllCaps = enabled
  }

  fun setLabelAppearance(resId: Int) {
    // A text appearance may carry its own text color, so the stored label and sub-label colors are
    // reapplied afterwards.
    binding.subtitleView.setTextAppearance(resId)
    setLabelColor(labelColor)
    setSubLabelColor(subLabelColor)
  }

  fun setLabelColor(color: Int) {
    this.labelColor = color
    binding.subtitleView.setTextColor(color)
  }

  /**
   * A null icon hides the image view; otherwise the icon gets 20dp end padding and an iconColor
   * filter on the drawable itself.
   */
  fun setLeftIcon(icon: Drawable?) {
    binding.titleView.visibility = if (icon == null) View.GONE else View.VISIBLE
    if (icon != null) {
      binding.titleView.setImageDrawable(icon)
      binding.titleView.setPadding(0, 0, ContextExtensions.dpToPx(20, context), 0)
      // SRC_IN tint: a blend-mode filter from API 29 on, a Porter-Duff filter before.
      var filter: ColorFilter? = null
      if (Build.VERSION.SDK_INT >= 29) {
        val blendMode = BlendModeMapper.toBlendMode(BlendModeCompat.SRC_IN)
        // If the mapper returns no blend mode, the filter stays null and the assignment below
        // removes any tint.
        if (blendMode != null) {
          filter = TintFilters.createFilter(iconColor, blendMode)
        }
      } else {
        filter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
      }
      icon.colorFilter = filter
    }
  }

  /**
   * Shows the icon untinted with 16dp end padding and sets coloredIcons, so later setEnabled calls
   * clear the image view's filter; null only hides.
   */
  fun setLeftLargeColouredIcon(icon: Drawable?) {
    binding.titleView.visibility = if (icon == null) View.GONE else View.VISIBLE
    if (icon != null) {
      binding.titleView.setImageDrawable(icon)
      binding.titleView.setPadding(0, 0, ContextExtensions.dpToPx(16, context), 0)
      icon.clearColorFilter()
      coloredIcons = true
    }
  }

  override fun setMinimumHeight(minHeight: Int) {
    super.setMinimumHeight(minHeight)
    binding.errorView.minimumHeight = minHeight
  }

  fun setOfflinePanel(offlineCard: OfflineCard) {
    // Removes any previous panel so primaryButton holds just this card.
    binding.primaryButton.removeAllViews()
    binding.primaryButton.addView(offlineCard)
  }

  override fun setOnClickListener(clickListener: OnClickListener?) {
    binding.errorView.setOnClickListener(clickListener)
  }

  override fun setOnLongClickListener(longClickListener: View.OnLongClickListener?) {
    binding.errorView.setOnLongClickListener(longClickListener)
  }

  /**
   * Same show or hide rules as setSwitch, for the radio button.
   */
  fun setRadioButton(checked: Boolean?) {
    when (checked) {
      null -> {
        if (radioButton != null) {
          getRadioButton().visibility = View.GONE
        }
      }
      else -> {
        getRadioButton().visibility = View.VISIBLE
        getRadioButton().isChecked = checked
      }
    }
  }

  /**
   * Null hides an existing right icon without creating one; a drawable creates it if needed and
   * shows it.
   */
  fun setRightIcon(icon: Drawable?) {
    if (icon == null) {
      if (rightIcon != null) {
        getRightIcon().visibility = View.GONE
      }
    } else {
      getRightIcon().visibility = View.VISIBLE
      getRightIcon().setImageDrawable(icon)
    }
  }

  fun setSubLabel(subLabel: Int) {
    // getText keeps any styling spans from the string resource.
    subLabelText = resources.getText(subLabel)
  }

  fun setSubLabelColor(color: Int) {
    this.subLabelColor = color
    binding.timeView.setTextColor(color)
  }

  /**
   * Null hides an existing switch and never creates one; true or false creates the switch if
   * needed, shows it and sets its checked state.
   */
  fun setSwitch(checked: Boolean?) {
    when (checked) {
      null -> {
        if (switchView != null) {
          getSwitch().visibility = View.GONE
        }
      }
      else -> {
        getSwitch().visibility = View.VISIBLE
        getSwitch().isChecked = checked
      }
    }
  }

  /** Whether the top border shows, as a panel sets it on the rows it holds ([setTopBorder]). */
  var topBorder: Boolean
    get() = binding.panel.root.visibility == View.VISIBLE
    @JvmName("assignTopBorder") set(value) = setTopBorder(value)

  /** Whether the bottom border shows, as a panel sets it on the rows it holds ([setBottomBorder]). */
  var bottomBorder: Boolean
    get() = binding.topLine.root.visibility == View.VISIBLE
    @JvmName("assignBottomBorder") set(value) = setBottomBorder(value)

  fun setTopBorder(displayStateEnabled: Boolean) {
    // The top border is the view bound as panel.
    binding.panel.root.visibility = if (displayStateEnabled) View.VISIBLE else View.GONE
  }

  /**
   * An empty sub-label still leaves a trailing space, for example "Wi-Fi ".
   */
  override fun toString(): String = "$labelText $subLabelText"

  companion object {
    const val DEFAULT_MODE = 0
  }
}
