package app.ticket2;

import android.os.Parcelable;

import java.util.List;

import app.products.IntegerList;
import app.zones.ZoneType;

public interface TicketModel extends Parcelable, TicketModelProperties {
    TicketProfileDefaults DEFAULTS = TicketProfileDefaults.INSTANCE;
    String NAME = TicketProfileDefaults.NAME;

    /** The key a ticket model travels under in bundles and intents. */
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

    List getItems();

}
