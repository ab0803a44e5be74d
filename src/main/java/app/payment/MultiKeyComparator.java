/*
 * Packs many unrelated orderings into one raw Comparator. The mode fixed in the constructor
 * chooses the casts and the sort key used on each call. Most modes pass a field to
 * AppUtils.compareNullable. The others subtract int fields, compare view elevation or top edge, or
 * apply a layered rule to ItemState. A caller must pair each mode with elements of the matching
 * type: most branches cast unchecked, so a mismatch throws ClassCastException.
 */
package app.payment;

import app.cloud.DeviceSelection;
import app.context.AppUtils;
import relations.MyPlaceRecord;
import app.db.relations.TblPlaceWithEntries;
import app.db.tables.TblMyPlace;
import app.db.tables.TblPreviousTravel;
import app.db.tables.TblRecentPlace;
import app.keyed.KeyedEntry;
import app.model.parcel.PaymentReference;
import app.named.NamedValue;
import app.ordering.OrderedItem;
import app.ordering.OrderingUtils;
import app.rank.RankedItem;
import kotlin.reflect.KProperty;
import kotlin.reflect.KCallable;
import app.sort.SortedRow;
import app.ticket2.TicketDetails;
import app.ui.ItemState;
import app.ui.PriorityItem;
import androidx.core.view.ViewCompat;
import app.view.ViewHelper;
import app.weight.WeightedItem;

import android.view.View;

import java.lang.reflect.Method;
import java.time.ZonedDateTime;
import java.util.Comparator;
import java.util.WeakHashMap;

import myplace.adapter.MyPlaceItem;

import no.calvadex.mobile.reise.model.entur.TravelSearch;
import no.calvadex.mobile.reise.model.entur.TripPattern;

import notification.options.NotificationOption;

public final class MultiKeyComparator implements Comparator {
    /**
     * Values 0 through 26 select named branches. Any other value uses the default branch, which
     * compares NotificationOption ids just as modes 8, 9 and 26 do.
     */
    public final int mode;

    public MultiKeyComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0: return AppUtils.compareNullable(((PaymentReference) o1).timestamp, ((PaymentReference) o2).timestamp);
            case 1: {
                SortedRow a = (SortedRow) o1;
                SortedRow b = (SortedRow) o2;
                // Ascending by order. For example, orders 2 and 5 give -3, so the first row sorts
                // earlier.
                return a.order - b.order;
            } case 2: {
                int[] a = (int[]) o1;
                int[] b = (int[]) o2;
                // Arrays are ordered by their first element alone. An empty array throws
                // ArrayIndexOutOfBoundsException.
                return a[0] - b[0];
            } case 3: {
                RankedItem a = (RankedItem) o1;
                RankedItem b = (RankedItem) o2;
                return a.rank - b.rank;
            } case 4: {
                KeyedEntry a = (KeyedEntry) o1;
                KeyedEntry b = (KeyedEntry) o2;
                return AppUtils.compareNullable(a.key, b.key);
            } case 5: return AppUtils.compareNullable(((Method) o1).getName(), ((Method) o2).getName());
            // Each KProperty is viewed as a KCallable so that its name can serve as the key.
            case 6: return AppUtils.compareNullable(((KCallable) (KProperty) o1).getName(), ((KCallable) (KProperty) o2).getName());
            case 7: { // a null result counts as equal
                Integer result = OrderingUtils.compareOrder((OrderedItem) o1, (OrderedItem) o2);
                return result != null ? result : 0;
            } case 8: return AppUtils.compareNullable((((NotificationOption) o1)).id, (((NotificationOption) o2)).id);
            case 9: return AppUtils.compareNullable((((NotificationOption) o1)).id, (((NotificationOption) o2)).id);
            // The arguments are passed as o2 then o1, which reverses the order compareNullable
            // gives for active.
            case 10: return AppUtils.compareNullable(((DeviceSelection) o2).active, ((DeviceSelection) o1).active);
            case 11: return AppUtils.compareNullable(((TicketDetails) o1).getStyle(), ((TicketDetails) o2).getStyle());
            case 12: return AppUtils.compareNullable(((NamedValue) o1).value, ((NamedValue) o2).value);
            // Uses the elements' natural ordering, so o1 must implement Comparable.
            case 13: return ((Comparable<Object>) o1).compareTo((Comparable) o2);
            case 14: {
                WeightedItem a = (WeightedItem) o1;
                WeightedItem b = (WeightedItem) o2;
                return a.weight - b.weight;
            } case 15: {
                MyPlaceRecord a = (MyPlaceRecord) o1;
                TblMyPlace aPlace = a.place;
                // A record without a place gets a null key, and compareNullable decides where
                // nulls go. Mode 23 applies the same rule.
                Integer i1 = aPlace != null ? aPlace.listPosition : null;
                MyPlaceRecord b = (MyPlaceRecord) o2;
                TblMyPlace bPlace = b.place;
                Integer i2 = bPlace != null ? bPlace.listPosition : null;
                return AppUtils.compareNullable(i1, i2);
            } case 16: {
                View o1View = (View) o1;
                View o2View = (View) o2;
                WeakHashMap viewMap = ViewHelper.viewMap;
                float e1 = ViewCompat.getElevation(o1View);
                float e2 = ViewCompat.getElevation(o2View);
                // Higher elevation comes first. For example, elevations 8 and 2 give -1, so the
                // raised view sorts ahead.
                return e1 > e2 ? -1 : (e1 < e2 ? 1 : 0);
            } case 17: {
                View a = (View) o1;
                View b = (View) o2;
                // Top edge ascending, so the view nearest the top of its parent comes first.
                return a.getTop() - b.getTop();
            } case 18: {
                PaymentReference a = (PaymentReference) o1;
                Long aTime = a.endTimestamp;
                // A missing endTimestamp falls back to timestamp, giving each reference a single
                // effective time.
                if (aTime == null) {
                    aTime = a.timestamp;
                }
                PaymentReference b = (PaymentReference) o2;
                Long bTime = b.endTimestamp;
                if (bTime == null) {
                    bTime = b.timestamp;
                }
                // The arguments are swapped compared with mode 19, which reverses the order of the
                // effective times.
                return AppUtils.compareNullable(bTime, aTime);
            } case 19: return AppUtils.compareNullable(((PaymentReference) o1).timestamp, ((PaymentReference) o2).timestamp);
            // Passing o2 before o1 reverses the order compareNullable gives for timeStamp.
            case 20: return AppUtils.compareNullable(((TblPreviousTravel) o2).timeStamp, ((TblPreviousTravel) o1).timeStamp);
            case 21: {
                // a comes from o2 and b from o1, so this mode also reverses the timeStamp order.
                // An entry without a place gets a null key.
                TblPlaceWithEntries a = (TblPlaceWithEntries) o2;
                TblRecentPlace aPlace = a.place;
                Long aTime = aPlace != null ? aPlace.timeStamp : null;
                TblPlaceWithEntries b = (TblPlaceWithEntries) o1;
                TblRecentPlace bPlace = b.place;
                Long bTime = bPlace != null ? bPlace.timeStamp : null;
                return AppUtils.compareNullable(aTime, bTime);
            } case 22: {
                // An element that is not a MyPlaceItem, or that lacks a search, pattern or start
                // time, yields a null key instead of throwing.
                MyPlaceItem o1Item = (MyPlaceItem) (o1 instanceof MyPlaceItem ? o1 : null);
                TravelSearch search1 = o1Item != null ? o1Item.travelSearch : null;
                TripPattern pattern1 = search1 != null ? search1.getTripPattern() : null;
                ZonedDateTime j1 = pattern1 != null ? pattern1.getStartTime() : null;
                MyPlaceItem o2Item = (MyPlaceItem) (o2 instanceof MyPlaceItem ? o2 : null);
                TravelSearch search2 = o2Item != null ? o2Item.travelSearch : null;
                TripPattern pattern2 = search2 != null ? search2.getTripPattern() : null;
                ZonedDateTime j2 = pattern2 != null ? pattern2.getStartTime() : null;
                return AppUtils.compareNullable(j1, j2);
            } case 23: {
                MyPlaceRecord a = (MyPlaceRecord) o1;
                TblMyPlace aPlace = a.place;
                Integer i1 = aPlace != null ? aPlace.listPosition : null;
                MyPlaceRecord b = (MyPlaceRecord) o2;
                TblMyPlace bPlace = b.place;
                Integer i2 = bPlace != null ? bPlace.listPosition : null;
                return AppUtils.compareNullable(i1, i2);
            } case 24: {
                PriorityItem a = (PriorityItem) o1;
                PriorityItem b = (PriorityItem) o2;
                // Ascending by priority. For example, priorities 1 and 4 give -3, so the first
                // item sorts earlier.
                return a.priority - b.priority;
            } case 25: {
                ItemState a = (ItemState) o1;
                ItemState b = (ItemState) o2;
                boolean z;
                // When exactly one side lacks a recyclerView, the side that has one sorts first.
                // If a lacks it the result is 1, and if b lacks it the result is -1.
                if ((a.recyclerView == null || b.recyclerView == null) && a.recyclerView != b.recyclerView) {
                    if (a.recyclerView == null) z = false; else z = true;
                    if (!z) return 1;
                    return -1;
                }
                int result;
                // Next, selected items come before unselected ones.
                if (a.selected != b.selected) {
                    result = a.selected ? -1 : 1;
                } else {
                    // Then higher priority comes first: priorities 3 for a and 1 for b give -2, so
                    // a sorts ahead. Equal priorities fall back to ascending sortIndex.
                    result = b.priority - a.priority;
                    if (result == 0) {
                        result = a.sortIndex - b.sortIndex;
                        if (result == 0) {
                            result = 0;
                        }
                    }
                }
                return result;
            } case 26: {
                return AppUtils.compareNullable((((NotificationOption) o1)).id, (((NotificationOption) o2)).id);
            } default:
                return AppUtils.compareNullable((((NotificationOption) o1)).id, (((NotificationOption) o2)).id);
        }
    }
}
