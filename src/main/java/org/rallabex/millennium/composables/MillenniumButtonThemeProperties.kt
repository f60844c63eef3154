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

@Immutable
data class MillenniumButtonThemeProperties(
    /** Face painted behind the content. */
    val background: Brush? = null,
    /** Color of the label and icons. */
    val foreground: Color? = null,
    val textStyle: TextStyle,
    val shape: Shape,
    val padding: PaddingValues,
    /** Spacing between an icon and the button label. */
    val contentSpacing: Dp = 6.dp,
    /** Minimum width and height of the button. */
    val minSize: DpSize,
    val borderWidth: Dp,
    val borderColor: Color? = null,
    val shadows: List<Color>? = null,
    val shadowElevation: Dp,
    /** Inner highlight painted inside the face. */
    val innerGlowColor: Color? = null,
    val innerGlowWidth: Dp = 1.dp,
    val innerGlowInset: Dp = 8.dp,
    val innerGlowTop: Dp = 1.dp,
    /** Whole-face opacity. */
    val alpha: Float = 1.0f,
    val motion: MillenniumButtonMotion = MillenniumButtonMotion(),
    /** Whether [innerGlowColor] follows the button shape. */
    val innerGlowFollowsShape: Boolean = true,
    /** Lower rim color used together with [background]. */
    val bottomRimColor: Color? = null,
)
