/*
 * Bundles every visual setting for a dialog into one value: panel fill, shape, border, shadow and
 * glow, width and paddings, scrim, open and close scale and timing, plus title bar, description
 * text, footer and close-button sizes. Fields without defaults must be supplied by the caller,
 * while nullable colors and brushes may be left unset.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Immutable
data class MillenniumDialogThemeProperties(
    val panelBackground: Brush? = null,
    val shape: Shape,
    val foreground: Color? = null,
    val titleStyle: TextStyle,
    val panelBorderColor: Color? = null,
    val panelBorderWidth: Dp,
    val panelShadowElevation: Dp,
    val panelGlowColor: Color? = null, // optional inner glow color
    val panelMaxWidth: Dp,
    val overlayPadding: Dp,
    val contentPadding: Dp,
    val contentSpacing: Dp,
    val scrimColor: Color? = null,
    val enterScale: Float,
    val exitScale: Float = 0.94f,
    val animationMillis: Int,
    val closeAnimationMillis: Int = 150,
    val alpha: Float = 1f,

    // Title bar, description, footer and close button:
    val titleBarBackground: Brush? = null, // separate title region gradient
    val titleBarForeground: Color? = null,
    val titleBarHeight: Dp = 46.dp,
    val titleBarPadding: PaddingValues = PaddingValues(horizontal = 14.dp),
    val titleBarBorderColor: Color? = null,
    val descriptionStyle: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp),
    val footerBackground: Brush? = null,
    val footerPadding: PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 16.dp),
    val footerSpacing: Dp = 10.dp,
    val footerBorderColor: Color? = null,
    val closeTargetSize: Dp = 44.dp,
    val closeCapSize: Dp = 28.dp
)
