package ticketmachine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.products.Barcode;
import app.products.ProductTemplateDef;
import app.products.ProfileDef;

/**
 * A traveller profile as a price search answers it: the profile, its text, and the products it can
 * buy on the route. Equal when all three are equal, so a profile built again from the same parts
 * finds its entry in a map. Written in Java because its callers read the profile both as the
 * property {@code profile} and through {@code getProfile()}.
 */
public final class DistanceProfile implements Parcelable {
    private final ProfileDef profile;
    private final Barcode profileText;
    private final List<DistanceProfileProduct> products;

    public DistanceProfile(ProfileDef profile, Barcode profileText, List<DistanceProfileProduct> products) {
        this.profile = profile;
        this.profileText = profileText;
        this.products = products;
    }

    public ProfileDef getProfile() {
        return profile;
    }

    public Barcode getProfileText() {
        return profileText;
    }

    public List<DistanceProfileProduct> getProducts() {
        return products;
    }

    /** This profile's product sold from {@code productTemplate}, or null when it has none. */
    /** The profile's product sold from {@code productTemplate} ({@link #findProduct}), as an order looks it up. */
    public DistanceProfileProduct productFor(ProductTemplateDef productTemplate) {
        return findProduct(productTemplate);
    }

    public DistanceProfileProduct findProduct(ProductTemplateDef productTemplate) {
        for (DistanceProfileProduct product : products) {
            if (product.getProductTemplate().equals(productTemplate)) {
                return product;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Read back in this order by {@link #createFromParcel}: profile, text, count, products. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        profile.writeToParcel(out, flags);
        profileText.writeToParcel(out, flags);
        out.writeInt(products.size());
        for (DistanceProfileProduct product : products) {
            product.writeToParcel(out, flags);
        }
    }

    public static DistanceProfile createFromParcel(Parcel source) {
        ProfileDef profile = ProfileDef.CREATOR.createFromParcel(source);
        Barcode profileText = Barcode.CREATOR.createFromParcel(source);
        int count = source.readInt();
        List<DistanceProfileProduct> products = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            products.add(DistanceProfileProduct.CREATOR.createFromParcel(source));
        }
        return new DistanceProfile(profile, profileText, products);
    }

    public static final Parcelable.Creator<DistanceProfile> CREATOR = new Parcelable.Creator<DistanceProfile>() {
        @Override
        public DistanceProfile createFromParcel(Parcel source) {
            return DistanceProfile.createFromParcel(source);
        }

        @Override
        public DistanceProfile[] newArray(int size) {
            return new DistanceProfile[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DistanceProfile)) return false;
        DistanceProfile that = (DistanceProfile) other;
        return profile.equals(that.profile) && profileText.equals(that.profileText) && products.equals(that.products);
    }

    @Override
    public int hashCode() {
        return Objects.hash(profile, profileText, products);
    }

    @Override
    public String toString() {
        return "DistanceProfile(profile=" + profile + ", profileText=" + profileText + ", products=" + products + ")";
    }
}
