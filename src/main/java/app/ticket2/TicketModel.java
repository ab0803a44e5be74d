package app.ticket2;

import android.os.Parcelable;

import java.util.List;

import app.products.IntegerList;
import app.zones.ZoneType;

public interface TicketModel extends Parcelable, TicketModelProperties {
    TicketProfileDefaults DEFAULTS = TicketProfileDefaults.INSTANCE;
    String NAME = TicketProfileDefaults.NAME;

    IntegerList getPrice();

    int getQuantity();

    int getSeatNumber();

    int getSortOrder();

    int getStatusCode();

    ZoneType getValidity();

    int getValidDays();

    boolean isActive();

    boolean isExpired();

    boolean isRefundable();

    boolean isSelected();

    boolean isShared();

    boolean isTransferable();

    boolean isValid();

    String getDescription();

    Integer getGroupId();

    List<String> getItems();

    /** The drawable of the action's transport ({@link ActionIcons}), or null when its sub-modes name none. */
    default Integer iconType() {
        return ActionIcons.forSubModes(getItems());
    }

    /**
     * The action's purchase-form layout: its modules ({@link #getPrice()}), the cards the form shows, in
     * order.
     */
    default IntegerList layout() {
        return getPrice();
    }

    /**
     * The action as the backend's paths name it (`v2/distance/<key>`): its action id, which every
     * model gives as its sort order.
     */
    default String actionKey() {
        return String.valueOf(getSortOrder());
    }

    /**
     * The parts the action's purchase is configured with, by number (such as 2 for the passenger
     * pickers and 3 for the product selector): the types its price lists (see {@link #getPrice}).
     */
    default IntegerList productConfig() {
        return getPrice();
    }

    /** The action's id (its sort order, see {@link #actionKey}), as an order sends it. */
    default int id() {
        return getSortOrder();
    }

    /**
     * The action id the profiles' names are kept under (see {@code ProfileDef.nameFor}), which the
     * profile selection dialog takes to show each profile's name for this action.
     */
    default int getSavedProfileIndex() {
        return id();
    }

    /** The group of actions this one belongs to, the owner of its cached actions; 0 when it has none. */
    default int actionGroupId() {
        Integer groupId = getGroupId();
        return groupId != null ? groupId : 0;
    }

    /**
     * Whether the route card's to-stop picker starts from the chosen from-stop: the actions that
     * filter their destinations by where the trip starts.
     */
    default boolean usesFromLocation() {
        return isFilterDestinations();
    }

    /** Whether the action is priced along a trip from one zone to another, not around one zone. */
    default boolean isRouteBased() {
        return getValidity() == ZoneType.ZONE_TO_ZONE;
    }

    /**
     * Whether the route card offers this action on its stops tab (from one stop to another): the
     * action shows that tab ({@link #isDisplayStopsTabInRouteCard()}).
     */
    default boolean hasOutbound() {
        return isDisplayStopsTabInRouteCard();
    }

    /**
     * Whether the route card offers this action on its zones tab: the action shows that tab (its
     * {@link #isExpired()}, which the models give as their zone-tab switch).
     */
    default boolean hasReturn() {
        return isExpired();
    }

}
