package app.model.parcel;

import app.products.ProductFilter;
import app.products.ProductOwnerDef;

/**
 * The purchase actions a sheet shows, loaded together with the product owner they belong to, so
 * the two always come from the same load. The owner is null when no owner row matched.
 */
public final class ConsistencyGuard {
    public final ProductOwnerDef productOwner;
    public final ProductFilter filter;

    public ConsistencyGuard(ProductOwnerDef productOwner, ProductFilter filter) {
        this.productOwner = productOwner;
        this.filter = filter;
    }
}
