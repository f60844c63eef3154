/*
 * Holds the visual and motion settings for one icon button style. Data class equality compares
 * every field, including the shadows list by content.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

/**
 * Shape, size, iconSize, contentPadding, borderWidth and shadowElevation have no defaults and must
 * always be given. The other fields may be left out.
 */
@Immutable
data class MillenniumIconButtonThemeProperties(
    val background: Brush? = null,
    val foreground: Color? = null,
    val shape: Shape,
    val size: DpSize,
    val iconSize: Dp,
    val contentPadding: PaddingValues,
    val borderWidth: Dp,
    val borderColor: Color? = null,
    val shadows: List<Color>? = null,
    val shadowElevation: Dp,
    val innerGlowColor: Color? = null,
    val bottomRimColor: Color? = null,
    val orb: Boolean = false,
    val orbColor: Color? = null,
    val orbStrength: Float = 0.55f,
    val alpha: Float = 1f,
    val motion: MillenniumButtonMotion = MillenniumButtonMotion(pressedScale = 1.04f),
)
