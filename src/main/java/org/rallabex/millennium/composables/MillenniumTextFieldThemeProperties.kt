package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Visual properties of a text field.
 *
 * Colors left `null` are not set by these properties.
 *
 * @param alpha The alpha value of the field, `1f` by default.
 */
@Immutable
data class MillenniumTextFieldThemeProperties(
    val background: Brush? = null,
    val shape: Shape,
    val textStyle: TextStyle,
    val labelStyle: TextStyle,
    val placeholderStyle: TextStyle,
    val errorStyle: TextStyle,
    val foreground: Color? = null,
    val placeholderColor: Color? = null,
    val cursorColor: Color? = null,
    val selectionColor: Color? = null,
    val errorColor: Color? = null,
    val borderColor: Color? = null,
    val borderWidth: Dp,
    val minimumHeight: Dp,
    val contentPadding: PaddingValues,
    val contentSpacing: Dp,
    val stateAnimationMillis: Int,
    val alpha: Float = 1f,
    val insetShadeColor: Color? = null,
    val innerGlowColor: Color? = null,
    val bottomRimColor: Color? = null,
)
