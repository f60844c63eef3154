/*
 * Holds a group's expanded, collapsible and enabled flags alongside the toggle callback, passed
 * together as one value.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Stable

@Stable
class MillenniumSidebarGroupScope(
    val expanded: Boolean,
    val collapsible: Boolean,
    val enabled: Boolean,
    val toggle: () -> Unit,
)
