/*
 * Keeps paddings keyed by any object in a snapshot state map and exposes their sum, so reads of
 * padding follow changes; register adds or replaces a key's padding and unregister drops it.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.unit.dp

@Stable
class MillenniumScaffoldState internal constructor() {
    private val registered = mutableStateMapOf<Any, PaddingValues>()

    // Sum of all registered paddings, recomputed on each read
    val padding: PaddingValues
        get() = registered.values.fold(PaddingValues(0.dp)) { acc, padding ->
            acc + padding
        }

    internal fun register(key: Any, padding: PaddingValues) {
        // Skips the write when the same padding is already stored, leaving the map untouched.
        if (registered[key] != padding) {
            registered[key] = padding
        }
    }

    internal fun unregister(key: Any) {
        // Removing a key that was never registered does nothing.
        registered.remove(key)
    }
}
