/*
 * Holds one full set of checkbox styling values covering the face, the label and the layout. It
 * supplies them through the MillenniumCheckFaceStyle properties it overrides.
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

/**
 * Each nullable brush or colour defaults to null. Every shape, size, width, elevation, alpha,
 * timing, text style and padding value has no default and must be given. Being a data class, two
 * instances with equal values compare equal.
 */
@Immutable
data class MillenniumCheckboxThemeProperties(
    // === Face (checkbox body) ===
    override val faceBackground: Brush? = null,
    override val selectedFaceBackground: Brush? = null,
    override val selectedFaceForeground: Color? = null,
    override val faceShape: Shape,
    override val faceSize: DpSize,
    override val markSize: Dp,
    override val dashSize: DpSize,
    override val faceBorderColor: Color? = null,
    override val faceBorderWidth: Dp,
    override val faceGlowColor: Color? = null,
    override val faceElevation: Dp,
    override val faceAlpha: Float,
    override val stateChangeMillis: Int,
    // === Label ===
    override val labelForeground: Color? = null,
    override val labelStyle: TextStyle,
    // === Layout ===
    override val minimumTouchHeight: Dp,
    override val contentPadding: PaddingValues,
    override val contentSpacing: Dp,
) : MillenniumCheckFaceStyle
