/*
 * Draws a vector icon whose size, opacity and tint come from a per-state theme, with any non-null
 * argument overriding its themed value. defaultMillenniumIconTheme builds that theme.
 * MillenniumIcon resolves the properties for the given state, picks a tint and animates tint
 * changes before passing everything to UnstyledIcon.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composeunstyled.UnstyledIcon
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumTheme

/**
 * Every state shares one base of 20dp, full opacity and a 120 ms tint animation. Only the disabled
 * state differs: it copies the base with alpha 0.45.
 */
fun defaultMillenniumIconTheme(): MillenniumIconTheme {
    val base = MillenniumIconThemeProperties(
        size = 20.dp,
        alpha = 1f,
        tintAnimationMillis = 120,
    )
    return MillenniumIconTheme(
        states = MillenniumControlStateProperty(
            default = base,
            hovered = base,
            pressed = base,
            focused = base,
            disabled = base.copy(alpha = 0.45f),
            selected = base,
            error = base,
        )
    )
}

@Composable
fun MillenniumIcon(
    imageVector: ImageVector,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    tint: Color? = null,
    state: MillenniumControlState = MillenniumControlState.Default,
    size: Dp? = null,
    alpha: Float? = null,
    tintAnimationMillis: Int? = null,
    theme: MillenniumIconTheme = MillenniumTheme.iconTheme,
) {
    val properties = theme.states.resolve(state)
    val colors = MillenniumTheme.colors
    // This colour is used only when neither the caller nor the resolved properties give a tint.
    // Selected, Hovered and Focused all share the accent colour.
    val fallbackTint = when (state) {
        MillenniumControlState.Selected,
        MillenniumControlState.Hovered,
        MillenniumControlState.Focused -> colors.accent

        MillenniumControlState.Pressed -> colors.accentBottom
        MillenniumControlState.Disabled -> colors.muted
        MillenniumControlState.Error -> colors.danger
        MillenniumControlState.Default -> colors.text
    }
    // The caller's tint wins, then the theme's, then the state fallback. For example, a Pressed
    // icon with no tint set anywhere ends up colors.accentBottom.
    val iconTintColor = tint ?: properties.tint ?: fallbackTint

    // A default icon that turns Hovered fades from text to accent over 120 ms unless the caller
    // passes its own duration.
    val animatedTint by animateColorAsState(
        targetValue = iconTintColor,
        animationSpec = tween(tintAnimationMillis ?: properties.tintAnimationMillis),
    )
    UnstyledIcon(
        imageVector = imageVector,
        contentDescription = contentDescription,
        modifier = modifier
            .size(size ?: properties.size)
            .alpha(alpha ?: properties.alpha),
        tint = animatedTint,
    )
}

@Preview
@Composable
private fun MillenniumIconPreview() {
    MillenniumPreview {
    }
}
