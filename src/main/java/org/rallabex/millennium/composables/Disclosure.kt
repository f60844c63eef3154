/*
 * Builds an expandable panel whose look follows its interaction state. The composable picks a
 * state from press, keyboard focus, hover and expansion, asks the theme for that state's property
 * set, and resolves each visual value in order: explicit argument, then the theme value, then a
 * palette color. One remembered interaction source is handed to the header button, so header
 * interactions restyle the whole panel. Border, shadow, scale and chevron rotation animate toward
 * their targets, and the body enters and leaves with a vertical resize plus a fade timed from the
 * same motion duration.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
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
import com.composeunstyled.DisclosedContent
import com.composeunstyled.DisclosureButton
import com.composeunstyled.DisclosureScope
import com.composeunstyled.Text
import com.composeunstyled.UnstyledDisclosure
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Returns a theme with seven property sets, passed by position to MillenniumControlStateProperty.
 * Each set is the shared base, or the base with one change: a 2dp border, a 2dp shadow, or alpha
 * 0.45.
 */
public fun defaultMillenniumDisclosureTheme(): MillenniumDisclosureTheme {
    // Its 180 ms animationMillis is the motion duration unless the caller overrides it.
    // headerContentSpacing has no matching parameter, so only a theme can change it.
    val base = MillenniumDisclosureThemeProperties(
        shape = RoundedCornerShape(12.dp), borderWidth = 1.dp, shadowElevation = 0.dp,
        titleStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, lineHeight = 21.sp),
        contentStyle = TextStyle(fontSize = 14.sp, lineHeight = 21.sp), minimumHeaderHeight = 48.dp,
        headerPadding = PaddingValues(12.dp), contentPadding = PaddingValues(16.dp),
        headerContentSpacing = 12.dp, contentSpacing = 12.dp, animationMillis = 180,
    )
    return MillenniumDisclosureTheme(MillenniumControlStateProperty(
        base, base, base.copy(borderWidth = 2.dp), base.copy(shadowElevation = 2.dp), base.copy(alpha = 0.45f),
        base, base.copy(borderWidth = 2.dp),
    ))
}

/** Expandable panel styled by a [MillenniumDisclosureTheme]. */
@Composable
public fun MillenniumDisclosure(
    expanded: Boolean, onExpandedChange: (Boolean) -> Unit, title: String, modifier: Modifier = Modifier,
    background: Brush? = null, foreground: Color? = null, shape: Shape? = null, borderColor: Color? = null,
    borderWidth: Dp? = null, shadowElevation: Dp? = null, innerGlowColor: Color? = null, titleStyle: TextStyle? = null,
    contentStyle: TextStyle? = null, minimumHeaderHeight: Dp? = null, headerPadding: PaddingValues? = null,
    contentPadding: PaddingValues? = null, contentSpacing: Dp? = null, animationMillis: Int? = null, alpha: Float? = null,
    theme: MillenniumDisclosureTheme = MillenniumTheme.disclosureTheme, content: @Composable () -> Unit,
) {
    // Remembered so that press, hover and focus tracking survive recomposition. The same source is
    // passed to DisclosureButton below, which emits the interactions collected here.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState(); val isFocused by interactionSource.collectIsKeyboardFocusedAsState(); val isHovered by interactionSource.collectIsHoveredAsState()
    // First match wins. An expanded panel under the pointer resolves to Hovered, so the Selected
    // styling shows only while no press, focus or hover is active.
    val state = when { isPressed -> MillenniumControlState.Pressed; isFocused -> MillenniumControlState.Focused; isHovered -> MillenniumControlState.Hovered; expanded -> MillenniumControlState.Selected; else -> MillenniumControlState.Default }
    // Every later `defaults.` read comes from this one state's property set, so a change of state
    // swaps all defaults at once.
    val defaults = theme.states.resolve(state); val palette = MillenniumTheme.colors
    // Title text and chevron tint both use this color, which keeps them matched.
    val resolvedForeground = foreground ?: defaults.foreground ?: palette.text
    // Accent is used for hovered, focused and selected panels, and the plain border color for any
    // other state without an explicit color.
    val resolvedBorderColor = borderColor ?: defaults.borderColor ?: when (state) { MillenniumControlState.Hovered, MillenniumControlState.Focused, MillenniumControlState.Selected -> palette.accent; MillenniumControlState.Error -> palette.danger; else -> palette.border }
    // The border, shadow, header surface and content fades all take their timing from this value.
    val motion = animationMillis ?: defaults.animationMillis
    val animatedBorder by animateColorAsState(resolvedBorderColor, tween(motion)); val animatedShadow by animateDpAsState(shadowElevation ?: defaults.shadowElevation, tween(motion))
    // A press shrinks the panel to 99.2% of its size. Expanding turns the chevron 180 degrees, and
    // the springs make both changes overshoot slightly.
    val headerScale by animateFloatAsState(if (isPressed) 0.992f else 1f, spring(dampingRatio = 0.72f, stiffness = Spring.StiffnessMedium)); val chevronRotation by animateFloatAsState(if (expanded) 180f else 0f, spring(dampingRatio = 0.68f, stiffness = Spring.StiffnessMediumLow))
    val panelBrush = background ?: defaults.background ?: millenniumBevelBrush(palette); val panelShape = shape ?: defaults.shape
    val panelInnerGlow = innerGlowColor ?: defaults.innerGlowColor ?: palette.highlight.copy(alpha = 0.5f)
    // Scaling sits on the outer modifier, so the whole panel shrinks on press, not just the
    // header. Alpha comes after the surface, so the border and shadow fade with the rest.
    val panelModifier = modifier.graphicsLayer { scaleX = headerScale; scaleY = headerScale }
        .millenniumSurface(panelBrush, panelShape, animatedBorder, borderWidth ?: defaults.borderWidth, animatedShadow, innerGlowColor = panelInnerGlow)
        .alpha(alpha ?: defaults.alpha)
    // Expansion is controlled by the caller: the panel reflects `expanded` and reports toggles
    // through onExpandedChange.
    UnstyledDisclosure(expanded, onExpandedChange, modifier = panelModifier) {
        Column {
            // Indication is null because millenniumInteractionSurface draws the feedback. The
            // button's own padding is zero because padding is added after that surface, so the
            // highlight covers the padded area.
            DisclosureButton(
                modifier = Modifier.millenniumActionPointer().fillMaxWidth()
                    .heightIn(min = minimumHeaderHeight ?: defaults.minimumHeaderHeight)
                    .millenniumInteractionSurface(state, panelShape, animationMillis = motion).padding(headerPadding ?: defaults.headerPadding),
                contentPadding = PaddingValues(0.dp),
                indication = null,
                interactionSource = interactionSource,
            ) {
                // The title takes all remaining width through weight(1f), which pushes the chevron
                // to the trailing edge.
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(defaults.headerContentSpacing)) {
                    Text(text = title, modifier = Modifier.weight(1f), style = titleStyle ?: defaults.titleStyle, color = resolvedForeground)
                    MillenniumIcon(imageVector = MillenniumIcons.Chevron, modifier = Modifier.rotate(chevronRotation), tint = resolvedForeground)
                }
            }
            // Expansion uses a spring, so its length does not depend on motion. Exit is shorter
            // and has floors: at 180 ms the shrink takes 144 ms and the fade 126 ms, while at 50
            // ms they become 100 and 90 ms.
            DisclosedContent(
                enter = expandVertically(spring(dampingRatio = 0.8f, stiffness = Spring.StiffnessMediumLow), Alignment.Top) +
                    fadeIn(tween(motion, easing = FastOutSlowInEasing)),
                exit = shrinkVertically(tween((motion * 0.8f).toInt().coerceAtLeast(100), easing = FastOutLinearInEasing), Alignment.Top) +
                    fadeOut(tween((motion * 0.7f).toInt().coerceAtLeast(90), easing = FastOutLinearInEasing)),
            ) {
                // MillenniumStyledContent gives the content its resolved text style and foreground
                // color, so plain text inside inherits the panel's look.
                Column(modifier = Modifier.padding(contentPadding ?: defaults.contentPadding), verticalArrangement = Arrangement.spacedBy(contentSpacing ?: defaults.contentSpacing)) {
                    MillenniumStyledContent(contentStyle ?: defaults.contentStyle, resolvedForeground, content) }
            }
        }
    }
}

/**
 * Preview entry point; the MillenniumPreview body is empty.
 */
@Preview
@Composable
private fun MillenniumDisclosurePreview() {
    MillenniumPreview {}
}
