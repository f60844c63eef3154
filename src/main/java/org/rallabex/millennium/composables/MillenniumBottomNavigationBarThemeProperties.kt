/*
 * Collects the styling values of a bottom navigation bar into one immutable data class, with fixed
 * defaults for shape, padding, spacing, height, border width and elevation, and null defaults for
 * the colors and background.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class MillenniumBottomNavigationBarThemeProperties(
    val background: Brush? = null,
    val foreground: Color? = null,
    val shape: Shape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp
    ),
    val contentPadding: PaddingValues = PaddingValues(8.dp),
    val itemSpacing: Dp = 6.dp,
    val minimumHeight: Dp = 76.dp,
    val borderColor: Color? = null,
    val borderWidth: Dp = 1.dp,
    val shadowElevation: Dp = 8.dp,
    val innerGlowColor: Color? = null,
)
