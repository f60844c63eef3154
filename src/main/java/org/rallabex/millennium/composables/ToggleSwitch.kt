/*
 * Draws a themed on/off switch on top of an unstyled switch and its track and thumb. A default
 * theme gives one set of values per control state, and the composable derives the current state
 * from enabled, checked and the interaction flags. Each visual value is resolved in the same
 * order: explicit argument first, then the state's theme property, then a fallback built from the
 * theme colors. Border color, thumb elevation and thumb squash are animated. The remembered
 * interaction source is handed to the unstyled switch, so its input drives the pressed, hovered
 * and focus flags read here.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.composeunstyled.LocalTextStyle
import com.composeunstyled.Text
import com.composeunstyled.Thumb
import com.composeunstyled.Track
import com.composeunstyled.UnstyledSwitch
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState
import org.rallabex.millennium.theme.gelBrush
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumSurface
import org.rallabex.millennium.theme.millenniumActionPointer

/**
 * Builds one base value set and derives state variants with copy: pressed lowers thumb elevation
 * from 3dp to 1dp, focused and error thicken the track border from 1dp to 2dp, and disabled fades
 * to alpha .45. The thumb fits the track height exactly: 24dp plus 3dp inset on each side gives
 * 30dp.
 */
internal fun defaultMillenniumToggleSwitchTheme(): MillenniumToggleSwitchTheme {
    val base = MillenniumToggleSwitchThemeProperties(
        trackShape = RoundedCornerShape(50),
        trackSize = DpSize(52.dp, 30.dp),
        trackBorderWidth = 1.dp,
        thumbShape = RoundedCornerShape(50),
        thumbSize = 24.dp,
        thumbInset = 3.dp,
        thumbElevation = 3.dp,
        minimumTouchHeight = 44.dp,
        labelStyle = TextStyle(fontWeight = FontWeight.Normal),
        contentPadding = PaddingValues(0.dp),
        contentSpacing = 12.dp,
        thumbAnimationMillis = 160,
    )
    return MillenniumToggleSwitchTheme(
        MillenniumControlStateProperty(
            default = base,
            hovered = base,
            pressed = base.copy(thumbElevation = 1.dp),
            selected = base,
            focused = base.copy(trackBorderWidth = 2.dp),
            error = base.copy(trackBorderWidth = 2.dp),
            disabled = base.copy(alpha = .45f),
        ),
    )
}

@Composable
public fun MillenniumSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    label: String? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    trackBackground: Brush? = null,
    selectedTrackBackground: Brush? = null,
    trackShape: Shape? = null,
    trackSize: DpSize? = null,
    trackBorderColor: Color? = null,
    trackBorderWidth: Dp? = null,
    trackGlowColor: Color? = null,
    thumbBackground: Brush? = null,
    thumbShape: Shape? = null,
    thumbSize: Dp? = null,
    thumbInset: Dp? = null,
    thumbElevation: Dp? = null,
    thumbBorderColor: Color? = null,
    thumbBorderWidth: Dp? = null,
    thumbGlowColor: Color? = null,
    minimumTouchHeight: Dp? = null,
    labelForeground: Color? = null,
    labelStyle: TextStyle? = null,
    contentPadding: PaddingValues? = null,
    contentSpacing: Dp? = null,
    thumbAnimationMillis: Int? = null,
    alpha: Float? = null,
    theme: MillenniumToggleSwitchTheme = MillenniumTheme.toggleSwitchTheme,
) {
    // Remembered so the same source survives recomposition; without it the collected flags would
    // reset on every recomposition and interactions recorded by the switch would be lost.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val focused by interactionSource.collectIsKeyboardFocusedAsState()
    val hovered by interactionSource.collectIsHoveredAsState()
    // Order sets priority. Disabled wins over everything, and interaction states win over checked,
    // so a checked switch under the pointer resolves as Hovered, not Selected.
    val state = when {
        !enabled -> MillenniumControlState.Disabled
        pressed -> MillenniumControlState.Pressed
        focused -> MillenniumControlState.Focused
        hovered -> MillenniumControlState.Hovered
        checked -> MillenniumControlState.Selected
        else -> MillenniumControlState.Default
    }
    // Every unset argument below falls back to these state-specific properties, so changing the
    // theme per state changes the switch without touching call sites.
    val themeProperties = theme.states.resolve(state)
    val colors = MillenniumTheme.colors
    // A brush from the theme colors is built only when neither the argument nor the theme property
    // supplies one.
    val resolvedTrackBackground = trackBackground ?: themeProperties.trackBackground
        ?: millenniumBevelBrush(colors, inset = true)
    val resolvedSelectedTrackBackground = selectedTrackBackground ?: themeProperties.selectedTrackBackground
        ?: gelBrush(colors.accentTop, colors.accentBottom)
    // Focused, Selected, Hovered and Pressed all use the accent color, Error uses danger, and the
    // remaining states use the plain border color.
    val resolvedTrackBorderColor = trackBorderColor ?: themeProperties.trackBorderColor ?: when (state) {
        MillenniumControlState.Focused,
        MillenniumControlState.Selected -> colors.accent
        MillenniumControlState.Hovered,
        MillenniumControlState.Pressed -> colors.accent
        MillenniumControlState.Error -> colors.danger
        else -> colors.border
    }
    val animationMillis = thumbAnimationMillis ?: themeProperties.thumbAnimationMillis
    // Using the same duration as the thumb elevation keeps the border fade and the shadow change
    // in step, for example both over 160ms with the default theme.
    val animatedTrackBorderColor by animateColorAsState(
        targetValue = resolvedTrackBorderColor,
        animationSpec = tween(animationMillis),
    )
    // Without an override, only a checked track gets the translucent highlight glow; null passes
    // no inner glow to the surface.
    val resolvedTrackGlowColor = trackGlowColor ?: themeProperties.trackGlowColor
        ?: if (checked) colors.highlight.copy(alpha = .35f) else null
    val resolvedThumbBackground = thumbBackground ?: themeProperties.thumbBackground
        ?: gelBrush(colors.raised, colors.inset)
    val resolvedLabelForeground = labelForeground ?: themeProperties.labelForeground
        ?: if (state == MillenniumControlState.Disabled) colors.muted else colors.text
    // Animated so pressing eases the thumb shadow from 3dp down to 1dp instead of jumping.
    val animatedThumbElevation by animateDpAsState(
        targetValue = thumbElevation ?: themeProperties.thumbElevation,
        animationSpec = tween(animationMillis),
    )
    // Pressing stretches the thumb to 1.12 wide while flattening it to 0.92 tall, and hover grows
    // it evenly to 1.04. Disabled stays at 1 even if interaction flags are still set, and pressed
    // is checked before hovered.
    val targetThumbScaleX = when {
        !enabled -> 1f
        pressed -> 1.12f
        hovered -> 1.04f
        else -> 1f
    }
    val targetThumbScaleY = when {
        !enabled -> 1f
        pressed -> 0.92f
        hovered -> 1.04f
        else -> 1f
    }
    // A damping ratio below 1 lets the scale overshoot slightly before settling, which gives the
    // squash a small bounce.
    val thumbScaleX by animateFloatAsState(
        targetValue = targetThumbScaleX,
        animationSpec = spring(dampingRatio = .62f, stiffness = Spring.StiffnessMedium),
    )
    val thumbScaleY by animateFloatAsState(
        targetValue = targetThumbScaleY,
        animationSpec = spring(dampingRatio = .62f, stiffness = Spring.StiffnessMedium),
    )

    // Pointer, minimum touch height and alpha go on the outer modifier, so the disabled fade and
    // the touch area cover both the track and the label.
    UnstyledSwitch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier
            .millenniumActionPointer(enabled)
            .heightIn(min = minimumTouchHeight ?: themeProperties.minimumTouchHeight)
            .alpha(alpha ?: themeProperties.alpha),
        enabled = enabled,
        interactionSource = interactionSource,
        null,
        label,
    ) {
        // Padding wraps the track and label together, and the spacing applies only between them.
        Row(
            modifier = Modifier.padding(contentPadding ?: themeProperties.contentPadding),
            horizontalArrangement = Arrangement.spacedBy(contentSpacing ?: themeProperties.contentSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The track background follows checked rather than the resolved state, so a checked
            // switch keeps its selected gel while hovered, pressed or focused.
            Track(
                modifier = Modifier
                    .size(trackSize ?: themeProperties.trackSize)
                    .millenniumSurface(
                        background = if (checked) resolvedSelectedTrackBackground else resolvedTrackBackground,
                        shape = trackShape ?: themeProperties.trackShape,
                        borderColor = animatedTrackBorderColor,
                        borderWidth = trackBorderWidth ?: themeProperties.trackBorderWidth,
                        innerGlowColor = resolvedTrackGlowColor,
                    )
                    .millenniumInteractionSurface(
                        state = state,
                        shape = trackShape ?: themeProperties.trackShape,
                        animationMillis = animationMillis,
                    ),
            ) {
                // Inset padding comes before size, so the thumb sits 3dp inside the track edge.
                // The scale layer is applied after size, so the squash changes only drawing and
                // not layout. The spring passed here is a separate spec for the thumb.
                Thumb(
                    modifier = Modifier
                        .padding(thumbInset ?: themeProperties.thumbInset)
                        .size(thumbSize ?: themeProperties.thumbSize)
                        .graphicsLayer {
                            // The animated values are read inside the layer block, so each frame
                            // updates the layer properties rather than the modifier chain.
                            scaleX = thumbScaleX
                            scaleY = thumbScaleY
                        }
                        .millenniumSurface(
                            background = resolvedThumbBackground,
                            shape = thumbShape ?: themeProperties.thumbShape,
                            borderColor = thumbBorderColor ?: themeProperties.thumbBorderColor ?: colors.border,
                            borderWidth = thumbBorderWidth ?: themeProperties.thumbBorderWidth,
                            shadowElevation = animatedThumbElevation,
                            innerGlowColor = thumbGlowColor ?: themeProperties.thumbGlowColor ?: colors.highlight.copy(alpha = .36f),
                        )
                        .millenniumInteractionSurface(
                            state = state,
                            shape = thumbShape ?: themeProperties.thumbShape,
                            animationMillis = animationMillis,
                        ),
                    animationSpec = spring(dampingRatio = .68f, stiffness = Spring.StiffnessMediumLow),
                )
            }
            // A null or blank label draws no text, yet the label is still passed to the unstyled
            // switch above.
            if (!label.isNullOrBlank()) {
                // The label style is merged onto the inherited text style, then its color is
                // replaced, so any color inside labelStyle is overridden by the resolved
                // foreground.
                CompositionLocalProvider(
                    LocalTextStyle provides LocalTextStyle.current
                        .merge(labelStyle ?: themeProperties.labelStyle)
                        .copy(color = resolvedLabelForeground),
                ) {
                    Text(label)
                }
            }
        }
    }
}

/**
 * Shows the checked state with a label, so the selected gel, glow and text layout can be checked
 * together.
 */
@Preview
@Composable
private fun MillenniumSwitchPreview() {
    MillenniumPreview {
        MillenniumSwitch(
            checked = true,
            onCheckedChange = {},
            label = "Realtime sync",
        )
    }
}
