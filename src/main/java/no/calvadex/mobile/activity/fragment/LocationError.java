/*
 * An immutable value holding three resource ids and a type, with equals, hashCode and toString
 * covering all four fields.
 */
package no.calvadex.mobile.activity.fragment;

import app.util.HashUtils;

public final class LocationError {
    public final int titleRes;
    public final int messageRes;
    public final int buttonTextRes;
    public final LocationErrorType type;

    public LocationError(int titleRes, int messageRes, int buttonTextRes, LocationErrorType type) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.buttonTextRes = buttonTextRes;
        this.type = type;
    }

    @Override
    public final int hashCode() {
        // titleRes is multiplied by 31 first. HashUtils.combine then folds in messageRes and
        // buttonTextRes in that order, and the type's hash is added last, so a null type throws
        // here.
        int hash = Integer.hashCode(titleRes) * 31;
        int withMessage = HashUtils.combine(messageRes, hash, 31);
        int withButtonText = HashUtils.combine(buttonTextRes, withMessage, 31);
        return type.hashCode() + withButtonText;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationError)) {
            return false;
        }
        LocationError other = (LocationError) o;
        // The ids are compared one by one, returning false at the first one that differs.
        if (titleRes != other.titleRes) {
            return false;
        }
        if (messageRes != other.messageRes) {
            return false;
        }
        if (buttonTextRes != other.buttonTextRes) {
            return false;
        }
        // type is compared with ==, so equal errors must hold the very same type instance.
        return type == other.type;
    }

    @Override
    public final String toString() {
        return "LocationError(titleRes=" + titleRes + ", messageRes=" + messageRes + ", buttonTextRes=" + buttonTextRes + ", type=" + type + ")";
    }
}
