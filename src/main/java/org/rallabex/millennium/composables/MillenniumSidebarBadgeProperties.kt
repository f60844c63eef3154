/*
 * Groups the visual settings for a sidebar badge into one value: fill brush, text color and style,
 * shape, padding, minimum height, border and glow.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Marked immutable so Compose may treat equal instances as unchanged; the four nullable fields
 * default to null and borderWidth to 1.dp, so callers may leave them out.
 */
@Immutable
data class MillenniumSidebarBadgeProperties(
    val background: Brush? = null,
    val foreground: Color? = null,
    val textStyle: TextStyle,
    val shape: Shape,
    val contentPadding: PaddingValues,
    val minimumHeight: Dp,
    val borderColor: Color? = null,
    val borderWidth: Dp = 1.dp,
    val innerGlowColor: Color? = null,
)
