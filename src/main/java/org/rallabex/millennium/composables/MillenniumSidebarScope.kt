package org.rallabex.millennium.composables

import androidx.compose.runtime.Stable

/**
 * Scope that exposes the current collapsed state of the rail and a hook
 * that children can call to toggle it.
 *
 * @property collapsed Current rail collapsed state.
 * @property toggleCollapsed Toggles the rail.
 */
@Stable
class MillenniumSidebarScope internal constructor(
    val collapsed: Boolean,
    val toggleCollapsed: () -> Unit,
)
