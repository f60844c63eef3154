/*
 * Groups the visual settings of a radio group into one immutable value: indicator fill, shape,
 * size and border, the dot inside it, label style and colours, spacing, padding, touch height and
 * state animation duration.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * Brushes and colours are nullable and default to null; alpha defaults to 1 (fully opaque) and
 * indicatorElevation to zero, while all other fields must be given.
 */
@Immutable
data class MillenniumRadioGroupThemeProperties(
    val indicatorBackground: Brush? = null,
    val selectedIndicatorBackground: Brush? = null,
    val indicatorShape: Shape,
    val indicatorSize: DpSize,
    val dotSize: Dp,
    val dotColor: Color? = null,
    val indicatorBorderColor: Color? = null,
    val indicatorBorderWidth: Dp,
    val minimumTouchHeight: Dp,
    val optionPadding: PaddingValues,
    val optionSpacing: Dp,
    val groupSpacing: Dp,
    val labelStyle: TextStyle,
    val labelColor: Color? = null,
    val selectedLabelColor: Color? = null,
    val stateAnimationMillis: Int,
    val alpha: Float = 1f,
    val indicatorGlowColor: Color? = null,
    val indicatorElevation: Dp = 0.dp,
)
