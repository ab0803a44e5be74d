package state;

import shared.DataStateCompanion;

/**
 * The state of data a screen shows: still loading, loaded, or failed. Written in Java because its
 * callers read the companion as the static field {@code Companion} of type {@link DataStateCompanion}.
 */
public enum DataState {
    LOADING,
    SUCCESS,
    ERROR;

    public static final DataStateCompanion Companion = new DataStateCompanion();
}
