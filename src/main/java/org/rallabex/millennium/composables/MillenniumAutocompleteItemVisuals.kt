/*
 * Bundles one autocomplete item's interaction flags with the foreground color to draw it.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class MillenniumAutocompleteItemVisuals(
    val highlighted: Boolean,
    val hovered: Boolean,
    val pressed: Boolean,
    val foreground: Color,
)
