package app.textspan;

import app.state.ObservedState;

public final class BooleanValue implements ObservedState {
    public final boolean value;
    public BooleanValue(boolean state) {
        this.value = state;
    }
        @Override
        public final Object getValue() {
            // Boxes the flag, which is fixed at construction.
            return Boolean.valueOf(this.value);
        }

}
