/*
 * A singleton holding the TicketModel interface's fully qualified name, which TicketModel
 * re-exports as its DEFAULTS and NAME constants.
 */
package app.ticket2;

public final class TicketProfileDefaults {
    public static final TicketProfileDefaults INSTANCE = new TicketProfileDefaults();
    public static final String NAME = TicketModel.class.getName();
}
