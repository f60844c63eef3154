/*
 * Draws a themed horizontal slider by wrapping UnstyledSlider and supplying its track and thumb
 * drawing. One MutableInteractionSource gathers press, drag, focus and hover events; they reduce
 * to a MillenniumControlState, which selects a property set from the slider theme. Each visual
 * value comes from the explicit argument if given, else the resolved theme entry, else a fallback
 * derived from MillenniumTheme.colors. The thumb resolves its own state from the slider state's
 * press and drag flags, so its size, border color and elevation animate apart from the track.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composeunstyled.UnstyledSlider
import kotlin.ranges.ClosedFloatingPointRange
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState
import org.rallabex.millennium.theme.gelBrush
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Builds the built-in theme as seven state entries that all start from one base set, each changing
 * at most a border width, the elevation or the alpha; MillenniumControlStateProperty decides which
 * control state reads which entry.
 */
fun defaultMillenniumSliderTheme(): MillenniumSliderTheme {
  val capsule = RoundedCornerShape(50)
  val jewelShape = RoundedCornerShape(6.dp)
  val base =
    MillenniumSliderThemeProperties(
      trackShape = capsule,
      thumbShape = jewelShape,
      trackHeight = 10.dp,
      thumbSize = 24.dp,
      activeThumbSize = 26.dp,
      touchTargetHeight = 44.dp,
      trackBorderWidth = 1.dp,
      thumbBorderWidth = 1.dp,
      thumbElevation = 4.dp,
      stateAnimationMillis = 120,
    )
  return MillenniumSliderTheme(
    states =
      MillenniumControlStateProperty(
        base,
        base,
        base.copy(thumbBorderWidth = 2.dp),
        base.copy(thumbElevation = 2.dp),
        base.copy(alpha = 0.45f),
        base,
        base.copy(trackBorderWidth = 2.dp, thumbBorderWidth = 2.dp),
      )
  )
}

@Composable
fun MillenniumSlider(
  value: Float,
  onValueChange: (Float) -> Unit,
  label: String,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
  steps: Int = 0,
  onValueChangeFinished: (() -> Unit)? = null,
  trackBackground: Brush? = null,
  activeTrackBackground: Brush? = null,
  thumbBackground: Brush? = null,
  trackShape: Shape? = null,
  thumbShape: Shape? = null,
  trackHeight: Dp? = null,
  thumbSize: Dp? = null,
  activeThumbSize: Dp? = null,
  touchTargetHeight: Dp? = null,
  trackBorderColor: Color? = null,
  trackBorderWidth: Dp? = null,
  thumbBorderColor: Color? = null,
  thumbBorderWidth: Dp? = null,
  thumbElevation: Dp? = null,
  thumbGlowColor: Color? = null,
  thumbBottomRimColor: Color? = null,
  trackInsetShadeColor: Color? = null,
  stateAnimationMillis: Int? = null,
  alpha: Float? = null,
  theme: MillenniumSliderTheme = MillenniumTheme.sliderTheme,
) {
  // Remembered so the same source survives recomposition and the key(enabled) block below, keeping
  // focus and hover flags across enable changes.
  val interactionSource = remember { MutableInteractionSource() }
  val isFocused by interactionSource.collectIsKeyboardFocusedAsState()
  val isPressed by interactionSource.collectIsPressedAsState()
  val isDragged by interactionSource.collectIsDraggedAsState()
  val isHovered by interactionSource.collectIsHoveredAsState()
  // Order sets priority: disabled wins over everything, then drag or press, then keyboard focus,
  // then hover; a focused slider being dragged resolves to Pressed.
  val controlState =
    when {
      !enabled -> MillenniumControlState.Disabled
      isDragged || isPressed -> MillenniumControlState.Pressed
      isFocused -> MillenniumControlState.Focused
      isHovered -> MillenniumControlState.Hovered
      else -> MillenniumControlState.Default
    }
  val themeTrack = theme.states.resolve(controlState)
  val colors = MillenniumTheme.colors
  // Each resolved value checks the argument, then the theme entry for the current state, then a
  // color fallback, so a caller can override one property while the rest follow the theme.
  val resolvedTrackBackground = trackBackground ?: themeTrack.trackBackground ?: millenniumBevelBrush(colors, inset = true)
  val resolvedActiveTrackBackground =
    activeTrackBackground ?: themeTrack.activeTrackBackground ?: gelBrush(colors.accentTop, colors.accentBottom)
  val resolvedTrackBorderColor =
    trackBorderColor ?: themeTrack.trackBorderColor ?: if (controlState == MillenniumControlState.Error) {
      colors.danger
    } else {
      colors.border
    }
  // Reads the thumb size from the default state entry rather than the resolved one, so the thumb's
  // layout slot and the track padding stay the same size whatever the state and do not reflow as
  // the state changes.
  val baseThumbSize = thumbSize ?: theme.states.default.thumbSize
  // The slider gets a lambda that reads this holder at call time, so a new callback passed during
  // a drag is the one invoked when the drag ends.
  val currentOnValueChangeFinished by rememberUpdatedState(onValueChangeFinished)

  // When enabled flips, everything remembered inside this block, including the thumb's animation
  // state, is dropped and created again.
  key(enabled) {
    // The hoverable modifier and the slider share interactionSource, so hover, press and drag all
    // land in the flags collected above.
    UnstyledSlider(
      value = value,
      onValueChange = onValueChange,
      modifier =
        modifier
          .millenniumActionPointer(enabled)
          .fillMaxWidth()
          .hoverable(interactionSource, enabled)
          .heightIn(min = touchTargetHeight ?: themeTrack.touchTargetHeight)
          .alpha(alpha ?: themeTrack.alpha)
          .semantics { contentDescription = label },
      enabled = enabled,
      interactionSource = interactionSource,
      valueRange = valueRange,
      steps = steps,
      onValueChangeFinished = { currentOnValueChangeFinished?.invoke() },
      track = { state ->
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = baseThumbSize / 2)) {
          // Half a thumb of horizontal padding on each side keeps the track's ends under the
          // thumb's center at the range limits; with the default 24dp thumb the track is inset
          // 12dp per side.
          val trackSurfaceModifier =
            Modifier
              .fillMaxWidth()
              .height(trackHeight ?: themeTrack.trackHeight)
              .millenniumSurface(
                background = resolvedTrackBackground,
                shape = trackShape ?: themeTrack.trackShape,
                borderColor = resolvedTrackBorderColor,
                borderWidth = trackBorderWidth ?: themeTrack.trackBorderWidth,
                insetShadeColor = trackInsetShadeColor ?: themeTrack.trackInsetShadeColor ?: colors.text.copy(alpha = 0.1f),
              )
          // The interaction surface is layered onto the track surface and animates with
          // controlState over stateAnimationMillis, 120 ms in the default theme.
          Box(
            modifier =
              trackSurfaceModifier
                .millenniumInteractionSurface(
                  state = controlState,
                  shape = trackShape ?: themeTrack.trackShape,
                  animationMillis = stateAnimationMillis ?: themeTrack.stateAnimationMillis,
                )
          ) {
            // Fills from the start edge to the value's share of the track width; the preview's
            // 0.42 in 0f..1f fills 42% of the padded track.
            Box(
              modifier =
                Modifier
                  .fillMaxHeight()
                  .fillMaxWidth(state.fraction)
                  .background(
                    resolvedActiveTrackBackground,
                    trackShape ?: themeTrack.trackShape,
                  )
            )
          }
        }
      },
      thumb = { state ->
        val thumbControlState =
          when {
            // Uses the slider state's own isDragging and isPressed instead of the
            // interaction-source flags, while focus and hover still come from the shared source.
            !enabled -> MillenniumControlState.Disabled
            state.isDragging || state.isPressed -> MillenniumControlState.Pressed
            isFocused -> MillenniumControlState.Focused
            isHovered -> MillenniumControlState.Hovered
            else -> MillenniumControlState.Default
          }
        val themeThumb = theme.states.resolve(thumbControlState)
        val resolvedThumbBackground = thumbBackground ?: themeThumb.thumbBackground ?: millenniumBevelBrush(colors)
        val resolvedThumbBorderColor =
          thumbBorderColor ?: themeThumb.thumbBorderColor ?: when (thumbControlState) {
            // Any interactive state draws the border in the accent color; Error uses danger and
            // every other state the plain border color.
            MillenniumControlState.Focused,
            MillenniumControlState.Selected,
            MillenniumControlState.Hovered,
            MillenniumControlState.Pressed -> colors.accent
            MillenniumControlState.Error -> colors.danger
            else -> colors.border
          }
        val animatedThumbBorderColor by
          animateColorAsState(
            targetValue = resolvedThumbBorderColor,
            animationSpec =
              tween(stateAnimationMillis ?: themeThumb.stateAnimationMillis),
          )
        val resolvedThumbGlowColor =
          thumbGlowColor ?: themeThumb.thumbGlowColor ?: colors.highlight.copy(alpha = 0.55f)
        val targetThumbSize =
          if (!state.isPressed && !state.isDragging) {
            // The idle thumb uses thumbSize and the pressed or dragged thumb uses activeThumbSize;
            // with the defaults it grows from 24dp to 26dp, and a damping ratio of 0.62 lets the
            // spring overshoot slightly before settling.
            thumbSize ?: themeThumb.thumbSize
          } else {
            activeThumbSize ?: themeThumb.activeThumbSize
          }
        val animatedThumbSize by
          animateDpAsState(
            targetValue = targetThumbSize,
            animationSpec = spring(dampingRatio = 0.62f, stiffness = Spring.StiffnessMedium),
          )
        val animatedThumbElevation by
          animateDpAsState(
            targetValue = thumbElevation ?: themeThumb.thumbElevation,
            animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = Spring.StiffnessMediumLow),
          )
        Box(
          modifier = Modifier.size(baseThumbSize),
          contentAlignment = Alignment.Center,
        ) {
          // requiredSize lets the animated surface exceed the fixed baseThumbSize box; a 26dp
          // thumb in a 24dp box spills 1dp on each side, centered, without changing the slider's
          // layout.
          val thumbSurfaceModifier =
            Modifier
              .requiredSize(animatedThumbSize)
              .millenniumSurface(
                background = resolvedThumbBackground,
                shape = thumbShape ?: themeThumb.thumbShape,
                borderColor = animatedThumbBorderColor,
                borderWidth = thumbBorderWidth ?: themeThumb.thumbBorderWidth,
                shadowElevation = animatedThumbElevation,
                innerGlowColor = resolvedThumbGlowColor,
                bottomRimColor =
                  thumbBottomRimColor ?: themeThumb.thumbBottomRimColor ?: colors.highlight.copy(alpha = 0.6f),
              )
          // The thumb's interaction surface follows thumbControlState, so the thumb can show
          // Pressed from slider state while the track still reflects controlState.
          Box(
            modifier =
              thumbSurfaceModifier
                .millenniumInteractionSurface(
                  state = thumbControlState,
                  shape = thumbShape ?: themeThumb.thumbShape,
                  animationMillis = stateAnimationMillis ?: themeThumb.stateAnimationMillis,
                )
          )
        }
      },
    )
  }
}

@Preview
@Composable
private fun MillenniumSliderPreview() {
  // MillenniumPreview supplies the theme that MillenniumTheme.colors and
  // MillenniumTheme.sliderTheme read from, and the fixed 220dp width stands in for the full width
  // that fillMaxWidth would otherwise claim.
  MillenniumPreview {
    MillenniumSlider(value = 0.42f, onValueChange = {}, label = "Volume", modifier = Modifier.width(220.dp))
  }
}
