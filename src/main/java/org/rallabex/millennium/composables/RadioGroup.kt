/*
 * Renders a vertical single-choice radio list styled from a per-state theme, plus the default
 * theme and a preview. The default-theme builder fills one base property set and copies it per
 * control state with small changes. For each option, `MillenniumRadioGroup` reads press, keyboard
 * focus and hover from that option's interaction source and folds them into one control state. It
 * then resolves that state's theme entry. Every visual value follows the same order: explicit
 * argument, then the resolved theme value, then, where the theme value may be null, a colour or
 * brush from `MillenniumTheme.colors`. Selection itself is delegated to `UnstyledRadioGroup`,
 * which reports picks through `onValueChange`.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composeunstyled.LocalTextStyle
import com.composeunstyled.RadioButton
import com.composeunstyled.SelectedIndicator
import com.composeunstyled.Text
import com.composeunstyled.UnstyledRadioGroup

import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState
import org.rallabex.millennium.theme.gelBrush
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Builds the default radio group theme with per-state property overrides.
 */
fun defaultMillenniumRadioGroupTheme(): MillenniumRadioGroupTheme {
    // A single base property set shared by every state, so states differ only where a `copy` below
    // changes a field; the 44dp minimum height keeps each row tall enough to tap even though the
    // indicator is 22dp.
    val base =
        MillenniumRadioGroupThemeProperties(
            indicatorShape = RoundedCornerShape(50),
            indicatorSize = DpSize(22.dp, 22.dp),
            dotSize = 8.dp,
            indicatorBorderWidth = 1.dp,
            minimumTouchHeight = 44.dp,
            optionPadding = PaddingValues(0.dp),
            optionSpacing = 12.dp,
            groupSpacing = 4.dp,
            labelStyle =
                TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                ),
            stateAnimationMillis = 120,
        )
    // The seven entries are positional per-state slots; two of them widen the border to 2dp, one
    // lowers alpha to 0.45, and the rest reuse `base` unchanged.
    return MillenniumRadioGroupTheme(
        MillenniumControlStateProperty(
            base,
            base,
            base.copy(indicatorBorderWidth = 2.dp),
            base,
            base.copy(alpha = 0.45f),
            base,
            base.copy(indicatorBorderWidth = 2.dp),
        ),
    )
}

/**
 * Grouped single-choice selector.
 *
 * @param value Currently selected value.
 * @param onValueChange Callback invoked when a new option is selected.
 * @param options Ordered option set.
 * @param label Optional label passed to the underlying radio group.
 * @param modifier Modifier applied to the radio group container.
 * @param optionLabel Text renderer for each option.
 * @param indicatorBackground Optional unselected indicator brush.
 * @param selectedIndicatorBackground Optional selected indicator brush.
 * @param indicatorShape Optional selector indicator shape.
 * @param indicatorSize Optional selector indicator size.
 * @param dotSize Optional selected inner dot size.
 * @param dotColor Optional selected inner dot color.
 * @param indicatorBorderColor Optional selector indicator border color override.
 * @param indicatorBorderWidth Optional selector indicator border width override.
 * @param indicatorGlowColor Optional selector indicator glow color override.
 * @param indicatorElevation Optional selector indicator elevation override.
 * @param minimumTouchHeight Optional minimum row height override.
 * @param optionPadding Optional row padding override.
 * @param optionSpacing Optional spacing between indicator and label.
 * @param groupSpacing Optional vertical spacing between radio options.
 * @param labelStyle Optional option label text style override.
 * @param labelColor Optional option label color override.
 * @param selectedLabelColor Optional selected option label color.
 * @param stateAnimationMillis Optional duration for visual state transitions.
 * @param alpha Optional option alpha override.
 * @param enabled Whether the radio group is enabled.
 * @param theme Radio group theme and per-state semantic styling.
 */
@Composable
fun <T> MillenniumRadioGroup(
    value: T,
    onValueChange: (T) -> Unit,
    options: List<T>,
    label: String? = null,
    modifier: Modifier = Modifier,
    optionLabel: (T) -> String = { option -> option.toString() },
    indicatorBackground: Brush? = null,
    selectedIndicatorBackground: Brush? = null,
    indicatorShape: Shape? = null,
    indicatorSize: DpSize? = null,
    dotSize: Dp? = null,
    dotColor: Color? = null,
    indicatorBorderColor: Color? = null,
    indicatorBorderWidth: Dp? = null,
    indicatorGlowColor: Color? = null,
    indicatorElevation: Dp? = null,
    minimumTouchHeight: Dp? = null,
    optionPadding: PaddingValues? = null,
    optionSpacing: Dp? = null,
    groupSpacing: Dp? = null,
    labelStyle: TextStyle? = null,
    labelColor: Color? = null,
    selectedLabelColor: Color? = null,
    stateAnimationMillis: Int? = null,
    alpha: Float? = null,
    enabled: Boolean = true,
    theme: MillenniumRadioGroupTheme = MillenniumTheme.radioGroupTheme,
) {
    // Palette read once here and used as the last fallback for colours and brushes the caller and
    // theme leave null.
    val renderedColors = MillenniumTheme.colors
    // Group spacing is taken from the default-state entry rather than a resolved one, because the
    // column is shared by all options and has no single state.
    val defaultTheme = theme.states.default
    // The unstyled group receives the value, callback, modifier and label positionally and owns
    // selection; this code only draws each option.
    UnstyledRadioGroup(
        value,
        onValueChange,
        modifier,
        label,
    ) {
        // Options stack top to bottom and are left-aligned, separated by the group spacing.
        Column(
            verticalArrangement = Arrangement.spacedBy(groupSpacing ?: defaultTheme.groupSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            // Selection is decided by `==`, so if several options equal `value`, each of them
            // renders as selected.
            options.forEachIndexed { _, option ->
                val selected = value == option
                // Keyed on the option so that a row keeps its interaction source across
                // recompositions and gets a new one when a different option lands at that
                // position.
                val interactionSource = remember(option) { MutableInteractionSource() }
                val pressed by interactionSource.collectIsPressedAsState()
                val focused by interactionSource.collectIsKeyboardFocusedAsState()
                val hovered by interactionSource.collectIsHoveredAsState()
                // The first matching branch wins: disabled overrides everything, and any
                // interaction hides Selected. For example, a hovered selected option resolves to
                // Hovered, while its dot and label colour still follow `selected`.
                val state =
                    when {
                        !enabled -> MillenniumControlState.Disabled
                        pressed -> MillenniumControlState.Pressed
                        focused -> MillenniumControlState.Focused
                        hovered -> MillenniumControlState.Hovered
                        selected -> MillenniumControlState.Selected
                        else -> MillenniumControlState.Default
                    }
                // Picks this state's property set from the theme; all `resolvedTheme` fallbacks
                // below depend on it.
                val resolvedTheme = theme.states.resolve(state)
                // One duration drives the alpha, border, label colour and dot transitions, so a
                // caller override retimes all of them together.
                val resolvedStateAnimationMillis = stateAnimationMillis ?: resolvedTheme.stateAnimationMillis
                val alphaAnimated by animateFloatAsState(
                    targetValue = alpha ?: resolvedTheme.alpha,
                    animationSpec = tween(resolvedStateAnimationMillis),
                )
                // When the argument and the theme both leave border colour null, interactive and
                // selected states get the accent colour, and Default and Disabled get the plain
                // border colour.
                val borderColor by animateColorAsState(
                    targetValue =
                        indicatorBorderColor ?: resolvedTheme.indicatorBorderColor
                            ?: when (state) {
                                MillenniumControlState.Selected,
                                MillenniumControlState.Hovered,
                                MillenniumControlState.Pressed,
                                MillenniumControlState.Focused,
                                -> renderedColors.accent

                                MillenniumControlState.Error -> renderedColors.danger
                                else -> renderedColors.border
                            },
                    animationSpec = tween(resolvedStateAnimationMillis),
                )
                // Press shrinks the indicator to 90% and hover grows it to 105%. A damping ratio
                // of 0.65 lets the spring overshoot slightly before settling; focus and selection
                // leave it at full size.
                val scale by animateFloatAsState(
                    targetValue = if (pressed) 0.9f else if (hovered) 1.05f else 1f,
                    animationSpec =
                        spring(
                            dampingRatio = 0.65f,
                            stiffness = Spring.StiffnessMedium,
                        ),
                )
                // Unselected label colour falls back to the muted palette colour only in the
                // Disabled state.
                val resolvedLabelColor =
                    labelColor ?: resolvedTheme.labelColor
                        ?: if (state == MillenniumControlState.Disabled) renderedColors.muted else renderedColors.text
                val resolvedSelectedLabelColor = selectedLabelColor ?: resolvedTheme.selectedLabelColor ?: renderedColors.text
                // The target is chosen by `selected`, not by state, so a selected row keeps its
                // selected label colour while hovered or pressed.
                val textColor by animateColorAsState(
                    targetValue = if (selected) resolvedSelectedLabelColor else resolvedLabelColor,
                    animationSpec = tween(resolvedStateAnimationMillis),
                )
                // The same interaction source is passed to the button, so its presses and hovers
                // drive the state computed above. The modifier enforces the minimum touch height
                // and fades the whole row by the animated alpha.
                RadioButton(
                    option,
                    Modifier
                        .millenniumActionPointer()
                        .heightIn(min = minimumTouchHeight ?: resolvedTheme.minimumTouchHeight)
                        .alpha(alphaAnimated)
                        .padding(
                            optionPadding ?: resolvedTheme.optionPadding,
                        ),
                    enabled,
                    interactionSource,
                    null,
                ) {
                    // The indicator and the label sit side by side, centred vertically and
                    // separated by the option spacing.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(optionSpacing ?: resolvedTheme.optionSpacing),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A selected indicator falls back to an accent gel gradient, an unselected
                        // one to the bevel brush.
                        val renderedBackground =
                            if (selected) {
                                selectedIndicatorBackground ?: resolvedTheme.selectedIndicatorBackground
                                    ?: gelBrush(renderedColors.accentTop, renderedColors.accentBottom)
                            } else {
                                indicatorBackground ?: resolvedTheme.indicatorBackground
                                    ?: millenniumBevelBrush(renderedColors)
                            }
                        val renderedIndicatorShape = indicatorShape ?: resolvedTheme.indicatorShape
                        val renderedIndicatorBorderWidth = indicatorBorderWidth ?: resolvedTheme.indicatorBorderWidth
                        val renderedIndicatorElevation = indicatorElevation ?: resolvedTheme.indicatorElevation
                        // `takeIf` yields null for unselected rows, so without an override only
                        // selected indicators get the translucent highlight glow.
                        val renderedIndicatorGlow =
                            indicatorGlowColor ?: resolvedTheme.indicatorGlowColor
                                ?: renderedColors.highlight.copy(alpha = 0.32f).takeIf { selected }
                        // The scale is applied through a graphics layer, so the press and hover
                        // bounce only changes drawing and never moves the label or resizes the
                        // row.
                        Box(
                            modifier =
                                Modifier
                                    .size(indicatorSize ?: resolvedTheme.indicatorSize)
                                    .graphicsLayer {
                                        scaleX = scale
                                        scaleY = scale
                                    }.millenniumSurface(
                                        background = renderedBackground,
                                        shape = renderedIndicatorShape,
                                        borderColor = borderColor,
                                        borderWidth = renderedIndicatorBorderWidth,
                                        shadowElevation = renderedIndicatorElevation,
                                        innerGlowColor = renderedIndicatorGlow,
                                    ).millenniumInteractionSurface(
                                        state = state,
                                        shape = indicatorShape ?: resolvedTheme.indicatorShape,
                                        animationMillis = resolvedStateAnimationMillis,
                                    ),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The dot pops in from 30% scale on a bouncy spring. The exit runs at
                            // 75% of the state duration with a 70ms floor: the default 120ms gives
                            // 90ms, and 80ms gives 60, which is raised to 70ms.
                            SelectedIndicator(
                                enter =
                                    scaleIn(
                                        animationSpec =
                                            spring(
                                                dampingRatio = 0.52f,
                                                stiffness = Spring.StiffnessMedium,
                                            ),
                                        initialScale = 0.3f,
                                    ) + fadeIn(animationSpec = tween(resolvedStateAnimationMillis, easing = FastOutSlowInEasing)),
                                exit =
                                    scaleOut(
                                        animationSpec =
                                            tween(
                                                durationMillis = (resolvedStateAnimationMillis * 0.75f).toInt().coerceAtLeast(70),
                                                easing = FastOutLinearInEasing,
                                            ),
                                        targetScale = 0.3f,
                                    ) + fadeOut(
                                        animationSpec =
                                            tween(
                                                durationMillis = (resolvedStateAnimationMillis * 0.75f).toInt().coerceAtLeast(70),
                                                easing = FastOutLinearInEasing,
                                            ),
                                    ),
                            ) {
                                // The inner dot is a filled circle whose colour defaults to the
                                // palette's on-accent colour, drawn over the accent gel.
                                Box(
                                    modifier =
                                        Modifier
                                            .size(dotSize ?: resolvedTheme.dotSize)
                                            .background(dotColor ?: resolvedTheme.dotColor ?: renderedColors.onAccent, CircleShape),
                                )
                            }
                        }
                        // The colour is copied in after the merge so the animated label colour
                        // always wins over any colour carried by the label style.
                        CompositionLocalProvider(
                            LocalTextStyle provides
                                LocalTextStyle.current
                                    .merge(labelStyle ?: resolvedTheme.labelStyle)
                                    .copy(color = textColor),
                        ) {
                            // Each option's text comes from `optionLabel`, which by default is the
                            // option's `toString()`.
                            Text(text = optionLabel(option))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a three-option group inside the preview wrapper, with its selection held in local state.
 */
@Preview
@Composable
private fun MillenniumRadioGroupPreview() =
    MillenniumPreview {
        // Held in remembered state so that taps in the preview update `value` and move the dot; it
        // starts at "Low".
        var selected by remember { mutableStateOf("Low") }
        MillenniumRadioGroup(
            value = selected,
            onValueChange = { selected = it },
            options = listOf("Low", "Normal", "High"),
            label = "Quality",
        )
    }
