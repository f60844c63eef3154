/*
 * Draws a round, gel-styled avatar that shows an image or the given initials, with its look taken
 * from a per-state theme. defaultMillenniumAvatarTheme builds that theme from one base set of
 * properties and a few altered copies. MillenniumAvatar reads the theme's Default entry, and any
 * non-null argument overrides it. Colors the theme leaves empty fall back to the color scheme.
 * Size changes are animated, and the initials' font size follows the animated size unless the text
 * style sets one.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composeunstyled.Text
import com.composeunstyled.UnstyledAvatar
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.gelBrush
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Seven entries share one base: the copies change only the border width to 2.dp, the shadow
 * elevation to 1.dp, or the alpha to .45f, so every entry keeps the 48.dp circle and bold text.
 */
fun defaultMillenniumAvatarTheme(): MillenniumAvatarTheme {
    // RoundedCornerShape(50) rounds each corner by half the side, turning the square size into a
    // circle; properties not passed here keep the constructor's defaults.
    val defaultProperties = MillenniumAvatarThemeProperties(
        size = 48.dp,
        shape = RoundedCornerShape(50),
        borderWidth = 1.dp,
        shadowElevation = 3.dp,
        textStyle = TextStyle(fontWeight = FontWeight.Bold),
        sizeAnimationMillis = 140,
    )

    return MillenniumAvatarTheme(
        MillenniumControlStateProperty(
            defaultProperties,
            defaultProperties,
            defaultProperties.copy(
                borderWidth = 2.dp,
            ),
            defaultProperties.copy(
                shadowElevation = 1.dp,
            ),
            defaultProperties.copy(
                alpha = .45f,
            ),
            defaultProperties,
            defaultProperties.copy(
                borderWidth = 2.dp,
            ),
        )
    )
}

@Composable
fun MillenniumAvatar(
    initials: String,
    contentDescription: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    size: Dp? = null,
    shape: Shape? = null,
    background: Brush? = null,
    foreground: Color? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    shadowElevation: Dp? = null,
    shadowColor: Color? = null,
    innerGlowColor: Color? = null,
    textStyle: TextStyle? = null,
    sizeAnimationMillis: Int? = null,
    alpha: Float? = null,
    theme: MillenniumAvatarTheme = MillenniumTheme.avatarTheme,
) {
    val colorScheme = MillenniumTheme.colors
    // Only the Default state is resolved, so the theme's other entries never change this
    // composable's look.
    val defaultProperties = theme.states.resolve(MillenniumControlState.Default)
    val targetSize = size ?: defaultProperties.size

    // A new target size animates over the tween's duration, 140 ms with the default theme, instead
    // of jumping.
    val animatedSize = animateDpAsState(
        targetValue = targetSize,
        animationSpec = tween(sizeAnimationMillis ?: defaultProperties.sizeAnimationMillis),
    ).value

    val resolvedTextStyle = textStyle ?: defaultProperties.textStyle
    // Each surface value uses the argument first, then the theme property, then a color-scheme
    // value; the orb color has no override and always comes from the highlight color at 40%
    // opacity.
    val resolvedSurface = modifier
        .size(animatedSize)
        .millenniumSurface(
            background = background ?: defaultProperties.background ?: gelBrush(colorScheme.accentTop,
                colorScheme.accentBottom),
            shape = shape ?: defaultProperties.shape,
            borderColor = borderColor ?: defaultProperties.borderColor ?: colorScheme.accentBottom,
            borderWidth = borderWidth ?: defaultProperties.borderWidth,
            shadowElevation = shadowElevation ?: defaultProperties.shadowElevation,
            shadowColor = shadowColor ?: defaultProperties.shadowColor ?: Color.Black.copy(alpha = 0.16f),
            innerGlowColor = innerGlowColor ?: defaultProperties.innerGlowColor ?: colorScheme.highlight.copy(alpha = 0.55f),
            orbColor = colorScheme.highlight.copy(alpha = 0.4f),
        )
        .alpha(alpha ?: defaultProperties.alpha)

    UnstyledAvatar(
        painter,
        resolvedSurface,
        contentDescription,
        {
            // Without an explicit font size, scale the initials with the avatar.
            val fontSize = resolvedTextStyle.fontSize.takeIf { it != TextUnit.Unspecified }
                ?: (animatedSize.value * .3f).sp
            // With the default 48.dp and a style without a font size, the initials are drawn at 48
            // × 0.3 = 14.4.sp and resize along with the size animation.
            Text(
                text = initials,
                style = resolvedTextStyle,
                fontSize = fontSize,
                color = foreground ?: defaultProperties.foreground ?: colorScheme.onAccent,
            )
        },
    )
}

@Preview
@Composable
private fun MillenniumAvatarPreview() {
    MillenniumPreview {
        // Only initials and description are passed, so every other argument falls back to the
        // theme and the color scheme.
        MillenniumAvatar(
            initials = "SM",
            contentDescription = "Millennium user avatar",
        )
    }
}
