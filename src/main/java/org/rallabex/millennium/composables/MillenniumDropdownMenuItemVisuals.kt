/*
 * Bundles a menu item's control state, its selected and destructive flags, and the three colours
 * it resolves to into one immutable, comparable value.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import org.rallabex.millennium.theme.MillenniumControlState

@Immutable
data class MillenniumDropdownMenuItemVisuals(
    val state: MillenniumControlState,
    val selected: Boolean,
    val destructive: Boolean,
    val foreground: Color,
    val mutedForeground: Color,
    val iconTint: Color,
)
