/*
 * Draws a themed scrollbar around a ScrollState by wrapping the unstyled horizontal or vertical
 * scrollbar. The default theme builder makes one base set of properties and varies only alpha per
 * control state. The composable turns hover and drag events into a control state and looks up the
 * theme properties for it. Each visual value then comes from the explicit argument if given, else
 * from the theme, else from a fallback built from the current colors. The thumb's alpha animates
 * toward the resolved value whenever the state changes.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.composeunstyled.Thumb
import com.composeunstyled.UnstyledHorizontalScrollbar
import com.composeunstyled.UnstyledVerticalScrollbar
import com.composeunstyled.rememberScrollbarState

import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Every state shares the base shape, thickness, border width and timing, and only alpha differs:
 * hovered and pressed 0.95, focused 1, disabled 0.35, while selected and error reuse the base
 * 0.74. Track, thumb and border colors are not passed, so the composable's color fallbacks apply
 * whenever the properties leave them null.
 */
public fun defaultMillenniumScrollbarTheme(): MillenniumScrollbarTheme {
    // RoundedCornerShape(50) rounds each corner by 50 percent of the shorter side, so the track
    // and thumb get fully rounded ends at any length.
    val base = MillenniumScrollbarThemeProperties(
        shape = RoundedCornerShape(50),
        thickness = 8.dp,
        borderWidth = 1.dp,
        alpha = 0.74f,
        stateAnimationMillis = 120,
    )
    return MillenniumScrollbarTheme(
        MillenniumControlStateProperty(
            default = base,
            hovered = base.copy(alpha = 0.95f),
            pressed = base.copy(alpha = 0.95f),
            focused = base.copy(alpha = 1f),
            disabled = base.copy(alpha = 0.35f),
            selected = base,
            error = base,
        )
    )
}

/** Millennium-styled scrollbar backed by the unstyled scrollbars, with per-argument theme overrides. */
@Composable
public fun MillenniumScrollbar(
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
    horizontal: Boolean = false,
    trackBackground: Brush? = null,
    thumbBackground: Brush? = null,
    shape: Shape? = null,
    thickness: Dp? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    alpha: Float? = null,
    stateAnimationMillis: Int? = null,
    theme: MillenniumScrollbarTheme = MillenniumTheme.scrollbarTheme,
) {
    val state = rememberScrollbarState(scrollState)
    // One source is shared with the scrollbar so the hover and drag flags below track the same
    // pointer events the scrollbar handles.
    val interactionSource = remember { MutableInteractionSource() }
    val hovered by interactionSource.collectIsHoveredAsState()
    val dragged by interactionSource.collectIsDraggedAsState()
    // Dragging takes precedence over hovering
    val controlState = when {
        dragged -> MillenniumControlState.Pressed
        hovered -> MillenniumControlState.Hovered
        else -> MillenniumControlState.Default
    }
    // With the default theme, dragging resolves to the pressed entry, so the thumb targets alpha
    // 0.95 instead of 0.74.
    val themed = theme.states.resolve(controlState)
    val colors = MillenniumTheme.colors

    // The inset bevel is the last fallback, used only when both the argument and the theme entry
    // are null.
    val resolvedTrackBackground = trackBackground
        ?: themed.trackBackground
        ?: millenniumBevelBrush(colors, inset = true)
    // Without an argument or theme brush, the thumb's look follows the state. Hovering gives the
    // accent gradient and dragging gives the inset bevel. At rest it shades from the border color
    // to a color 45 percent of the way toward muted.
    val resolvedThumbBackground = thumbBackground
        ?: themed.thumbBackground
        ?: when (controlState) {
            MillenniumControlState.Hovered, MillenniumControlState.Focused ->
                Brush.verticalGradient(colors = listOf(colors.accent, colors.accentBottom))
            MillenniumControlState.Pressed, MillenniumControlState.Selected ->
                millenniumBevelBrush(colors, inset = true)
            MillenniumControlState.Error ->
                Brush.verticalGradient(colors = listOf(colors.danger, colors.danger))
            else ->
                Brush.verticalGradient(colors = listOf(colors.border, lerp(colors.border, colors.muted, 0.45f)))
        }
    val resolvedBorderColor = borderColor ?: themed.borderColor ?: colors.border
    // An explicit alpha fixes the target for every state, so hovering and dragging then cause no
    // fade. With the default theme, a hover moves the target from 0.74 to 0.95, and the thumb
    // fades over 120 ms.
    val animatedAlpha by animateFloatAsState(
        targetValue = alpha ?: themed.alpha,
        animationSpec = tween(durationMillis = stateAnimationMillis ?: themed.stateAnimationMillis),
    )
    // Track and thumb share this one shape, so the thumb's ends match the track's ends.
    val resolvedShape = shape ?: themed.shape
    val resolvedThickness = thickness ?: themed.thickness
    val resolvedBorderWidth = borderWidth ?: themed.borderWidth

    // The orientation flag picks the axis: thickness sets the height of a horizontal bar and the
    // width of a vertical one, and the thumb fills the other axis.
    if (horizontal) {
        // The action pointer is enabled only while the content can scroll, because maxValue is 0
        // when it fits.
        UnstyledHorizontalScrollbar(
            state = state,
            modifier = modifier
                .millenniumActionPointer(enabled = scrollState.maxValue > 0)
                .height(resolvedThickness)
                .millenniumSurface(
                    background = resolvedTrackBackground,
                    shape = resolvedShape,
                    borderColor = resolvedBorderColor,
                    borderWidth = resolvedBorderWidth,
                ),
            interactionSource = interactionSource,
        ) {
            // Alpha comes before the surface and interaction modifiers, so the fade covers the
            // thumb's background, inner glow and state overlay together.
            Thumb(
                modifier = Modifier
                    .fillMaxHeight()
                    .alpha(animatedAlpha)
                    .millenniumSurface(
                        background = resolvedThumbBackground,
                        shape = resolvedShape,
                        innerGlowColor = colors.highlight.copy(alpha = 0.40f),
                    )
                    .millenniumInteractionSurface(
                        state = controlState,
                        shape = resolvedShape,
                    ),
            )
        }
    } else {
        // Mirrors the horizontal branch with width and height swapped, so any change to one branch
        // must also be made in the other.
        UnstyledVerticalScrollbar(
            state = state,
            modifier = modifier
                .millenniumActionPointer(enabled = scrollState.maxValue > 0)
                .width(resolvedThickness)
                .millenniumSurface(
                    background = resolvedTrackBackground,
                    shape = resolvedShape,
                    borderColor = resolvedBorderColor,
                    borderWidth = resolvedBorderWidth,
                ),
            interactionSource = interactionSource,
        ) {
            Thumb(
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(animatedAlpha)
                    .millenniumSurface(
                        background = resolvedThumbBackground,
                        shape = resolvedShape,
                        innerGlowColor = colors.highlight.copy(alpha = 0.40f),
                    )
                    .millenniumInteractionSurface(
                        state = controlState,
                        shape = resolvedShape,
                    ),
            )
        }
    }
}

/**
 * Renders a vertical scrollbar with the default theme inside the preview wrapper.
 */
@Preview
@Composable
private fun MillenniumScrollbarPreview() {
    MillenniumPreview {
        MillenniumScrollbar(
            scrollState = rememberScrollState(),
            horizontal = false,
        )
    }
}
