package app.ticket2;

import java.util.List;

import app.products.PriceDef;
import app.products.Barcode;

public interface ProfileEntry {
    Barcode getBarcode();

    /** The profile's text ({@link #getBarcode()}), as the journey loader reads it. */
    default Barcode getProfileText() {
        return getBarcode();
    }

    int getCount();

    int getProductId();

    int getProfileId();

    PriceDef buildRecord(List list);
}
