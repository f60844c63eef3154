package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Composed theme slots for one Millennium bottom navigation item state.
 *
 * Layout, background, foreground, shape and text behavior can be set per
 * [org.rallabex.millennium.theme.MillenniumControlState].
 */
@Immutable
data class MillenniumBottomNavigationItemThemeProperties(
    /** Optional gradient or solid-color brush used behind the item content. */
    val background: Brush? = null,
    /** Optional foreground color applied to the item icon and label text. */
    val foreground: Color? = null,
    /** Effective shape used to clip the item background. */
    val shape: Shape = RoundedCornerShape(10.dp),
    /** Padding applied inside the item background. */
    val contentPadding: PaddingValues = PaddingValues(
        horizontal = 8.dp,
        vertical = 8.dp,
    ),
    /** Minimum item height for touch-target and layout predictability. */
    val minimumHeight: Dp = 60.dp,
    /** Minimum item width. */
    val minimumWidth: Dp = 48.dp,
    /** Icon size. */
    val iconSize: Dp = 22.dp,
    /** Spacing between the icon and label slots in the default layout. */
    val iconLabelSpacing: Dp = 4.dp,
    /** Text style applied to the default label slot. */
    val labelStyle: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 16.sp,
    ),
    /** Optional border color; null picks one from the item's focus, selection and hover. */
    val borderColor: Color? = null,
    /** Border width of the item outline. */
    val borderWidth: Dp = 1.dp,
    /** Decorative depth hint. */
    val shadowElevation: Dp = 0.dp,
    /** Optional decorative inner glow color. */
    val innerGlowColor: Color? = null,
    /** Item alpha used after color resolution. */
    val alpha: Float = 1f,
    /** Animation duration in milliseconds for state transitions. */
    val animationMillis: Int = 150,
)
