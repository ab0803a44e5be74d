package app.ticket2;

public interface ProductHolder {
    int getProductId();

    /** Whether the purchase's validity counts down to a known end; none by default. */
    default boolean getHasCountdown() {
        return false;
    }
}
