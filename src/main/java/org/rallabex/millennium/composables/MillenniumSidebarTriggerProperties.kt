package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Appearance of the sidebar trigger: colors, glow, sizing, and animation timing.
 */
@Immutable
data class MillenniumSidebarTriggerProperties(
    /** Optional icon tint override. */
    val foreground: Color? = null,
    val shape: Shape,
    val size: Dp,
    val animationMillis: Int,
    /** Optional background brush. */
    val background: Brush? = null,
    /** Optional border tint. */
    val borderColor: Color? = null,
    /** Border stroke width (default 1.dp). */
    val borderWidth: Dp = 1.dp,
    /** Drop-shadow elevation (default 1.dp). */
    val shadowElevation: Dp = 1.dp,
    /** Optional inner glow color behind the icon. */
    val innerGlowColor: Color? = null,
)
