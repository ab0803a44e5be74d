package app.ticket2;

import android.content.Context;

import java.util.List;

import app.location.model.StopName;
import app.model.parcel.Bundleable;
import app.products.PriceDef;
import app.products.ProductTemplateDef;
import app.data2.ProductKind;
import app.ticket4.TicketValidAreaDetails;

public interface TicketDetails extends Bundleable {
    TravelUtils DEFAULTS = TravelUtils.INSTANCE;

    TicketValidAreaDetails getCategory();

    String getCode();

    String getDisplayName();

    long getDuration();

    List<? extends StopName> getEntries();

    PriceDef getLayout();

    ProductHolder getProduct();

    TicketProduct getTicketInfo();

    String getTitle();

    long getTimestamp();

    ProductKind getStyle();

    /** The same as {@link #getStyle()}, under the name the purchase list reads it by. */
    default ProductKind getKind() {
        return getStyle();
    }

    String getUrl();

    boolean isEnabled();

    ProductTemplateDef getSectionInfo();

    /** The product template ({@link #getSectionInfo()}), as the ticket details toggle logs it. */
    default ProductTemplateDef getProductTemplate() {
        return getSectionInfo();
    }

    boolean isAvailable();

    /** The action the purchase was made under ({@link #getTicketInfo()}), as the journey loader reads it. */
    default TicketProduct getTicketGroup() {
        return getTicketInfo();
    }

    /** The purchase's travellers per profile ({@link #getOptions()}), as the journey loader reads them. */
    default List<? extends ProfileEntry> getProfileEntries() {
        return getOptions();
    }

    /** The area the ticket is valid in ({@link #getCategory()}), as the journey loader reads it. */
    default TicketValidAreaDetails getValidTicketArea() {
        return getCategory();
    }

    String getSubtitle();

    List<? extends ProfileEntry> getOptions();

    CharSequence createView(Context context, boolean flag);

    /**
     * What swiping this purchase away does: a standard purchase is deleted (with undo); other kinds
     * have no swipe action, as the list lets only standard purchases be swiped.
     */
    default swipe.SwipeOptions getSwipeOptions() {
        return getStyle() == ProductKind.Standard ? swipe.SwipeOptions.DELETE : null;
    }

    /** The purchase's summary line in its details: the travellers it is for ({@link #getDisplayName}). */
    default String summary() {
        return getDisplayName();
    }

    /** The product's extra information text, if it has one. */
    default String extraInfo() {
        return getSectionInfo().getExtraInfo();
    }

    /** Whether the details show the product's extra information ({@link #extraInfo}). */
    default boolean showsExtraInfo() {
        return getSectionInfo().getHasExtraInfo();
    }

    /** The purchase's number as the receipt names it ({@link #getCode}). */
    default String orderNumber() {
        return getCode();
    }

    /** Whether the details offer the receipt button: while the purchase is enabled ({@link #isEnabled}). */
    default boolean showsPrimaryButton() {
        return isEnabled();
    }

    /** The ticket or pickup code that [bundle] holds, as {@link TravelUtils#fromBundle} reads it. */
    static TicketDetails fromBundle(android.os.Bundle bundle) {
        return TravelUtils.INSTANCE.fromBundle(bundle);
    }
}
