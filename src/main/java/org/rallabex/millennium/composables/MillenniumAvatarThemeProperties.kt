package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Shape, size, text style, border width, shadow elevation and animation duration have no defaults
 * and must be given. Brush and color fields default to null, and alpha defaults to 1f, fully
 * opaque.
 */
@Immutable
data class MillenniumAvatarThemeProperties(
    /** Brush for the background. */
    val background: Brush? = null,

    /** Foreground color. */
    val foreground: Color? = null,

    /** Shape of the avatar. */
    val shape: Shape,

    /** Size of the avatar. */
    val size: Dp,

    /** Text style of the avatar. */
    val textStyle: TextStyle,

    /** Border color. */
    val borderColor: Color? = null,

    /** Width of the border stroke. */
    val borderWidth: Dp,

    /** Elevation of the shadow. */
    val shadowElevation: Dp,

    /** Color of the shadow. */
    val shadowColor: Color? = null,

    /** Color for the inner glow effect. */
    val innerGlowColor: Color? = null,

    /** Duration of size animations in milliseconds. */
    val sizeAnimationMillis: Int,

    val alpha: Float = 1f
)
