/*
 * A payment method entry that is offered only when a certain payment app is installed, and that
 * flags when the app is too old. Availability and the update check both ask the package manager,
 * and the display name turns their answers into a hint text. The six fields go into a Parcel in a
 * fixed order, and the CREATOR has to read them back in that same order.
 */
package payment2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Parcel
import android.os.Parcelable
import app.environment.AppEnvironment
import app.location.model.PickedLocationCreator as ParcelCreator
import ui.DialogShower
import no.calvadex.mobile.R

class GooglePayMethod(
    private val id: PaymentMethodType,
    override val name: String,
    private val desc: String?,
    private val available: Boolean,
    private val installed: Boolean,
    private val required: Boolean
) : PaymentMethod(id, name, desc), Parcelable {

    override fun getDisplayName(context: Context):String {
        return run {
            // Unavailable wins over outdated. A missing app shows the unavailable text, an
            // outdated one shows the update hint, and otherwise the label is empty.
            if (!isAvailable(context)) context.getString(R.string.payment_ticket_unavailable) else if(needsUpdate(context)) context.getString(R.string.payment_gpay_app_hint) else ""
        }
    }

    override val iconRes: Int get() {
        return R.drawable.ic_gpay
    }

    /**
     * The order is type name, name and desc, then the three booleans written as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(this.id.name)
        out.writeString(this.name)
        out.writeString(this.desc)
        out.writeInt(if (this.available) 1 else 0)
        out.writeInt(if (this.installed) 1 else 0)
        out.writeInt(if (this.required) 1 else 0)
    }

    override fun describeContents():Int{
        return 0
    }

    override val type: PaymentMethodType get() {
        return this.id
    }

    override val isSelectable: Boolean get() {
        return this.required
    }
    override val isHidden: Boolean get() {
        return this.installed
    }
    override val isRequired: Boolean get() {
        return false
    }
    override val isExpanded: Boolean get() {
        return this.available
    }
    override val isRecommended: Boolean get() {
        return false
    }
    override val isDeprecated: Boolean get() {
        return true
    }
    override val isDefault: Boolean get() {
        return false
    }

    override fun isAvailable(context: Context):Boolean{
        // The release package is checked first; the fallback below runs only when it is absent.
        var isAppInstalled = DialogShower.isAppInstalled(context, "no.dnb.vipps")
        // Outside production the test build of the app is accepted as well
        if (!isAppInstalled && AppEnvironment.current != AppEnvironment.PROD) {
            isAppInstalled = DialogShower.isAppInstalled(context, "no.dnb.vipps.mt")
        }
        return isAppInstalled
    }

    // True when the installed app is older than version 1.8
    override fun needsUpdate(context: Context): Boolean {
        try {
            // Throws NameNotFoundException when the app is absent, which is caught and ends in
            // false.
            val version = context.getPackageManager().getPackageInfo("no.dnb.vipps", 1).versionName
            val regex = Regex("\\.")
            val versions = regex.split(version!!)
            val branchFix = regex.split("1.8")
            // Looping to the longer list's size lets versions with different part counts be
            // compared, such as 1.8.1 against 1.8.
            val versionSize = Math.max(versions.size, branchFix.size)
            // The first part that differs decides. For 1.7 against 1.8, part 0 ties at 1 and part
            // 1 gives 7 below 8, so the result is true.
            for (i in 0 until versionSize) {
                val diff = DialogShower.versionPart(i, versions).compareTo(DialogShower.versionPart(i, branchFix))
                if (diff > 0) {
                    return false
                }
                if (diff < 0) {
                    return true
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // Reached when every part ties, as for exactly 1.8, or when the app is not installed.
        return false
    }

    companion object {

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = ParcelCreator(17) as Parcelable.Creator<GooglePayMethod>

    }
}
