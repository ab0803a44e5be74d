package payment2

import android.content.Context
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity as L

abstract class PaymentMethod(
    open val type: PaymentMethodType,
    open val name: String,
    open val description: String?
) : Parcelable {
    /** The method's type, under the name the payment calls read it by. */
    fun i(): PaymentMethodType = type

    open fun getDisplayName(context: Context): String {
        return ""
    }

    open fun getLabel(fragment: L): String {
        return ""
    }

    /**
     * Equality and hash depend only on type, so two methods of the same class and type are equal
     * even if name or description differ.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Different subclasses are never equal, even with the same type.
        if (javaClass != other?.javaClass) return false

        other as PaymentMethod

        return type == other.type
    }

    final override fun hashCode(): Int {
        return type.hashCode()
    }

    abstract val iconRes: Int

    /** The method's icon, as [iconRes]. */
    val resId: Int
        get() = iconRes
    abstract val isSelectable: Boolean
    abstract val isExpanded: Boolean
    abstract val isHidden: Boolean

    abstract val isDeprecated: Boolean
    abstract val isRequired: Boolean
    abstract val isRecommended: Boolean
    abstract val isDefault: Boolean
    /**
     * Whether the app that pays with this method is on the device but too old to pay with;
     * implementations decide per context.
     */
    abstract fun needsUpdate(context: Context): Boolean

    abstract fun isAvailable(context: Context): Boolean

    /** Whether the app that pays with this method is on the device ([isAvailable]). */
    fun isInstalled(context: Context): Boolean = isAvailable(context)

    // The flags in call form, as most of their readers ask for them; the JVM names keep them apart
    // from the properties' getters.
    @JvmName("selectable")
    fun isSelectable(): Boolean = isSelectable

    @JvmName("expanded")
    fun isExpanded(): Boolean = isExpanded

    @JvmName("hidden")
    fun isHidden(): Boolean = isHidden

    @JvmName("deprecated")
    fun isDeprecated(): Boolean = isDeprecated

    @JvmName("required")
    fun isRequired(): Boolean = isRequired

    @JvmName("recommended")
    fun isRecommended(): Boolean = isRecommended

    @JvmName("byDefault")
    fun isDefault(): Boolean = isDefault
}
