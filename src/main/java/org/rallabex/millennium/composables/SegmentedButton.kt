/*
 * Builds a segmented button control for Compose: a default theme with per-state property sets, a
 * full-width row container, and a RowScope button. The button derives one control state from its
 * own interaction source, looks up that state's theme properties, then resolves each visual value
 * in the same order: explicit argument first, then theme property, then a fallback from
 * MillenniumTheme.colors. Colour and scale changes are animated, and every button keeps its own
 * interaction source, so segments share no state. Because the button applies weight(1f), it must
 * sit inside a Row, where each segment gets an equal share of the width.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Every entry starts from one base property set. The third and seventh entries thicken the border
 * to 2dp, and the fifth drops alpha to 0.45. Which control state each of the seven slots serves is
 * fixed by MillenniumControlStateProperty's parameter order.
 */
fun defaultMillenniumSegmentedButtonTheme(): MillenniumSegmentedButtonTheme {
    val base = MillenniumSegmentedButtonThemeProperties(
        textStyle = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
        ),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
        minimumHeight = 44.dp,
        borderWidth = 1.dp,
    )
    return MillenniumSegmentedButtonTheme(
        MillenniumControlStateProperty(
            base,
            base,
            base.copy(borderWidth = 2.dp),
            base,
            base.copy(alpha = 0.45f),
            base,
            base.copy(borderWidth = 2.dp),
        )
    )
}

@Composable
fun MillenniumSegmentedButtonRow(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // fillMaxWidth combined with weighted children lets the segments stretch across the whole
    // width. Start arrangement only matters if a child has no weight.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        content()
    }
}

@Composable
fun RowScope.MillenniumSegmentedButton(
    selected: Boolean,
    onClick: () -> Unit,
    shape: Shape,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    background: Brush? = null,
    foreground: Color? = null,
    textStyle: TextStyle? = null,
    contentPadding: PaddingValues? = null,
    minimumHeight: Dp? = null,
    borderWidth: Dp? = null,
    borderColor: Color? = null,
    innerGlowColor: Color? = null,
    alpha: Float? = null,
    motion: MillenniumButtonMotion? = null,
    theme: MillenniumSegmentedButtonTheme = MillenniumTheme.segmentedButtonTheme,
    content: @Composable () -> Unit,
) {
    val colors = MillenniumTheme.colors
    // Remembered so it survives recomposition. The same source is passed to UnstyledButton, so the
    // pressed, hovered and focused flows reflect only this segment.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    val isFocused by interactionSource.collectIsKeyboardFocusedAsState()
    // Precedence is disabled, then pressed, focused, hovered, selected. A selected segment that is
    // hovered therefore resolves to Hovered for theme lookup, while the colour fallbacks below
    // still read `selected` directly.
    val controlState = when {
        !enabled -> MillenniumControlState.Disabled
        isPressed -> MillenniumControlState.Pressed
        isFocused -> MillenniumControlState.Focused
        isHovered -> MillenniumControlState.Hovered
        selected -> MillenniumControlState.Selected
        else -> MillenniumControlState.Default
    }
    val properties = theme.states.resolve(controlState)
    val resolvedMotion = motion ?: properties.motion
    // If neither the argument nor the theme gives a background, a selected segment gets the accent
    // gel. An enabled, unpressed, unselected segment gets the raised bevel, and a pressed or
    // disabled unselected one gets the inset bevel.
    val resolvedBackground = background ?: properties.background ?: when {
        selected -> gelBrush(colors.accentTop, colors.accentBottom)
        enabled && !isPressed -> millenniumBevelBrush(colors)
        else -> millenniumBevelBrush(colors, inset = true)
    }
    val resolvedForeground by animateColorAsState(
        targetValue = foreground ?: properties.foreground ?: when {
            selected -> colors.onAccent
            else -> colors.text
        },
        animationSpec = tween(resolvedMotion.stateChangeMillis),
    )
    // The fallback border puts focus ahead of selection: a focused selected segment shows
    // colors.accent, not accentBottom.
    val resolvedBorderColor by animateColorAsState(
        targetValue = borderColor ?: properties.borderColor ?: if (isFocused) colors.accent else if (selected) colors.accentBottom else colors.border,
        animationSpec = tween(resolvedMotion.stateChangeMillis),
    )
    // Hover scaling applies only to unselected segments, and disabled segments always settle at
    // 1f. The stiff spring with 0.65 damping gives a short overshoot on press and release.
    val pressScale by animateFloatAsState(
        targetValue = when {
            !enabled -> 1f
            isPressed -> resolvedMotion.pressedScale
            isHovered && !selected -> resolvedMotion.hoverScale
            else -> 1f
        },
        animationSpec = spring(stiffness = 1500f, dampingRatio = 0.65f),
    )
    // Padding is zero here because the inner Row applies the resolved content padding. Indication
    // is null, and state feedback is drawn by millenniumInteractionSurface from controlState.
    UnstyledButton(
        onClick = onClick,
        enabled = enabled,
        contentPadding = PaddingValues(0.dp),
        modifier = modifier
            .millenniumActionPointer(enabled)
            .weight(1f)
            .defaultMinSize(minHeight = minimumHeight ?: properties.minimumHeight)
            .graphicsLayer {
                // graphicsLayer scales only the drawing, not the measured size, so neighbouring
                // segments do not move. Because it comes before alpha and millenniumSurface, the
                // surface and its border scale too.
                scaleX = pressScale
                scaleY = pressScale
            }
            .alpha(alpha ?: properties.alpha)
            .millenniumSurface(
                background = resolvedBackground,
                shape = shape,
                borderColor = resolvedBorderColor,
                borderWidth = borderWidth ?: properties.borderWidth,
                innerGlowColor = innerGlowColor ?: properties.innerGlowColor ?: colors.highlight.copy(
                    alpha = if (selected) 0.5f else 0.3f
                ),
            )
            .millenniumInteractionSurface(
                state = controlState,
                shape = shape,
                animationMillis = resolvedMotion.stateChangeMillis,
            ),
        indication = null,
        interactionSource = interactionSource,
    ) {
        // Centres the content within the weighted segment, so narrow icon rows stay in the middle
        // of wide segments.
        Row(
            modifier = Modifier.padding(contentPadding ?: properties.contentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Supplies the resolved text style and animated foreground colour to the content, so
            // icons and text follow state changes.
            MillenniumStyledContent(
                textStyle = textStyle ?: properties.textStyle,
                contentColor = resolvedForeground,
            ) {
                content()
            }
        }
    }
}

/**
 * Renders two segments with spacing: a selected one holding two 14dp icons and an unselected one
 * holding a single icon.
 */
@Preview
@Composable
private fun MillenniumSegmentedButtonPreview() {
    MillenniumPreview {
        Row(
            modifier = Modifier.padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            MillenniumSegmentedButton(
                selected = true,
                onClick = { },
                shape = MillenniumSegmentedButtonDefaults.itemShape(0, 2),
            ) {
                MillenniumIcon(
                    MillenniumIcons.Assets.AkarIcons.List,
                    null,
                    Modifier.size(14.dp),
                )
                MillenniumIcon(
                    MillenniumIcons.Assets.Packs.AkarIcons.CompactDisc,
                    null,
                    Modifier.size(14.dp),
                )
            }
            MillenniumSegmentedButton(
                selected = false,
                onClick = { },
                shape = MillenniumSegmentedButtonDefaults.itemShape(1, 2),
            ) {
                MillenniumIcon(
                    MillenniumIcons.Assets.FluentIcons.Save,
                    null,
                    Modifier.size(14.dp),
                )
            }
        }
    }
}
