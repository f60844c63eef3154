package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable

/**
 * Immutable state of the sidebar trigger.
 *
 * @property collapsed whether the sidebar is collapsed.
 * @property rotation the rotation angle of the trigger.
 * @property toggle callback to toggle the sidebar; does nothing by default.
 */
@Immutable
data class MillenniumSidebarTriggerState(
    val collapsed: Boolean,
    val rotation: Float,
    val toggle: () -> Unit = {},
)
