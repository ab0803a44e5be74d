/*
 * Holds one line of a pickup code's travellers: a count of one profile for one product, tied to
 * the pickup code by its id and its stored primary key, with an optional barcode. As a
 * ProfileEntry it answers the same getters as a ticket's profile, and it hands record building to
 * DataStoreHolder. Both equals and hashCode cover the five int fields and leave the barcode out,
 * so two entries that differ only in barcode compare equal. toBundle writes every field, the
 * barcode included, under short string keys.
 */
package app.ticket2;

import android.os.Bundle;

import java.util.List;

import app.model.parcel.Bundleable;
import app.products.Barcode;
import app.products.PriceDef;
import util.StringUtils;
import app.util.HashUtils;
import app.bridge.DataStoreHolder;

public final class PickupCodeProfile implements Bundleable, ProfileEntry {
    public static final int TYPE = 0;
    public Barcode barcode;
    public final int count;
    public final int pickupCodeId;
    /**
     * Unlike the other ids this field is not final, yet equals and hashCode read it. Changing it
     * while the object sits in a HashSet, or serves as a HashMap key, leaves the object filed
     * under its old hash.
     */
    public int pickupCodePrimaryKey;
    public final int profileId;
    public final int productId;

    public PickupCodeProfile(int pickupCodeId, int pickupCodePrimaryKey, int profileId, int count, int productId) {
        this.pickupCodeId = pickupCodeId;
        this.pickupCodePrimaryKey = pickupCodePrimaryKey;
        this.profileId = profileId;
        this.count = count;
        this.productId = productId;
    }

    @Override
    public int getProfileId() {
        return this.profileId;
    }

    @Override
    public int getProductId() {
        return this.productId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof rejects null and any other ProfileEntry kind, so a TicketProfile with
        // identical numbers is still not equal.
        if (!(obj instanceof PickupCodeProfile)) {
            return false;
        }
        PickupCodeProfile pickupCodeProfile = (PickupCodeProfile) obj;
        if (this.pickupCodeId != pickupCodeProfile.pickupCodeId) {
            return false;
        }
        if (this.pickupCodePrimaryKey != pickupCodeProfile.pickupCodePrimaryKey) {
            return false;
        }
        if (this.profileId != pickupCodeProfile.profileId) {
            return false;
        }
        if (this.count != pickupCodeProfile.count) {
            return false;
        }
        return this.productId == pickupCodeProfile.productId;
    }

    @Override
    public Barcode getBarcode() {
        return this.barcode;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields that equals compares, so equal objects hash alike; the
        // barcode stays out of both.
        return Integer.hashCode(this.productId) + HashUtils.combine(this.count, HashUtils.combine(this.profileId, HashUtils.combine(this.pickupCodePrimaryKey, Integer.hashCode(this.pickupCodeId) * 31, 31), 31), 31);
    }

    @Override
    public PriceDef buildRecord(List list) {
        return DataStoreHolder.buildRecord(this, list);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The keys "0" to "4" and "X8.m" form the bundle's layout, and any reader of this bundle
        // must use the same keys. TicketProfile writes the same keys for its own fields.
        bundle.putInt("0", this.pickupCodeId);
        bundle.putInt("4", this.pickupCodePrimaryKey);
        bundle.putInt("1", this.profileId);
        bundle.putInt("2", this.count);
        bundle.putInt("3", this.productId);
        // The barcode may be null here; it is the only value that is not an int and the only field
        // outside equals.
        bundle.putParcelable("X8.m", this.barcode);
        return bundle;
    }

    @Override
    public String toString() {
        StringBuilder sbC = new StringBuilder("PickupCodeProfile(id=");
        sbC.append(this.pickupCodeId);
        sbC.append(", pickupCodePrimaryKey=");
        sbC.append(this.pickupCodePrimaryKey);
        sbC.append(", profileId=");
        sbC.append(this.profileId);
        sbC.append(", count=");
        sbC.append(this.count);
        sbC.append(", productId=");
        // Like equals, the text leaves out the barcode.
        return StringUtils.appendAndBuild(sbC, this.productId, ')');
    }
}
