/*
 * Builds a themed checkbox from three parts: default theme values, a face that draws and animates
 * the box and its mark, and a wrapper that turns user interaction into a control state. The
 * wrapper reads press, keyboard focus and hover from one interaction source and reduces them, with
 * the enabled and checked flags, to a single MillenniumControlState. It resolves that state
 * against the theme, lets each non-null argument override the resolved value, and passes the
 * result to the face. The face uses the state for its border colour and scale, and uses the toggle
 * value for its fill and mark.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.composeunstyled.LocalTextStyle
import com.composeunstyled.Text
import com.composeunstyled.UnstyledCheckbox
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

/** Sensible Millennium curves and sizing shared by checkboxes. */
internal fun defaultMillenniumCheckboxTheme(): MillenniumCheckboxTheme {
  // One base set of values serves as the starting point for every state; each state entry below
  // either reuses it or copies it with a single field changed.
  val base = MillenniumCheckboxThemeProperties(
    faceShape = RoundedCornerShape(5.dp),
    faceSize = DpSize(22.dp, 22.dp),
    markSize = 16.dp,
    dashSize = DpSize(11.dp, 2.dp),
    faceBorderWidth = 1.dp,
    faceElevation = 0.dp,
    faceAlpha = 1f,
    stateChangeMillis = 120,
    labelStyle = TextStyle(fontWeight = FontWeight.Normal),
    minimumTouchHeight = 44.dp,
    contentPadding = PaddingValues(0.dp),
    contentSpacing = 12.dp,
  )
  // The seven entries are positional, so their order must match the order
  // MillenniumControlStateProperty expects. Here the third and seventh entries thicken the border
  // to 2dp, and the fifth fades the face to 0.45 alpha. The fourth entry copies faceElevation as
  // 0dp, which is already the base value.
  return MillenniumCheckboxTheme(
    MillenniumControlStateProperty(
      base,
      base,
      base.copy(faceBorderWidth = 2.dp),
      base.copy(faceElevation = 0.dp),
      base.copy(faceAlpha = 0.45f),
      base,
      base.copy(faceBorderWidth = 2.dp),
    ),
  )
}

/** The three-state check face with animated border, scale and mark transitions. */
@Composable
fun MillenniumCheckFace(
  value: ToggleableState,
  properties: MillenniumCheckFaceStyle,
  state: MillenniumControlState,
) {
  val colors = MillenniumTheme.colors
  // This fallback only matters when the value is Off. The active branch below picks its own fill,
  // so any non-Off value never uses this.
  val defaultBackground = if (value == ToggleableState.Off) {
    millenniumBevelBrush(colors)
  } else {
    gelBrush(colors.accentTop, colors.accentBottom)
  }
  // Colour priority: an explicit faceBorderColor wins. Otherwise Hovered, Pressed and Focused use
  // the accent colour. Any other state uses the plain border colour when Off and accentBottom when
  // On or Indeterminate. Colour changes fade over stateChangeMillis.
  val border by animateColorAsState(
    targetValue = properties.faceBorderColor ?: when (state) {
      MillenniumControlState.Hovered,
      MillenniumControlState.Pressed,
      MillenniumControlState.Focused -> colors.accent
      else -> if (value == ToggleableState.Off) colors.border else colors.accentBottom
    },
    animationSpec = tween(properties.stateChangeMillis),
  )
  // If no glow colour is given, the theme highlight is used at 55% alpha.
  val glow = properties.faceGlowColor ?: colors.highlight.copy(alpha = 0.55f)
  val checkColor = properties.selectedFaceForeground ?: colors.onAccent
  // Indeterminate counts as active here, so a dash is drawn on the same accent fill as a check.
  val active = value != ToggleableState.Off
  // Pressing shrinks the face to 90% and hovering grows it to 105%. Focused and every other state
  // stay at 100%. A low damping ratio makes the spring overshoot a little before it settles.
  val interactionScale by animateFloatAsState(
    targetValue = when (state) {
      MillenniumControlState.Pressed -> 0.9f
      MillenniumControlState.Hovered -> 1.05f
      else -> 1f
    },
    animationSpec = spring(dampingRatio = 0.62f, stiffness = Spring.StiffnessMedium),
  )
  // Scaling happens in a graphics layer, so only drawing is affected. The layout box stays at
  // faceSize and the label beside it does not move.
  Box(
    modifier = Modifier
      .size(properties.faceSize)
      .graphicsLayer {
        scaleX = interactionScale
        scaleY = interactionScale
      }
      .millenniumSurface(
        background = if (active) {
          properties.selectedFaceBackground ?: gelBrush(colors.accentTop, colors.accentBottom)
        } else {
          properties.faceBackground ?: defaultBackground
        },
        shape = properties.faceShape,
        borderColor = border,
        borderWidth = properties.faceBorderWidth,
        shadowElevation = properties.faceElevation,
        innerGlowColor = glow,
      )
      .millenniumInteractionSurface(
        state = state,
        shape = properties.faceShape,
        animationMillis = properties.stateChangeMillis,
      )
      .alpha(properties.faceAlpha),
    contentAlignment = Alignment.Center,
  ) {
    // When the value changes, the new mark scales up from 40% while fading in, and the old mark
    // shrinks and fades out at the same time. The exit runs at 70% of stateChangeMillis, with a
    // floor of 60ms. With the default 120ms that gives 84ms; with 50ms, 35 is raised to 60.
    AnimatedContent(
      targetState = value,
      transitionSpec = {
        (
          scaleIn(
            initialScale = 0.4f,
            animationSpec = spring(
              dampingRatio = 0.52f,
              stiffness = Spring.StiffnessMedium,
            ),
          ) + fadeIn(
            initialAlpha = 0f,
            animationSpec = tween(
              durationMillis = properties.stateChangeMillis,
              easing = FastOutSlowInEasing,
            ),
          )
          ) togetherWith (
          scaleOut(
            targetScale = 0.4f,
            animationSpec = tween(
              durationMillis = (properties.stateChangeMillis * 0.7f).toInt().coerceAtLeast(60),
              easing = FastOutLinearInEasing,
            ),
          ) + fadeOut(
            targetAlpha = 0f,
            animationSpec = tween(
              durationMillis = (properties.stateChangeMillis * 0.7f).toInt().coerceAtLeast(60),
              easing = FastOutLinearInEasing,
            ),
          )
          )
      },
    ) { current ->
      Box(Modifier.size(properties.faceSize), Alignment.Center) {
        // Each mark sits centred in a box of the full face size, so the incoming and outgoing
        // marks line up while they cross-fade.
        when (current) {
          ToggleableState.On ->
            MillenniumIcon(MillenniumIcons.Check, null, Modifier.size(properties.markSize), checkColor)

          // The Indeterminate dash is a pill-shaped bar of dashSize, 11 by 2dp by default.
          // MillenniumCheckbox only ever passes On or Off, so only direct callers of
          // MillenniumCheckFace can show it.
          ToggleableState.Indeterminate ->
            Box(Modifier.size(properties.dashSize).background(checkColor, CircleShape))

          // Off draws no mark, so leaving a checked state just fades the old mark out.
          ToggleableState.Off -> Unit
        }
      }
    }
  }
}

/** Polished Millennium checkbox with an optional inline label. */
@Composable
fun MillenniumCheckbox(
  checked: Boolean,
  onCheckedChange: (Boolean) -> Unit,
  label: String? = null,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  faceBackground: Brush? = null,
  selectedFaceBackground: Brush? = null,
  selectedFaceForeground: Color? = null,
  faceShape: Shape? = null,
  faceSize: DpSize? = null,
  markSize: Dp? = null,
  dashSize: DpSize? = null,
  faceBorderColor: Color? = null,
  faceBorderWidth: Dp? = null,
  faceGlowColor: Color? = null,
  faceElevation: Dp? = null,
  faceAlpha: Float? = null,
  stateChangeMillis: Int? = null,
  labelForeground: Color? = null,
  labelStyle: TextStyle? = null,
  minimumTouchHeight: Dp? = null,
  contentPadding: PaddingValues? = null,
  contentSpacing: Dp? = null,
  theme: MillenniumCheckboxTheme = MillenniumTheme.checkboxTheme,
) {
  // The source is remembered so the same instance survives recomposition. The wrapper and the
  // three state collectors below must share it, or the interaction flags would never change.
  val source = remember { MutableInteractionSource() }
  val pressed by source.collectIsPressedAsState()
  val focused by source.collectIsKeyboardFocusedAsState()
  val hovered by source.collectIsHoveredAsState()
  // The first match wins: Disabled, then Pressed, Focused, Hovered, Selected, Default. As a
  // result, a checked box that is hovered resolves to Hovered, not Selected.
  val controlState = when {
    !enabled -> MillenniumControlState.Disabled
    pressed -> MillenniumControlState.Pressed
    focused -> MillenniumControlState.Focused
    hovered -> MillenniumControlState.Hovered
    checked -> MillenniumControlState.Selected
    else -> MillenniumControlState.Default
  }
  // The theme supplies values for the current state. Each non-null argument below replaces the
  // matching value, and a null argument keeps the theme value.
  val resolved = theme.states.resolve(controlState)
  val checkFaceStyle = resolved.copy(
    faceBackground = faceBackground ?: resolved.faceBackground,
    selectedFaceBackground = selectedFaceBackground ?: resolved.selectedFaceBackground,
    selectedFaceForeground = selectedFaceForeground ?: resolved.selectedFaceForeground,
    faceShape = faceShape ?: resolved.faceShape,
    faceSize = faceSize ?: resolved.faceSize,
    markSize = markSize ?: resolved.markSize,
    dashSize = dashSize ?: resolved.dashSize,
    faceBorderColor = faceBorderColor ?: resolved.faceBorderColor,
    faceBorderWidth = faceBorderWidth ?: resolved.faceBorderWidth,
    faceGlowColor = faceGlowColor ?: resolved.faceGlowColor,
    faceElevation = faceElevation ?: resolved.faceElevation,
    faceAlpha = faceAlpha ?: resolved.faceAlpha,
    stateChangeMillis = stateChangeMillis ?: resolved.stateChangeMillis,
  )
  // Label colour falls back in order: the explicit argument, then the theme's labelForeground,
  // then muted when disabled or normal text otherwise.
  val labelColor = labelForeground ?: resolved.labelForeground
    ?: if (controlState == MillenniumControlState.Disabled) {
      MillenniumTheme.colors.muted
    } else {
      MillenniumTheme.colors.text
    }
  // The minimum height applies to the whole clickable area, label included. With the default 44dp,
  // a 22dp face still gives a taller touch target.
  UnstyledCheckbox(
    checked,
    onCheckedChange,
    modifier
      .millenniumActionPointer(enabled)
      .heightIn(min = minimumTouchHeight ?: resolved.minimumTouchHeight),
    enabled,
    source,
    null,
    label,
  ) {
    Row(
      Modifier.padding(contentPadding ?: resolved.contentPadding),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(contentSpacing ?: resolved.contentSpacing),
    ) {
      // A Boolean maps only to On or Off here.
      MillenniumCheckFace(
        value = if (checked) ToggleableState.On else ToggleableState.Off,
        properties = checkFaceStyle,
        state = controlState,
      )
      // A null, empty or whitespace-only label draws no text, and the Row then holds only the
      // face.
      if (!label.isNullOrBlank()) {
        // The colour is set after the merge, so labelColor always overrides any colour inside
        // labelStyle.
        val textStyle = LocalTextStyle.current.merge(labelStyle ?: resolved.labelStyle)
          .copy(color = labelColor)
        CompositionLocalProvider(LocalTextStyle provides textStyle) {
          Text(label)
        }
      }
    }
  }
}

/**
 * Shows a checked box, an unchecked box and a disabled one. The callbacks do nothing, so clicking
 * in the preview does not toggle anything.
 */
@Preview
@Composable
private fun MillenniumCheckboxPreview() {
  MillenniumPreview {
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
      MillenniumCheckbox(true, {}, label = "Retro look")
      MillenniumCheckbox(false, {}, label = "Curves")
      MillenniumCheckbox(false, {}, label = "Disabled", enabled = false)
    }
  }
}
