package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Visual properties of a Millennium card.
 */
@Immutable
data class MillenniumCardThemeProperties(
    val background: Brush? = null,
    val foreground: Color? = null,
    val shape: Shape,
    val maxWidth: Dp,
    val contentPadding: PaddingValues,
    val contentSpacing: Dp,
    val contentTextStyle: TextStyle,
    val shadowElevation: Dp,
    val shadowColor: Color? = null,
    val borderColor: Color? = null,
    val borderWidth: Dp,
    val innerGlowColor: Color? = null,
    val alpha: Float = 1f,
    val bottomRimColor: Color? = null,
)
