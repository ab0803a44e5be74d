package app.lifecycle

import androidx.lifecycle.LifecycleOwner

// Default for LocalLifecycleOwner: fails when no owner has been provided.
internal val LocalLifecycleOwnerDefault: () -> LifecycleOwner = {
    error("CompositionLocal LocalLifecycleOwner not present")
}
