/*
 * Declares, as read-only properties with no behavior, the size, shape, colors, border, glow,
 * elevation, opacity and timing of a check control's face, plus its label styling and touch-area
 * layout.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

/**
 * Visual metrics and face colors of a Millennium check control.
 */
interface MillenniumCheckFaceStyle {
    /**
     * The face brushes and colors are nullable, while the shape, sizes and widths must always be
     * given.
     */
    val faceBackground: Brush?
    val selectedFaceBackground: Brush?
    val selectedFaceForeground: Color?
    val faceShape: Shape
    /**
     * The face and dash sizes carry width and height separately, while the mark size is a single
     * dimension.
     */
    val faceSize: DpSize
    val markSize: Dp
    val dashSize: DpSize
    val faceBorderColor: Color?
    val faceBorderWidth: Dp
    val faceGlowColor: Color?
    val faceElevation: Dp
    val faceAlpha: Float
    val stateChangeMillis: Int
    val labelForeground: Color?
    val labelStyle: TextStyle
    val minimumTouchHeight: Dp
    val contentPadding: PaddingValues
    val contentSpacing: Dp
}
