package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

@Immutable
data class MillenniumSnackbarThemeProperties(
    /**
     * Main background brush.
     */
    val background: Brush? = null,
    /**
     * Color for the message.
     */
    val foreground: Color? = null,
    /**
     * Color for the action label.
     */
    val actionForeground: Color? = null,
    /**
     * Shape of the snackbar.
     */
    val shape: Shape,
    /**
     * Margin around the snackbar.
     */
    val margin: PaddingValues,
    /**
     * Inner padding applied to the content row.
     */
    val contentPadding: PaddingValues,
    /**
     * Optional border color.
     */
    val borderColor: Color? = null,
    /**
     * Stroke width for the border outline.
     */
    val borderWidth: Dp,
    /**
     * Drop shadow elevation.
     */
    val shadowElevation: Dp,
    /**
     * Optional inner glow color.
     */
    val innerGlowColor: Color? = null,
    /**
     * Maximum width of the snackbar.
     */
    val maxWidth: Dp,
    /**
     * Space between text and action.
     */
    val actionSpacing: Dp,
    val animationMillis: Int,
)
