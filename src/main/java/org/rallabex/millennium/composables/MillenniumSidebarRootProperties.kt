package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Surface properties for the Sidebar root container and layout metrics.
 *
 * @property background Surface brush covering the whole rail.
 * @property foreground Colour of the text and icons inside the rail.
 * @property width Open-state rail width.
 * @property collapsedWidth Collapsed-state rail width.
 * @property shape Rail corner shape.
 * @property borderColor Optional border colour.
 * @property borderWidth Border width.
 * @property shadowElevation Shadow elevation of the rail.
 * @property innerGlowColor Optional inner glow colour.
 * @property stateAnimationMillis Duration of the state animation in milliseconds.
 * @property alpha Opacity of the rail.
 */
@Immutable
data class MillenniumSidebarRootProperties(
    val background: Brush? = null,
    val foreground: Color? = null,
    val width: Dp,
    val collapsedWidth: Dp,
    val shape: Shape,
    val borderColor: Color? = null,
    val borderWidth: Dp,
    val shadowElevation: Dp,
    val innerGlowColor: Color? = null,
    val stateAnimationMillis: Int,
    val alpha: Float = 1f,
)
