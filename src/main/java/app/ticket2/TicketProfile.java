/*
 * Holds one line of a ticket's travellers: a count of one profile for one product, tied to the
 * ticket by its id and its stored primary key, with an optional barcode. Besides the ProfileEntry
 * getters and record building through DataStoreHolder, it has two serialized forms. A Bundle
 * carries every field, while a JSON object carries only the profile, count and product. fromJson
 * takes the ticket id from the SecureTicketRaw it is given and sets the primary key to 0, so a
 * JSON round trip loses the stored key and the barcode.
 */
package app.ticket2;

import android.os.Bundle;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.parcel.Bundleable;
import app.model.parcel.JsonConvertible;
import app.products.Barcode;
import app.products.PriceDef;
import util.StringUtils;
import app.util.HashUtils;
import app.bridge.DataStoreHolder;

public final class TicketProfile implements Bundleable, JsonConvertible, ProfileEntry {
    public static final int TYPE = 0;
    public Barcode barcode;
    public final int count;
    public final int profileId;
    public final int productId;
    public final int ticketId;
    /**
     * This field is mutable and read by equals and hashCode; changing it while the object is a
     * hash key leaves the object under its old hash.
     */
    public int ticketPrimaryKey;

    public TicketProfile(int ticketId, int ticketPrimaryKey, int profileId, int count, int productId) {
        this.ticketId = ticketId;
        this.ticketPrimaryKey = ticketPrimaryKey;
        this.profileId = profileId;
        this.count = count;
        this.productId = productId;
    }

    /**
     * A profile of the secure ticket {@code raw} from its JSON form (the keys {@link #toJson}
     * writes); it belongs to the ticket's id and has no stored row yet.
     */
    public static TicketProfile fromJson(JSONObject json, SecureTicketRaw raw) throws JSONException {
        // For example, {"1":5,"2":2,"3":7} read for a ticket whose id is 42 gives
        // TicketProfile(42, 0, 5, 2, 7). A missing key makes getInt throw JSONException, which
        // propagates to the caller.
        return new TicketProfile(raw.getTicket().getTicketId(), 0, json.getInt("1"), json.getInt("2"), json.getInt("3"));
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
    public JSONObject toJson() throws JSONException {
        // Only the profile, count and product are written. The ticket id comes back from the raw
        // ticket passed to fromJson, while the primary key and barcode are not restored.
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("1", this.profileId);
        jSONObject.put("2", this.count);
        jSONObject.put("3", this.productId);
        return jSONObject;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TicketProfile)) {
            return false;
        }
        TicketProfile ticketProfile = (TicketProfile) obj;
        if (this.ticketId != ticketProfile.ticketId) {
            return false;
        }
        // Because the keys are compared, a profile rebuilt by fromJson with key 0 does not equal
        // the same profile loaded with a nonzero stored key.
        if (this.ticketPrimaryKey != ticketProfile.ticketPrimaryKey) {
            return false;
        }
        if (this.profileId != ticketProfile.profileId) {
            return false;
        }
        if (this.count != ticketProfile.count) {
            return false;
        }
        return this.productId == ticketProfile.productId;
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
        // Mixes the same five fields that equals compares, so equal profiles hash alike; the
        // barcode is in neither.
        return Integer.hashCode(this.productId) + HashUtils.combine(this.count, HashUtils.combine(this.profileId, HashUtils.combine(this.ticketPrimaryKey, Integer.hashCode(this.ticketId) * 31, 31), 31), 31);
    }

    @Override
    public PriceDef buildRecord(List list) {
        return DataStoreHolder.buildRecord(this, list);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Keys "1" to "3" match the JSON keys for the profile, count and product; "0" and "4" add
        // the ticket id and primary key, which the JSON form omits.
        bundle.putInt("0", this.ticketId);
        bundle.putInt("4", this.ticketPrimaryKey);
        bundle.putInt("1", this.profileId);
        bundle.putInt("2", this.count);
        bundle.putInt("3", this.productId);
        bundle.putParcelable("X8.m", this.barcode);
        return bundle;
    }

    @Override
    public String toString() {
        StringBuilder sbC = new StringBuilder("TicketProfile(id=");
        sbC.append(this.ticketId);
        sbC.append(", ticketPrimaryKey=");
        sbC.append(this.ticketPrimaryKey);
        sbC.append(", profileId=");
        sbC.append(this.profileId);
        sbC.append(", count=");
        sbC.append(this.count);
        sbC.append(", productId=");
        // The text omits the barcode, as equals and hashCode do.
        return StringUtils.appendAndBuild(sbC, this.productId, ')');
    }
}
