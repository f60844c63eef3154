/*
 * Renders a themed clickable button. It tracks press, keyboard focus and hover from one
 * interaction source and folds them into a single control state. It then looks up that state's
 * properties for the chosen style. Each unset parameter is filled first from the explicit
 * argument, then from the theme property, then from a style-based fallback. The resolved values
 * drive the animated scale, elevation, border and glow, which are applied as a modifier chain on
 * an UnstyledButton; its content is wrapped for text styling and a loading spinner.
 * defaultMillenniumButtonTheme builds the per-style, per-state property sets that the button reads
 * through forStyle.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composeunstyled.Text
import com.composeunstyled.UnstyledButton
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState
import org.rallabex.millennium.theme.gelBrush
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumQuietEnamelStops
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Maps a style to its state-keyed property set. Because this `when` is an expression with no else
 * branch, adding a style constant stops compilation here until it is mapped.
 */
private fun MillenniumButtonTheme.forStyle(style: MillenniumButtonStyle): MillenniumControlStateProperty<MillenniumButtonThemeProperties> =
    when (style) {
        MillenniumButtonStyle.Primary -> primary
        MillenniumButtonStyle.Secondary -> secondary
        MillenniumButtonStyle.Quiet -> quiet
        MillenniumButtonStyle.Danger -> danger
    }

/**
 * Every nullable parameter left null falls back to the theme's properties for the current state,
 * and several then fall back again to per-style colors from MillenniumTheme.colors.
 */
@Composable
fun MillenniumButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    style: MillenniumButtonStyle = MillenniumButtonStyle.Primary,
    background: Brush? = null,
    foreground: Color? = null,
    textStyle: TextStyle? = null,
    shape: Shape? = null,
    padding: PaddingValues? = null,
    contentSpacing: Dp? = null,
    minSize: DpSize? = null,
    borderWidth: Dp? = null,
    borderColor: Color? = null,
    shadowColors: List<Color>? = null,
    shadowElevation: Dp? = null,
    innerGlowColor: Color? = null,
    innerGlowWidth: Dp? = null,
    innerGlowInset: Dp? = null,
    innerGlowTop: Dp? = null,
    innerGlowFollowsShape: Boolean? = null,
    bottomRimColor: Color? = null,
    alpha: Float? = null,
    motion: MillenniumButtonMotion? = null,
    theme: MillenniumButtonTheme = MillenniumTheme.buttonTheme,
    content: @Composable () -> Unit,
) {
    // A loading button counts as not operational, so it shows the Disabled state and its click is
    // ignored, because `operational` is also passed as `enabled` below.
    val operational = enabled && !loading
    // Remembered so the same source survives recomposition. It is also handed to UnstyledButton,
    // whose pointer and focus events feed the three states collected here.
    val interactionSource = remember { MutableInteractionSource() }
    
    val isPressed by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsKeyboardFocusedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()

    // Branch order sets the priority: disabled beats pressed, which beats focused, which beats
    // hovered. For example, a hovered, focused button being pressed resolves to Pressed.
    val currentState = when {
        !operational -> MillenniumControlState.Disabled
        isPressed -> MillenniumControlState.Pressed
        isFocused -> MillenniumControlState.Focused
        isHovered -> MillenniumControlState.Hovered
        else -> MillenniumControlState.Default
    }

    val styleProps = theme.forStyle(style).resolve(currentState)
    val millenniumColors = MillenniumTheme.colors
    
    val safeMotion = motion ?: styleProps.motion
    val safeTextStyle = textStyle ?: styleProps.textStyle
    // Foreground comes from the argument, then the theme, then the text style's own color if it is
    // specified. Failing those, Primary uses onAccent, Danger uses surface and every other style
    // uses text.
    val safeForeground = foreground ?: styleProps.foreground ?: safeTextStyle.color.takeOrElse {
        when (style) {
            MillenniumButtonStyle.Primary -> millenniumColors.onAccent
            MillenniumButtonStyle.Danger -> millenniumColors.surface
            else -> millenniumColors.text
        }
    }
    val safeBackground = background ?: styleProps.background ?: when (style) {
        MillenniumButtonStyle.Primary -> gelBrush(millenniumColors.accentTop, millenniumColors.accentBottom)
        MillenniumButtonStyle.Secondary -> millenniumBevelBrush(millenniumColors)
        // Quiet draws its enamel gradient only while hovered, focused or pressed, with the stops
        // varying by press. At rest it uses a fully transparent gradient.
        MillenniumButtonStyle.Quiet -> if (currentState in setOf(MillenniumControlState.Hovered, MillenniumControlState.Focused, MillenniumControlState.Pressed)) {
            Brush.verticalGradient(*millenniumQuietEnamelStops(millenniumColors, isPressed).toTypedArray())
        } else {
            Brush.verticalGradient(listOf(Color.Transparent, Color.Transparent))
        }
        // The Danger gel's lower stop is danger moved 20% toward black when surface is brighter
        // than danger, and toward white otherwise.
        MillenniumButtonStyle.Danger -> gelBrush(
            millenniumColors.danger, 
            lerp(millenniumColors.danger, if (millenniumColors.surface.luminance() > millenniumColors.danger.luminance()) Color.Black else Color.White, 0.2f)
        )
    }
    // State is checked before style, so a focused button of any style gets an accent border. A
    // Quiet button shows a 55%-alpha accent border only while hovered or pressed.
    val safeBorderColor = borderColor ?: styleProps.borderColor ?: when (currentState) {
        MillenniumControlState.Focused, MillenniumControlState.Selected -> millenniumColors.accent
        MillenniumControlState.Error -> millenniumColors.danger
        else -> when (style) {
            MillenniumButtonStyle.Primary -> millenniumColors.accentBottom
            MillenniumButtonStyle.Secondary -> millenniumColors.border
            MillenniumButtonStyle.Quiet -> if (isHovered || isPressed) millenniumColors.accent.copy(alpha = 0.55f) else Color.Transparent
            MillenniumButtonStyle.Danger -> millenniumColors.danger
        }
    }
    // The glow dims to 60% highlight when focused or hovered and switches to a 32% inset tint when
    // pressed. All other states use 70% highlight.
    val safeInnerGlowColor = innerGlowColor ?: styleProps.innerGlowColor ?: when (currentState) {
        MillenniumControlState.Focused, MillenniumControlState.Hovered -> millenniumColors.highlight.copy(alpha = 0.6f)
        MillenniumControlState.Pressed -> millenniumColors.inset.copy(alpha = 0.32f)
        else -> millenniumColors.highlight.copy(alpha = 0.7f)
    }
    // With no caller or theme shadows, a single 16%-black shadow is used.
    val safeShadowColors = shadowColors ?: styleProps.shadows ?: listOf(Color.Black.copy(alpha = 0.16f))
    // Pressed scale wins over hover scale, and a non-operational button stays at 1. The spring's
    // damping ratio below 1 lets the scale overshoot slightly before settling.
    val targetScale = if (!operational) 1f else if (isPressed) safeMotion.pressedScale else if (isHovered) safeMotion.hoverScale else 1f
    val animatedScale by animateFloatAsState(targetValue = targetScale, animationSpec = spring(dampingRatio = 0.65f, stiffness = 1500f))
    val animatedElevation by animateDpAsState(targetValue = shadowElevation ?: styleProps.shadowElevation, animationSpec = spring(dampingRatio = 0.78f, stiffness = 400f))
    // Border and glow colors are tweened over the motion's stateChangeMillis. As a result, state
    // changes fade instead of snapping.
    val resolvedBorderAnimatedColor by animateColorAsState(targetValue = safeBorderColor, animationSpec = tween(safeMotion.stateChangeMillis))
    val resolvedInnerGlowAnimatedColor by animateColorAsState(targetValue = safeInnerGlowColor, animationSpec = tween(safeMotion.stateChangeMillis))
    val resolvedMinSize = minSize ?: styleProps.minSize
    // Order matters here. The scale layer sits before the surface, so background, border and
    // shadow all scale together. Alpha sits before the surface, so it fades everything drawn after
    // it. opaqueFill is false only for a Quiet button in the Default state.
    val scaledModifier = modifier
        .millenniumActionPointer(operational)
        .graphicsLayer {
            scaleX = animatedScale
            scaleY = animatedScale
        }
        .defaultMinSize(minWidth = resolvedMinSize.width, minHeight = resolvedMinSize.height)
        .alpha(alpha ?: styleProps.alpha)
        .millenniumSurface(
            background = safeBackground,
            shape = shape ?: styleProps.shape,
            borderColor = resolvedBorderAnimatedColor,
            borderWidth = borderWidth ?: styleProps.borderWidth,
            shadowElevation = animatedElevation,
            opaqueFill = style != MillenniumButtonStyle.Quiet || currentState != MillenniumControlState.Default,
            shadowColors = safeShadowColors,
            innerGlowColor = resolvedInnerGlowAnimatedColor,
            innerGlowWidth = innerGlowWidth ?: styleProps.innerGlowWidth,
            innerGlowInset = innerGlowInset ?: styleProps.innerGlowInset,
            innerGlowTop = innerGlowTop ?: styleProps.innerGlowTop,
            innerGlowFollowsShape = innerGlowFollowsShape ?: styleProps.innerGlowFollowsShape,
            bottomRimColor = bottomRimColor ?: styleProps.bottomRimColor ?: if (style != MillenniumButtonStyle.Quiet) millenniumColors.highlight.copy(alpha = 0.28f) else null
        )
        .millenniumInteractionSurface(
            state = currentState,
            shape = shape ?: styleProps.shape,
            tint = if (style == MillenniumButtonStyle.Danger) millenniumColors.danger else millenniumColors.accent,
            animationMillis = safeMotion.stateChangeMillis
        )

    // The default indication is turned off. Visual state feedback comes from
    // millenniumInteractionSurface in the modifier chain instead.
    UnstyledButton(
        onClick = onClick,
        modifier = scaledModifier,
        enabled = operational,
        contentPadding = padding ?: styleProps.padding,
        indication = null,
        interactionSource = interactionSource
    ) {
        // Primary text gets a 1-unit downward shadow in accentBottom, but only when the resolved
        // text style carries no shadow of its own.
        val primaryTextStyle = if (style == MillenniumButtonStyle.Primary && safeTextStyle.shadow == null) {
            safeTextStyle.copy(shadow = Shadow(millenniumColors.accentBottom, Offset(0f, 1f), 1f))
        } else {
            safeTextStyle
        }

        MillenniumStyledContent(
            textStyle = primaryTextStyle,
            contentColor = safeForeground
        ) {
            // The spinner is fixed at 18dp and uses the foreground color, so it matches the label.
            MillenniumLoadingContent(
                loading = loading,
                color = safeForeground,
                spinnerSize = 18.dp
            ) {
                // Children are laid out horizontally and vertically centered, separated by the
                // resolved content spacing.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(contentSpacing ?: styleProps.contentSpacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * Overlays a circular spinner on top of the content instead of replacing it. Both children are
 * stacked in a centered Box.
 */
@Composable
internal fun MillenniumLoadingContent(
    loading: Boolean,
    color: Color,
    spinnerSize: Dp,
    content: @Composable () -> Unit
) {
    Box(contentAlignment = Alignment.Center) {
        // Content stays laid out while loading so the button keeps its size.
        Box(
            modifier = Modifier.alpha(if (loading) 0f else 1f),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }

        // The spinner's semantics are cleared, so accessibility services do not report the
        // progress indicator itself.
        if (loading) {
            Box(
                modifier = Modifier.clearAndSetSemantics {},
                contentAlignment = Alignment.TopStart
            ) {
                // The stroke is one seventh of the size, so an 18dp spinner draws about 2.57dp
                // thick. Its track is the same color at 25% alpha.
                MillenniumCircularProgress(
                    size = spinnerSize,
                    thickness = spinnerSize / 7,
                    color = color,
                    trackColor = color.copy(alpha = 0.25f)
                )
            }
        }
    }
}

/**
 * Shows Primary, Secondary and Quiet buttons on a bevel background, plus a disabled button that
 * uses the default Primary style.
 */
@Preview
@Composable
private fun MillenniumButtonPreview() = MillenniumPreview {
    Column(
        modifier = Modifier
            .background(millenniumBevelBrush(MillenniumTheme.colors))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        MillenniumButton(
            onClick = {},
            style = MillenniumButtonStyle.Primary
        ) {
            Text(text = "Primary Action")
        }
        MillenniumButton(
            onClick = {},
            style = MillenniumButtonStyle.Secondary
        ) {
            Text(text = "Secondary Action")
        }
        MillenniumButton(
            onClick = {},
            style = MillenniumButtonStyle.Quiet
        ) {
            Text(text = "Quiet Action")
        }
        MillenniumButton(
            onClick = {},
            enabled = false
        ) {
            Text(text = "Disabled")
        }
    }
}

/**
 * Builds one state-keyed property set per style, all sharing the same base metrics. Only the
 * corner radius, border and shadow differ by style.
 */
fun defaultMillenniumButtonTheme(): MillenniumButtonTheme {
    fun variant(style: MillenniumButtonStyle): MillenniumControlStateProperty<MillenniumButtonThemeProperties> {
        val isQuiet = style == MillenniumButtonStyle.Quiet

        // Primary gets 10dp corners and the others 8dp. Quiet starts with no border and no shadow,
        // while every other style starts with a 1dp border and 5dp elevation.
        val base = MillenniumButtonThemeProperties(
            textStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp),
            shape = RoundedCornerShape(if (style == MillenniumButtonStyle.Primary) 10.dp else 8.dp),
            padding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
            minSize = DpSize(48.dp, 44.dp),
            borderWidth = if (isQuiet) 0.dp else 1.dp,
            shadowElevation = if (isQuiet) 0.dp else 5.dp
        )

        // Hover raises elevation to 7dp and gives Quiet a 1dp border. Focused, selected and error
        // states use a 2dp border. Pressed drops elevation to 0 and keeps at least a 1dp border,
        // so Quiet goes from 0 to 1dp. Disabled fades to 45% with no shadow.
        return MillenniumControlStateProperty(
            default = base,
            hovered = base.copy(shadowElevation = 7.dp, borderWidth = if (isQuiet) 1.dp else base.borderWidth),
            focused = base.copy(borderWidth = 2.dp),
            pressed = base.copy(shadowElevation = 0.dp, borderWidth = maxOf(1.dp, base.borderWidth)),
            disabled = base.copy(alpha = 0.45f, shadowElevation = 0.dp),
            selected = base.copy(borderWidth = 2.dp),
            error = base.copy(borderWidth = 2.dp)
        )
    }

    // The arguments are positional, so their order must match the parameter order of
    // MillenniumButtonTheme's constructor.
    return MillenniumButtonTheme(
        variant(MillenniumButtonStyle.Primary),
        variant(MillenniumButtonStyle.Secondary),
        variant(MillenniumButtonStyle.Quiet),
        variant(MillenniumButtonStyle.Danger)
    )
}
