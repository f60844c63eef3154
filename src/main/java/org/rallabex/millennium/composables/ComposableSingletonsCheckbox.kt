/*
 * Stores a preview lambda that shows a labeled MillenniumCheckbox fixed as checked, with a change
 * callback that does nothing.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable

object ComposableSingletonsCheckbox {
    internal val checkboxPreview: @Composable () -> Unit = @Composable {
        MillenniumCheckbox(checked = true, onCheckedChange = {}, label = "Remember this choice")
    }
}
