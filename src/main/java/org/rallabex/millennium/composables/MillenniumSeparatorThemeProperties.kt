/*
 * Holds a separator's color, thickness, alpha and optional highlight as one immutable value;
 * thickness and alpha have no defaults.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class MillenniumSeparatorThemeProperties(
    val color: Color? = null,
    val thickness: Dp,
    val alpha: Float,
    val highlightColor: Color? = null,
    val highlightWidth: Dp = 0.5.dp,
)
