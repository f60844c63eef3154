/*
 * Bundles the look of a list tile into one value object: text styles, normal and selected text
 * colours and backgrounds, shape, padding, sizes, border, glow, alpha and a state animation
 * duration.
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
data class MillenniumListTileThemeProperties(
    val titleStyle: TextStyle,
    val subtitleStyle: TextStyle,
    val titleForeground: Color? = null,
    val subtitleForeground: Color? = null,
    val selectedTitleForeground: Color? = null,
    val selectedSubtitleForeground: Color? = null,
    val background: Brush? = null,
    val selectedBackground: Brush? = null,
    val selectedGelStrength: Float = 0.35f,
    val shape: Shape,
    val contentPadding: PaddingValues,
    val minimumHeight: Dp,
    val leadingSpacing: Dp,
    val trailingSpacing: Dp,
    val titleSpacing: Dp,
    val borderWidth: Dp,
    val borderColor: Color? = null,
    val innerGlowColor: Color? = null,
    val alpha: Float = 1f,
    val stateAnimationMillis: Int = 140,
)
