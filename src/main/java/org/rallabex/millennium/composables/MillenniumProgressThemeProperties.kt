/*
 * Holds the drawing and animation values for a progress indicator. Only the two brushes, the
 * border color and the glow color are optional and default to null, while shape, sizes, timings,
 * fraction and alpha must always be given.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

@Immutable
data class MillenniumProgressThemeProperties(
    val trackBackground: Brush? = null,
    val progressBackground: Brush? = null,
    val shape: Shape,
    val height: Dp,
    val borderColor: Color? = null,
    val borderWidth: Dp,
    val innerGlowColor: Color? = null,
    val determinateAnimationMillis: Int,
    val indeterminateAnimationMillis: Int,
    val indeterminateFraction: Float,
    val alpha: Float,
)
