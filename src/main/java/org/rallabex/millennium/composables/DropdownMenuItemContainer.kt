/*
 * Draws a dropdown menu item's container, with styling and motion that follow the item's
 * interaction state. One remembered MutableInteractionSource supplies the pressed, focused and
 * hovered flags. These, with enabled and selected, pick a control state, and that state selects
 * the theme properties. Colours, alpha and elevation animate with tweens of one shared duration,
 * and scale uses a spring. The animated colours are packed into a visuals object that the content
 * receives both as a lambda argument and through LocalMillenniumDropdownMenuItemVisuals.
 * UnstyledDropdownMenuItem handles clicks and closing, with its indication turned off, so all
 * visual feedback comes from millenniumSurface and millenniumInteractionSurface.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composeunstyled.UnstyledDropdownMenuItem
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumSurface
import org.rallabex.millennium.theme.MillenniumColors
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumTheme

// Dropdown menu item whose background, colours, border, scale and elevation follow its interaction state.
// Explicit arguments win over the theme's per-state properties, which win over the built-in fallbacks.
@Composable
public fun MillenniumDropdownMenuItemContainer(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  selected: Boolean = false,
  destructive: Boolean = false,
  closeOnClick: Boolean = true,
  background: Brush? = null,
  foreground: Color? = null,
  shape: Shape? = null,
  minimumHeight: Dp? = null,
  contentPadding: PaddingValues? = null,
  borderColor: Color? = null,
  borderWidth: Dp? = null,
  innerGlowColor: Color? = null,
  stateAnimationMillis: Int? = null,
  alpha: Float? = null,
  theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
  content: @Composable RowScope.(MillenniumDropdownMenuItemVisuals) -> Unit,
): Unit {
  // Global palette behind every built-in fallback below. Explicit arguments and the dropdown
  // theme's properties take precedence over it wherever they are set.
  val colors: MillenniumColors = MillenniumTheme.colors
  // Remembered and handed to UnstyledDropdownMenuItem, so the pressed, focused and hovered flags
  // read here come from the item's own interactions.
  val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
  val pressed: State<Boolean> = interactionSource.collectIsPressedAsState()
  // Focus is collected with the theme package's own collector, not Compose's
  // collectIsFocusedAsState.
  val focused: State<Boolean> = interactionSource.collectIsKeyboardFocusedAsState()
  val hovered: State<Boolean> = interactionSource.collectIsHoveredAsState()
  // Disabled overrides everything. Pressed beats focused, which beats hovered. Selected shows only
  // when there is no live interaction.
  val state: MillenniumControlState = when {
    // Example: an enabled, selected item under the pointer resolves to Hovered, not Selected. Once
    // the pointer leaves, it resolves to Selected.
    !enabled -> MillenniumControlState.Disabled
    pressed.value -> MillenniumControlState.Pressed
    focused.value -> MillenniumControlState.Focused
    hovered.value -> MillenniumControlState.Hovered
    selected -> MillenniumControlState.Selected
    else -> MillenniumControlState.Default
  }
  // Most visuals below read from these properties. With the default theme, this is the only place
  // where the per-state alpha and border width differ.
  val properties: MillenniumDropdownMenuThemeProperties = theme.states.resolve(state)
  // One duration drives every tween below, so colour, alpha and elevation change in step.
  val resolvedStateAnimationMillis: Int = (stateAnimationMillis ?: properties.stateAnimationMillis)
  // Active never holds for a disabled item, even if an interaction flag is still set.
  val active: Boolean = enabled && (hovered.value || focused.value || pressed.value)
  val resolvedShape: Shape = (shape ?: properties.itemShape)
  // The fallback is a fully transparent gradient, so a Brush is always passed on and never null.
  val resolvedBackground: Brush = (background ?: properties.itemBackground ?: when {
    // The danger tint runs from 18% to 10% opacity, top to bottom, and is only the fallback when
    // neither background nor the theme's itemBackground is set.
    active && destructive -> Brush.verticalGradient(colors = listOf(colors.danger.copy(alpha = 0.18f), colors.danger.copy(alpha = 0.1f)))
    // An active, non-destructive item gets the accent bevel brush, which is why the foreground
    // switches to onAccent below.
    active -> millenniumBevelBrush(colors, accent = true)
    // The selected tint needs enabled and no active flag. A disabled selected item falls through
    // to the transparent gradient.
    selected && enabled -> Brush.verticalGradient(colors = listOf(colors.accent.copy(alpha = 0.14f), colors.accent.copy(alpha = 0.07f)))
    else -> Brush.verticalGradient(colors = listOf(Color.Transparent, Color.Transparent))
  })
  // An active destructive item keeps its danger foreground over the faint danger tint rather than
  // switching to onAccent.
  val onActiveBackground: Boolean = active && !destructive
  // Overrides come first. Among the fallbacks, disabled wins over destructive: a disabled
  // destructive item shows muted, not danger.
  val foregroundTarget: Color = (foreground ?: properties.itemForeground ?: when {
    !enabled -> colors.muted
    destructive -> colors.danger
    onActiveBackground -> colors.onAccent
    else -> colors.text
  })
  val animatedForeground: State<Color> = animateColorAsState(
    targetValue = foregroundTarget,
    animationSpec = tween(durationMillis = resolvedStateAnimationMillis),
  )
  // No override or theme property is consulted here, so secondary text always uses these palette
  // colours. An active, non-destructive item gets onAccent at 82% opacity.
  val mutedForeground: State<Color> = animateColorAsState(
    targetValue = when {
      onActiveBackground -> colors.onAccent.copy(alpha = 0.82f)
      destructive && enabled -> colors.danger.copy(alpha = 0.8f)
      else -> colors.muted
    },
    animationSpec = tween(durationMillis = resolvedStateAnimationMillis),
  )
  // The foreground argument and the theme's itemForeground do not affect this tint. Icons follow
  // only the palette rules below.
  val iconTint: State<Color> = animateColorAsState(
    targetValue = when {
      !enabled -> colors.muted
      destructive -> colors.danger
      onActiveBackground -> colors.onAccent
      // Unlike the text foreground, the icon of a selected, idle item takes the accent colour.
      selected -> colors.accent
      else -> colors.muted
    },
    animationSpec = tween(durationMillis = resolvedStateAnimationMillis),
  )
  // When neither argument nor theme sets a colour, only an active item gets a visible border:
  // danger for destructive items, accentBottom otherwise.
  val borderColorTarget: Color = (borderColor ?: properties.itemBorderColor ?: if (active) {
    if (destructive) {
      colors.danger
    } else {
      colors.accentBottom
    }
  } else {
    // Transparent, and the width below also drops to 0dp in this case, so an idle item draws no
    // border.
    Color.Transparent
  })
  val animatedBorderColor: State<Color> = animateColorAsState(
    targetValue = borderColorTarget,
    animationSpec = tween(durationMillis = resolvedStateAnimationMillis),
  )
  // The alpha applies to the whole item, content included. In the default theme, the 0.45 entry
  // fades the state it belongs to, border and text alike, to 45%.
  val animatedAlpha: State<Float> = animateFloatAsState(
    targetValue = (alpha ?: properties.alpha),
    animationSpec = tween(durationMillis = resolvedStateAnimationMillis),
  )
  // Pressing shrinks the item to 0.975 and hover or focus grows it to 1.012. A disabled item stays
  // at 1 whatever the flags say.
  val itemScale: State<Float> = animateFloatAsState(
    targetValue = when {
      // Checked in order: a disabled item stays at 1. A press wins over hover, so a hovered item
      // that is pressed shrinks to 0.975.
      !enabled -> 1f
      pressed.value -> 0.975f
      !hovered.value && !focused.value -> 1f
      else -> 1.012f
    },
    animationSpec = spring(
      dampingRatio = 0.72f,
      stiffness = Spring.StiffnessMedium,
    ),
  )
  // The item lifts to 2dp while hovered or focused and drops back to 0dp while pressed, which
  // reads as being pushed down.
  val elevationTarget: Dp = if (active && !pressed.value) {
    // Elevation changes animate on the same tween as the colours, not on the scale spring.
    2.dp
  } else {
    0.dp
  }
  val itemElevation: State<Dp> = animateDpAsState(
    targetValue = elevationTarget,
    animationSpec = tween(durationMillis = resolvedStateAnimationMillis),
  )
  // Keyed on the animated colour values, so a new visuals object is built on every animation frame
  // during a transition and stays the same between transitions.
  val visuals: MillenniumDropdownMenuItemVisuals = remember(
    state,
    selected,
    destructive,
    animatedForeground.value,
    mutedForeground.value,
    iconTint.value,
  ) {
    // Carries the resolved state and the animated colours that the slots use for text, secondary
    // text and icons.
    MillenniumDropdownMenuItemVisuals(
      state = state,
      selected = selected,
      destructive = destructive,
      foreground = animatedForeground.value,
      mutedForeground = mutedForeground.value,
      iconTint = iconTint.value,
    )
  }
  // Modifier order matters here. The scale layer and alpha come before the surface modifiers, so
  // scaling and fading cover the background, border and content together. The minimum height
  // applies to the outer item, before padding.
  UnstyledDropdownMenuItem(
    onClick = onClick,
    modifier = modifier
      .millenniumActionPointer(enabled)
      .fillMaxWidth()
      .heightIn(min = minimumHeight ?: properties.itemMinimumHeight)
      .graphicsLayer {
        // Reading the scale inside the graphicsLayer block means the spring animation updates the
        // layer without recomposing the item.
        val scale: Float = itemScale.value
        // The same value on both axes scales uniformly around the layer's default centre origin,
        // so the item grows and shrinks in place.
        scaleX = scale
        scaleY = scale
      }
      .alpha(animatedAlpha.value)
      .millenniumSurface(
        background = resolvedBackground,
        shape = resolvedShape,
        borderColor = animatedBorderColor.value,
        borderWidth = if (active || borderColor != null || properties.itemBorderColor != null) {
          // A width is used only while active, or when a border colour is set by the caller or the
          // theme. The check reads the borderColor parameter, not the resolved target.
          borderWidth ?: properties.itemBorderWidth
        } else {
          // Example: an idle item given borderWidth = 1.dp but no border colour from the caller or
          // the theme draws 0dp here.
          0.dp
        },
        shadowElevation = itemElevation.value,
        innerGlowColor = (
          innerGlowColor
            ?: properties.itemGlowColor
            ?: if (onActiveBackground) colors.highlight.copy(alpha = 0.35f) else null
          ),
      )
      .millenniumInteractionSurface(
        state = state,
        shape = resolvedShape,
        animationMillis = resolvedStateAnimationMillis,
      ),
    enabled = enabled,
    interactionSource = interactionSource,
    closeOnClick = closeOnClick,
    indication = null,
  ) {
    // The row repeats the minimum height so CenterVertically centres content across the full item
    // height.
    Row(
      modifier = Modifier
        .heightIn(min = minimumHeight ?: properties.itemMinimumHeight)
        .padding(contentPadding ?: properties.itemPadding),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Content gets the animated colours through visuals, so it follows each state change.
      CompositionLocalProvider(
        LocalMillenniumDropdownMenuItemVisuals provides visuals,
      ) {
        // The same visuals object is also provided through the composition local, so nested
        // MillenniumDropdownMenuItemIcon calls pick up iconTint without it being passed
        // explicitly.
        content(visuals)
      }
    }
  }
}
