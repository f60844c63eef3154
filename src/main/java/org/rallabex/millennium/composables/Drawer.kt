/*
 * Builds a modal drawer styled from the Millennium theme. defaultMillenniumDrawerTheme supplies
 * styling values for each control state. rememberMillenniumDrawerState creates the state that
 * moves the drawer between Closed and Open. MillenniumDrawer takes that state and settles each
 * style value from its own argument, then the theme, then the palette, before handing them to the
 * unstyled drawer, overlay, viewport and panel. placementShape turns the theme's start-edge corner
 * shape to fit the edge the drawer opens from.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composeunstyled.DrawerPlacement
import com.composeunstyled.DrawerPresentation
import com.composeunstyled.DrawerSnapPoint
import com.composeunstyled.DrawerSnapPoints
import com.composeunstyled.Overlay
import com.composeunstyled.Panel
import com.composeunstyled.Text
import com.composeunstyled.UnstyledDrawer
import com.composeunstyled.UnstyledDrawerState
import com.composeunstyled.Viewport
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumPanelBrush
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Returns a new theme on each call. Every state starts from the same base and changes at most one
 * value: focused and error thicken the border to 2 dp, pressed lowers the shadow to 8 dp, and
 * disabled fades to 0.55 alpha.
 */
public fun defaultMillenniumDrawerTheme(): MillenniumDrawerTheme {
    // Only the two end corners are rounded (18 dp), the ones away from the screen edge for a start
    // drawer; the other two keep the zero default.
    val base = MillenniumDrawerThemeProperties(
        shape = RoundedCornerShape(topEnd = 18.dp, bottomEnd = 18.dp),
        maximumWidth = 320.dp,
        contentPadding = PaddingValues(24.dp),
        contentSpacing = 20.dp,
        borderWidth = 1.dp,
        shadowElevation = 12.dp,
        alpha = 1f,
    )
    return MillenniumDrawerTheme(
        MillenniumControlStateProperty(
            default = base,
            hovered = base,
            focused = base.copy(borderWidth = 2.dp),
            pressed = base.copy(shadowElevation = 8.dp),
            disabled = base.copy(alpha = 0.55f),
            selected = base,
            error = base.copy(borderWidth = 2.dp),
        )
    )
}

/**
 * remember has no keys, so the state, its snap points and its animations are built once and kept
 * across recompositions.
 */
@Composable
public fun rememberMillenniumDrawerState(): UnstyledDrawerState<MillenniumDrawerValue> {
    return remember {
        // Opening and settling use a spring with damping 0.82, which is slightly under critical,
        // while dismissal uses a 190 ms accelerating tween.
        UnstyledDrawerState(
            initialValue = MillenniumDrawerValue.Closed,
            snapPoints = DrawerSnapPoints {
                // Closed sits at offset zero, so the panel is fully off its edge.
                at(MillenniumDrawerValue.Closed, DrawerSnapPoint.zero)
                // Open sits at the panel's measured size, so the travel distance follows the
                // panel's width, or its height at top and bottom.
                at(MillenniumDrawerValue.Open, DrawerSnapPoint.contentSize)
            },
            animationSpec = spring(
                dampingRatio = 0.82f,
                stiffness = 400f,
            ),
            dismissAnimationSpec = tween(
                durationMillis = 190,
                easing = FastOutLinearInEasing,
            ),
        )
    }
}

/**
 * A null parameter means take the theme value, and for colors the theme may also lack, the palette
 * value.
 */
@Composable
@Suppress("LongParameterList")
public fun MillenniumDrawer(
    state: UnstyledDrawerState<MillenniumDrawerValue>,
    placement: DrawerPlacement = DrawerPlacement.Start,
    contentPadding: PaddingValues? = null,
    background: Brush? = null,
    foreground: Color? = null,
    shape: Shape? = null,
    maximumWidth: Dp? = null,
    contentSpacing: Dp? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    shadowElevation: Dp? = null,
    innerGlowColor: Color? = null,
    scrimColor: Color? = null,
    animationMillis: Int? = null,
    alpha: Float? = null,
    theme: MillenniumDrawerTheme = MillenniumTheme.drawerTheme,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = MillenniumTheme.colors
    // Only the Default state is resolved, so the focused, pressed, disabled and error variants of
    // the theme are not read here.
    val resolved = theme.states.resolve(MillenniumControlState.Default)
    // Lookup order is argument, theme, palette: with both the background argument and the theme
    // background null, millenniumPanelBrush(colors) is used.
    val resolvedBackground = background ?: resolved.background ?: millenniumPanelBrush(colors)
    val resolvedForeground = foreground ?: resolved.foreground ?: colors.text
    val resolvedBorder = borderColor ?: resolved.borderColor ?: colors.border
    // With no argument and no theme value, the glow falls back to the highlight color at 55 %
    // alpha.
    val resolvedGlow = innerGlowColor ?: resolved.innerGlowColor ?: colors.highlight.copy(alpha = 0.55f)
    val resolvedScrim = scrimColor ?: resolved.scrimColor ?: colors.scrim
    // No palette fallback exists here; the theme value is used directly when the argument is null.
    val resolvedAnimationMillis = animationMillis ?: resolved.animationMillis
    // Modal presentation draws the overlay behind the panel. The scrim fades in over
    // resolvedAnimationMillis and out over 80 % of it, never under 120 ms: 300 gives 240, while
    // 100 gives 80, which is raised to 120.
    UnstyledDrawer(
        state = state,
        placement = placement,
        presentation = DrawerPresentation.Modal,
        overlay = {
            Overlay(
                modifier = Modifier.millenniumActionPointer(),
                enter = fadeIn(tween(resolvedAnimationMillis, easing = FastOutSlowInEasing)),
                exit = fadeOut(
                    tween(
                        (resolvedAnimationMillis * 0.8f).toInt().coerceAtLeast(120),
                        easing = FastOutLinearInEasing,
                    ),
                ),
            ) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(resolvedScrim),
                )
            }
        },
    ) {
        // The viewport fills the screen so the panel can sit against whichever edge placement
        // names.
        Viewport(modifier = Modifier.fillMaxSize()) {
            // A Top or Bottom panel is a band across the full width, as tall as its content. At
            // Start and End the width cap comes before the fill, so the panel spans narrow screens
            // fully but stops at maximumWidth (320 dp by default).
            val drawerModifier = if (placement == DrawerPlacement.Top || placement == DrawerPlacement.Bottom) Modifier.fillMaxWidth() else Modifier
                .widthIn(max = maximumWidth ?: resolved.maximumWidth)
                .fillMaxWidth()
                .fillMaxHeight()
            // An explicit shape argument is used as given; only the theme shape is reoriented for
            // placement.
            val resolvedShape = shape ?: placementShape(resolved.shape, placement)

            // alpha is applied after the surface modifier, so it fades the background, border,
            // shadow and content together.
            Panel(
                modifier = drawerModifier.millenniumSurface(
                    background = resolvedBackground,
                    shape = resolvedShape,
                    borderColor = resolvedBorder,
                    borderWidth = borderWidth ?: resolved.borderWidth,
                    shadowElevation = shadowElevation ?: resolved.shadowElevation,
                    innerGlowColor = resolvedGlow,
                ).alpha(alpha ?: resolved.alpha),
            ) {
                // contentPadding is applied first and the system bar insets inside it, so content
                // clears the status and navigation bars while the panel background still reaches
                // under them.
                Column(
                    modifier = Modifier
                        .padding(contentPadding ?: resolved.contentPadding)
                        .systemBarsPadding(),
                    verticalArrangement = Arrangement.spacedBy(contentSpacing ?: resolved.contentSpacing),
                ) {
                    // The foreground is passed as both text style color and content color, so Text
                    // and other content pick it up without colors at each call.
                    MillenniumStyledContent(
                        textStyle = TextStyle(color = resolvedForeground),
                        contentColor = resolvedForeground,
                    ) {
                        content()
                    }
                }
            }
        }
    }
}

// Rearranges the corners of a start-placed rounded shape to suit the edge the drawer opens from.
private fun placementShape(
    shape: Shape,
    placement: DrawerPlacement,
): Shape {
    // Any shape that is not rounded is returned unchanged whatever the
    // placement.
    if (shape !is RoundedCornerShape) return shape
    // End mirrors the corners left to right, so the default 18 dp top and bottom end corners
    // become the top and bottom start corners. Top and Bottom reuse only topEnd for both exposed
    // corners and square the side against the edge; the input's other corners are not read. Any
    // other placement keeps the shape unchanged.
    return when (placement) {
        DrawerPlacement.Start -> shape
        DrawerPlacement.End -> RoundedCornerShape(
            topStart = shape.topEnd,
            topEnd = shape.topStart,
            bottomEnd = shape.bottomStart,
            bottomStart = shape.bottomEnd,
        )

        DrawerPlacement.Top -> RoundedCornerShape(
            bottomStart = shape.topEnd,
            bottomEnd = shape.topEnd,
            topStart = CornerSize(0.dp),
            topEnd = CornerSize(0.dp),
        )

        DrawerPlacement.Bottom -> RoundedCornerShape(
            topStart = shape.topEnd,
            topEnd = shape.topEnd,
            bottomStart = CornerSize(0.dp),
            bottomEnd = CornerSize(0.dp),
        )

        else -> shape
    }
}

/**
 * Shows the drawer with its default Start placement and the theme defaults inside a 16 dp inset,
 * holding two lines of text.
 */
@Preview
@Composable
private fun MillenniumDrawerPreview() {
    MillenniumPreview {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
        ) {
            MillenniumDrawer(
                state = rememberMillenniumDrawerState(),
                content = {
                    Text("Queue")
                    Text("Filters")
                },
            )
        }
    }
}
