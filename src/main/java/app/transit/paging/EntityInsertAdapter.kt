/*
 * Binds model objects into SQLite INSERT OR REPLACE statements for four tables, with one adapter
 * class serving all of them. The constructor id picks the table: 0 is actions from TicketProduct,
 * 1 is cache from CacheEntry, 2 is pickup_codes from PickupCode, and any other value is tickets
 * from Ticket. createQuery and bind switch on the same id, so the SQL text and the placeholder
 * positions that bind fills must stay in step. Enum-like fields are turned into stored values
 * through a parser taken from owner, which must be the DAO type that matches the id.
 */
package app.transit.paging

import app.model.parcel.DateTimeUtils
import app.ticket2.CacheEntry
import app.ticket2.PickupCode
import app.ticket2.Ticket
import app.ticket2.TicketProduct
import card.helper.EnumParser
import converters.ConvertingDao as CabLogger
import transit.ActionsDao as ProductOwner
import transit.TicketsDao
import androidx.room.RoomDatabase as AppDatabase2
import androidx.room.EntityInsertionAdapter as BaseInsertAdapter
import androidx.sqlite.db.SupportSQLiteStatement as SqlStatement

/**
 * owner is only cast to a specific DAO type inside bind, so a mismatched owner or entity type
 * fails with ClassCastException when a row is bound, not when the adapter is built.
 */
class EntityInsertAdapter(val owner : Any, db: AppDatabase2, val id : Int) : BaseInsertAdapter<Any>(db) {

    //region DatabaseInsert
    override fun createQuery():String =
        when(id){
            // In every statement the first placeholder is wrapped in nullif(?, 0). A key of 0 is
            // stored as NULL, which lets SQLite assign a fresh row id when _id is an integer
            // primary key. A nonzero key replaces any existing row with that key through OR
            // REPLACE.
            0 -> {
"""INSERT OR REPLACE INTO `actions` (`_id`,`id`,`allow_normal_purchase`,`allow_pickup_code_purchase`,`allow_third_part_purchase`,`level`,`zone_type`,`max_ticket_count`,`max_passengers`,`name`,`description`,`ticket_machine_info`,`icon_base64`,`min_number_of_zones`,`max_number_of_zones`,`child_free_weekend`,`display_stops_tab`,`display_zones_tab`,`zone_stepper`,`modules`,`transport_sub_mode`,`filter_destinations`,`product_owner`,`sale_from_date`,`sale_to_date`,`url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"""
            }
            1 -> {
"""INSERT OR REPLACE INTO `cache` (`_id`,`type_key`,`owner_id`,`expiration_date`,`language`,`version`,`content`) VALUES (nullif(?, 0),?,?,?,?,?,?)"""
            }
            2 -> {
"""INSERT OR REPLACE INTO `pickup_codes` (`_id`,`pickup_code`,`pickup_url`,`pickup_code_id`,`status`,`order_type`,`name`,`product_template_id`,`action_id`,`exclude_suggestion`,`purchased`,`cancelled`,`zone_type`,`adjacent_zones`,`number_of_zones`,`valid_all_zones`,`valid_area`,`price_text`,`payment_text`,`pickup_code_ref`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"""
            }
            else -> {
"""INSERT OR REPLACE INTO `tickets` (`_id`,`ticket_id`,`associated_order_id`,`order_type`,`name`,`temporarily_invalid_text`,`product_template_id`,`action_id`,`exclude_suggestion`,`valid_start`,`valid_end`,`purchased`,`cancelled`,`reconstructed`,`qr_code_start`,`qr_code_end`,`animation_start`,`animation_end`,`latest_start_date`,`refresh_date`,`zone_type`,`adjacent_zones`,`number_of_zones`,`valid_all_zones`,`needed_associated_zones`,`valid_area`,`price_text`,`payment_text`,`valid_restrictions`,`owner_name`,`birth_date`,`last_date_to_stop_renewal`,`remaining_consumptions`,`consumption_validity`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"""
            }
        }

    /**
     * Fills placeholders by their 1-based index in the column order of createQuery. Each branch
     * must fill exactly as many indexes as its column list has (26, 7, 20 and 34). Booleans are
     * stored as 1 or 0.
     */
    override fun bind( statement: SqlStatement, entity: Any) {
        when(id){
            0->{
                (entity as TicketProduct).let {it2->
                    statement.bindLong(1, it2.primaryKey)
                    statement.bindLong(2, it2.actionId)
                    statement.bindLong(3, if (it2.isAvailable) 1L else 0L)
                    statement.bindLong(4, if (it2.isPrintable) 1L else 0L)
                    statement.bindLong(5, if (it2.isPurchasable) 1L else 0L)
                    // The cast smart-casts owner for the rest of this branch, so the next line can
                    // use owner.parser without casting again. Level and zone type both go through
                    // that parser to become stored numbers.
                    statement.bindLong(6, (owner as ProductOwner).parser.fromLevel(it2.level))
                    statement.bindLong(7, owner.parser.fromZoneType(it2.zoneType))
                    statement.bindLong(8, it2.minPassengers)
                    statement.bindLong(9, it2.maxPassengers)
                    statement.bindText(10, it2.name)
                    statement.bindText(11, it2.desc)
                    statement.bindText(12, it2.ticketMachineInfo)
                    statement.bindText(13, it2.iconBase64)
                    statement.bindLong(14, it2.minNumberOfZones)
                    statement.bindLong(15, it2.maxNumberOfZones)
                    statement.bindLong(16, if (it2.isSelectable) 1L else 0L)
                    statement.bindLong(17, if (it2.isDisplayStopsTabInRouteCard) 1L else 0L)
                    statement.bindLong(18, if (it2.isDisplayZoneTabInRouteCard) 1L else 0L)
                    statement.bindLong(19, if (it2.isZoneStepper) 1L else 0L)
                    // Module ids are stored as one comma-joined string, so ids 3 and 7 become
                    // "3,7".
                    statement.bindText(20, it2.modules.ids.joinToString(","))
                    statement.bindText(21, EnumParser.listToString(it2.transportSubMode))
                    statement.bindLong(22, if (it2.isFilterDestinations) 1L else 0L)
                    statement.bindLong(23, it2.productOwnerId)
                    // Optional dates become whole seconds since the epoch, or NULL when absent.
                    // The millisecond value is divided by 1000 and truncated, so 5,500 ms is
                    // stored as 5.
                    it2.validFrom?.let {date->
                        val value = (DateTimeUtils.toEpochMillis(date)/1000).toInt()
                        statement.bindLong(24, value.toLong())
                    }?: run{
                        statement.bindNull(24)
                    }
                    // The same seconds conversion fills sale_to_date.
                    it2.validTo?.let {date->
                        val value = (DateTimeUtils.toEpochMillis(date)/1000).toInt()
                        statement.bindLong(25, value.toLong())
                    }?: run{
                        statement.bindNull(25)
                    }
                    // notes is written to the url column, and NULL is bound when it is absent.
                    it2.notes?.let {url->
                        statement.bindText(26, url)
                    }?: run{
                        statement.bindNull(26)
                    }
                }
            }

            // In cache rows, type goes through owner's parser and is stored as text, while
            // expiration_date is stored as given, with no seconds conversion.
            1->{
                (entity as CacheEntry).let {
                    statement.bindLong(1, it.primaryKey)
                    statement.bindText(2, (owner as CabLogger).parser.fromCacheType(it.type))
                    statement.bindLong(3, it.ownerId)
                    statement.bindLong(4, it.expirationDate)
                    statement.bindText(5, it.language)
                    statement.bindText(6, it.version)
                    statement.bindText(7, it.content)
                }
            }

            // In pickup codes, status is stored as parser text but order type and zone type are
            // stored as numbers. purchased and cancelled are bound as raw longs.
            2->{
                (entity as PickupCode).let{it2->
                    statement.bindLong(1, it2.primaryKey)
                    statement.bindText(2, it2.pickupCode)
                    statement.bindText(3, it2.pickupUrl)
                    statement.bindLong(4, it2.pickupCodeId)
                    // This cast makes owner.parser available to the order-type and zone-type lines
                    // below.
                    statement.bindText(5, (owner as RefreshController).parser.fromPickupCodeStatus(it2.status))
                    statement.bindLong(6, owner.parser.fromOrderType(it2.orderType))
                    statement.bindText(7, it2.name)
                    statement.bindLong(8, it2.productTemplateId)
                    statement.bindLong(9, it2.actionId)
                    statement.bindLong(10, if (it2.excludeSuggestion) 1L else 0L)
                    statement.bindLong(11, it2.purchased)
                    statement.bindLong(12, it2.cancelled)
                    statement.bindLong(13, owner.parser.fromZoneType(it2.zoneType))
                    statement.bindLong(14, if (it2.adjacentZones) 1L else 0L)
                    statement.bindLong(15, it2.numberOfZones)
                    statement.bindLong(16, if (it2.validAllZones) 1L else 0L)
                    statement.bindText(17, it2.validArea)
                    statement.bindText(18, it2.priceText)
                    statement.bindText(19, it2.paymentText)
                    statement.bindText(20, it2.pickupCodeRef)
                }
            }

            else->{
                (entity as Ticket).let{it2->
                    statement.bindLong(1, it2.ticketId)
                    statement.bindLong(2, it2.validFrom)
                    statement.bindLong(3, it2.validTo)
                    // The cast here also serves the zone-type conversion at placeholder 21.
                    statement.bindLong(4, (owner as TicketsDao).parser.fromOrderType(it2.orderType))
                    statement.bindText(5, it2.name)
                    // Nullable fields in this branch bind NULL when absent instead of a default
                    // value.
                    it2.productName?.let {  str->
                        statement.bindText(6, str )
                    }?: run{
                        statement.bindNull(6)
                    }
                    statement.bindLong(7, it2.productTemplateId)
                    statement.bindLong(8, it2.zoneId)
                    statement.bindLong(9, if (it2.isRefundable) 1L else 0L)
                    statement.bindLong(10, it2.price)
                    statement.bindLong(11, it2.validUntil)
                    statement.bindLong(12, it2.activatedAt)
                    statement.bindLong(13, it2.purchasedAt)
                    statement.bindLong(14, it2.refundDeadline)
                    statement.bindLong(15, it2.discount)
                    statement.bindLong(16, it2.tax)
                    statement.bindLong(17, it2.baseFare)
                    statement.bindLong(18, it2.fee)
                    statement.bindLong(19, it2.surcharge)
                    statement.bindLong(20, it2.total)
                    statement.bindLong(21, owner.parser.fromZoneType(it2.zoneType))
                    statement.bindLong(22, if (it2.isSellable) 1L else 0L)
                    statement.bindLong(23, it2.passengerCount)
                    statement.bindLong(24, if (it2.isValidNow) 1L else 0L)
                    // List-valued zones are flattened into one text value by
                    // EnumParser.listToString.
                    statement.bindText(25, EnumParser.listToString(it2.neededAssociatedZones))
                    statement.bindText(26, it2.validArea)
                    statement.bindText(27, it2.priceText)
                    statement.bindText(28, it2.paymentText)
                    statement.bindText(29, it2.validRestrictions)
                    statement.bindText(30, it2.ownerName)
                    it2.ownerId?.let {ownerId->
                        statement.bindLong(31, ownerId )
                    }?: run{
                        statement.bindNull(31)
                    }
                    statement.bindLong(32, it2.createdAt)
                    // carnetId is widened to Long before binding, and validityDuration below is
                    // stored as its toString text.
                    it2.carnetId?.let { carnetId->
                        statement.bindLong(33, carnetId.toLong() )
                    }?: run{
                        statement.bindNull(33)
                    }
                    it2.validityDuration?.let { duration->
                        val value = duration.toString()
                        statement.bindText(34, value )
                    }?: run{
                        statement.bindNull(34)
                    }
                }
            }
        }
    }
    //endregion
}
