/*
 * Gathers the padding, spacing, minimum height, optional background brush and divider color and
 * width for a sidebar header into one immutable value.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Immutable
data class MillenniumSidebarHeaderProperties(
    val contentPadding: PaddingValues,
    val contentSpacing: Dp,
    val minimumHeight: Dp,
    val background: Brush? = null,
    val dividerColor: Color? = null,
    val dividerWidth: Dp
)
