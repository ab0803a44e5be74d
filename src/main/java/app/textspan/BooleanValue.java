/*
 * Compose State whose getValue boxes the boolean fixed at construction.
 */
package app.textspan;

import androidx.compose.runtime.State;

public final class BooleanValue implements State {
    public final boolean value;
    public BooleanValue(boolean state) {
        this.value = state;
    }
        @Override
        public final Object getValue() {
            return Boolean.valueOf(this.value);
        }

}
