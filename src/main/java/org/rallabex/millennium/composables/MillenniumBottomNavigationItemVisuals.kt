package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import org.rallabex.millennium.theme.MillenniumControlState

/**
 * Snapshot of visual state output for one bottom navigation item.
 */
@Immutable
data class MillenniumBottomNavigationItemVisuals
/**
 * Internal, so code outside this module cannot call this constructor directly and only receives
 * visuals built within the module.
 */
internal constructor(
    /** Whether this item is selected. */
    val selected: Boolean,
    /** Whether this item is enabled for interaction. */
    val enabled: Boolean,
    /** Resolved interaction state used to pick the theme slot. */
    val state: MillenniumControlState,
    /** Effective foreground color for label and icon. */
    val foreground: Color,
)
