/*
 * Groups a tooltip's look and timing into one value: the nullable colors and brush default to
 * null, the animation timings and scales have fixed defaults, and every other setting must be
 * passed in.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

@Immutable
data class MillenniumTooltipThemeProperties(
    val background: Brush? = null,
    val shape: Shape,
    val foreground: Color? = null,
    val textStyle: TextStyle,
    val maxWidth: Dp,
    val padding: PaddingValues,
    val borderColor: Color? = null,
    val borderWidth: Dp,
    val shadowElevation: Dp,
    val innerGlowColor: Color? = null,
    val hoverDelayMillis: Long,
    val sideOffset: Dp,
    val openAnimationMillis: Int = 150,
    val closeAnimationMillis: Int = 110,
    val enterScale: Float = 0.9f,
    val exitScale: Float = 0.94f,
    val alpha: Float,
)
