/*
 * Builds a themed hover tooltip on top of unstyled tooltip primitives. A factory builds per-state
 * theme properties. The tooltip composable reads only the theme's default state and resolves each
 * setting in three steps: the explicit argument first, then the theme value, and for colours the
 * palette last. The preview shows the nesting in use: a host around the tooltip, and the tooltip
 * around its anchor. Entry uses springs for scale and slide, while exit uses fixed-length tweens
 * set by the close duration.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composeunstyled.Text
import com.composeunstyled.TooltipHost
import com.composeunstyled.TooltipPanel
import com.composeunstyled.UnstyledTooltip

import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumPanelBrush
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Makes one base property set and fills seven state slots with it, changing one field in three of
 * them: the fourth slot has a 3dp shadow, the fifth has 0.55 alpha and the seventh has a 2dp
 * border. Colour and animation fields are not set here, so they keep the defaults of the
 * properties class, and the tooltip falls back to palette colours where those are null.
 */
fun defaultMillenniumTooltipTheme(): MillenniumTooltipTheme {
    val base =
        MillenniumTooltipThemeProperties(
            shape = RoundedCornerShape(10.dp),
            textStyle = TextStyle(fontSize = 12.sp, lineHeight = 17.sp),
            maxWidth = 280.dp,
            padding = PaddingValues(12.dp),
            borderWidth = 1.dp,
            shadowElevation = 6.dp,
            hoverDelayMillis = 350L,
            sideOffset = 8.dp,
            alpha = 1f,
        )

    // The slots are positional, so reordering these arguments moves each variant to a different
    // state.
    return MillenniumTooltipTheme(
        MillenniumControlStateProperty(
            base,
            base,
            base,
            base.copy(
                shadowElevation = 3.dp,
            ),
            base.copy(
                alpha = 0.55f,
            ),
            base,
            base.copy(
                borderWidth = 2.dp,
            ),
        ),
    )
}

@Composable
fun MillenniumTooltipHost(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Forwards the modifier and content unchanged, so any tooltip behaviour lives in the wrapped
    // host.
    TooltipHost(
        modifier = modifier,
        content = content,
    )
}

@Composable
fun MillenniumTooltip(
    text: String,
    background: Brush? = null,
    shape: Shape? = null,
    foreground: Color? = null,
    textStyle: TextStyle? = null,
    maxWidth: Dp? = null,
    padding: PaddingValues? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    shadowElevation: Dp? = null,
    innerGlowColor: Color? = null,
    hoverDelayMillis: Long? = null,
    sideOffset: Dp? = null,
    openAnimationMillis: Int? = null,
    closeAnimationMillis: Int? = null,
    enterScale: Float? = null,
    exitScale: Float? = null,
    alpha: Float? = null,
    theme: MillenniumTooltipTheme = MillenniumTheme.tooltipTheme,
    anchor: @Composable () -> Unit,
) {
    // Explicit arguments win over the theme's default state, which wins over the palette.
    val properties = theme.states.default
    // Palette colours are read from the current theme and used only when both the argument and the
    // theme value are null.
    val colors = MillenniumTheme.colors
    // With no brush passed and none in the theme, the panel brush is built from the palette.
    val resolvedBackground = background ?: properties.background ?: millenniumPanelBrush(colors)
    val resolvedBorderColor = borderColor ?: properties.borderColor ?: colors.border
    // The fallback glow is the palette highlight at half opacity.
    val resolvedGlowColor = innerGlowColor ?: properties.innerGlowColor ?: colors.highlight.copy(alpha = 0.5f)
    val resolvedForeground = foreground ?: properties.foreground ?: colors.text
    // Animation settings have no palette fallback, so the theme's values are used as they are.
    val resolvedOpenMillis = openAnimationMillis ?: properties.openAnimationMillis
    val resolvedCloseMillis = closeAnimationMillis ?: properties.closeAnimationMillis
    // The enter scale is the spring's starting size, and the exit scale is the size the close
    // tween shrinks toward.
    val resolvedEnterScale = enterScale ?: properties.enterScale
    val resolvedExitScale = exitScale ?: properties.exitScale
    // Pins scaling to the horizontal centre of the bottom edge, so the panel grows out of that
    // edge and shrinks back into it.
    val origin = TransformOrigin(0.5f, 1f)

    // The panel width is capped before the surface is applied, and padding comes after the
    // surface, so it sits inside the border. Alpha is last in the chain, so it wraps only the
    // padded content and not what the surface modifier draws. On entry a 40px-tall panel starts
    // 10px low (40 / 4) and springs up; on exit it drifts 6px down (40 / 6, integer division).
    UnstyledTooltip(
        tooltip = {
            TooltipPanel(
                modifier =
                    Modifier.widthIn(max = maxWidth ?: properties.maxWidth)

                        .millenniumSurface(
                            background = resolvedBackground,
                            shape = shape ?: properties.shape,
                            borderColor = resolvedBorderColor,
                            borderWidth = borderWidth ?: properties.borderWidth,
                            shadowElevation = shadowElevation ?: properties.shadowElevation,
                            innerGlowColor = resolvedGlowColor,
                        )

                        .padding(padding ?: properties.padding)

                        .alpha(alpha ?: properties.alpha),
                enter =
                    fadeIn(
                        animationSpec = tween(resolvedOpenMillis, easing = FastOutSlowInEasing),
                    ) +
                        scaleIn(
                            animationSpec = spring(dampingRatio = 0.72f, stiffness = 400f),
                            initialScale = resolvedEnterScale,
                            transformOrigin = origin,
                        ) +
                        slideInVertically(
                            animationSpec = spring(dampingRatio = 0.76f, stiffness = 400f),
                            initialOffsetY = { fullHeight -> fullHeight / 4 },
                        ),
                exit =
                    fadeOut(
                        animationSpec = tween(resolvedCloseMillis, easing = FastOutLinearInEasing),
                    ) +
                        scaleOut(
                            animationSpec = tween(resolvedCloseMillis, easing = FastOutLinearInEasing),
                            targetScale = resolvedExitScale,
                            transformOrigin = origin,
                        ) +
                        slideOutVertically(
                            animationSpec = tween(resolvedCloseMillis, easing = FastOutLinearInEasing),
                            targetOffsetY = { fullHeight -> fullHeight / 6 },
                        ),
            ) {
                // With the default theme the text falls back to 12sp on a 17sp line height.
                Text(
                    text = text,
                    style = textStyle ?: properties.textStyle,
                    color = resolvedForeground,
                )
            }
        },
        sideOffset = sideOffset ?: properties.sideOffset,
        openDelay = hoverDelayMillis ?: properties.hoverDelayMillis,
        content = anchor,
    )
}

@Preview
@Composable
private fun MillenniumTooltipPreview() {
    // Supplies the theme that the tooltip reads through MillenniumTheme.
    MillenniumPreview {
        MillenniumTooltipHost {
            // The trailing lambda is the anchor; hovering it opens the panel after the theme's
            // open delay, 350ms in the default theme.
            MillenniumTooltip(text = "Tooltip") {
                Text("Hover me")
            }
        }
    }
}
