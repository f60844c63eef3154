/*
 * Previews a labeled radio group with three playback-quality options and the first one selected.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable

internal object ComposableSingletonsRadioGroup {
    @JvmField
    val radioGroupPreview: @Composable () -> Unit = @Composable {
        // Fixed selection with a no-op change handler
        MillenniumRadioGroup(
            value = "Original",
            onValueChange = {},
            options = listOf("Original", "Remastered", "Hi-fi"),
            label = "Playback quality",
        )
    }
}
