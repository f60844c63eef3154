/*
 * Pairs a sidebar item's selected and collapsed flags and control state with the non-null
 * foreground and icon colors for them.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import org.rallabex.millennium.theme.MillenniumControlState

@Immutable
public data class MillenniumSidebarItemVisuals(
    val selected: Boolean,
    val collapsed: Boolean,
    val state: MillenniumControlState,
    val foreground: Color,
    val iconTint: Color,
)
