/*
 * Builds a themed bottom navigation bar in Compose: a full-width row surface, plus items that each
 * work out their look from an interaction state. Each styling value comes from the explicit
 * argument first, then the theme properties, then a fallback from the color palette. Each item
 * owns a MutableInteractionSource and turns enabled, pressed, focused, hovered and selected into
 * one control state. It resolves the theme's item properties for that state and animates
 * foreground, elevation, alpha, scale and border toward them. The icon-and-label overload is built
 * on the general overload, which hands the resolved visuals to its content lambda.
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.text.BasicText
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
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.rallabex.millennium.theme.MillenniumColors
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
 * Every per-state item style is a copy of one base instance, so a base default applies to all
 * states except the field that a copy overrides. The six positional arguments map to states in the
 * order that MillenniumControlStateProperty's constructor declares them.
 */
fun defaultMillenniumBottomNavigationBarTheme(): MillenniumBottomNavigationBarTheme {
  val item = MillenniumBottomNavigationItemThemeProperties()

  return MillenniumBottomNavigationBarTheme(
    states = MillenniumControlStateProperty.all(MillenniumBottomNavigationBarThemeProperties()),
    item = MillenniumControlStateProperty(
      item,
      item.copy(shadowElevation = 1.dp),
      item.copy(borderWidth = 2.dp),
      item.copy(shadowElevation = 0.dp),
      item.copy(alpha = 0.45f),
      item.copy(labelStyle = item.labelStyle.copy(fontWeight = FontWeight.SemiBold), shadowElevation = 3.dp),
    ),
  )
}

/**
 * Every nullable styling argument falls back to the theme's default-state bar properties, and some
 * then fall back to the palette. Bar styling never changes with interaction state.
 */
@Composable
fun MillenniumBottomNavigationBar(
  modifier: Modifier = Modifier.Companion,
  windowInsets: WindowInsets = WindowInsets.Companion.navigationBars,
  background: Brush? = null,
  foreground: Color? = null,
  shape: Shape? = null,
  contentPadding: PaddingValues? = null,
  itemSpacing: Dp? = null,
  minimumHeight: Dp? = null,
  borderColor: Color? = null,
  borderWidth: Dp? = null,
  shadowElevation: Dp? = null,
  innerGlowColor: Color? = null,
  theme: MillenniumBottomNavigationBarTheme = MillenniumTheme.bottomNavigationBarTheme,
  content: @Composable() (RowScope.() -> Unit),
) {
  val colors = MillenniumTheme.colors
  // Only the default bar state is read, so the other entries in theme.states have no effect here.
  val properties = theme.states.default

  // The surface comes before windowInsetsPadding, so the background and border reach under the
  // system navigation inset. heightIn comes after it, so the minimum applies to the area inside
  // the inset: with a 24dp inset and a 56dp minimum, the bar is at least 80dp tall.
  // selectableGroup groups the items' selection semantics.
  Row(
    modifier = modifier
      .fillMaxWidth()
      .millenniumSurface(
        background = background ?: properties.background ?: gelBrush(colors.raised, colors.surface),
        shape = shape ?: properties.shape,
        borderColor = borderColor ?: properties.borderColor ?: colors.border,
        borderWidth = borderWidth ?: properties.borderWidth,
        shadowElevation = shadowElevation ?: properties.shadowElevation,
        innerGlowColor = innerGlowColor ?: properties.innerGlowColor ?: colors.highlight.copy(alpha = 0.55f),
      )
      .windowInsetsPadding(windowInsets)
      .heightIn(min = minimumHeight ?: properties.minimumHeight)
      .padding(contentPadding ?: properties.contentPadding)
      .selectableGroup(),
    horizontalArrangement = Arrangement.spacedBy(itemSpacing ?: properties.itemSpacing),
    verticalAlignment = Alignment.Companion.CenterVertically,
  ) {
    // Supplies the default text style and content color to the item lambdas, unless an item's own
    // MillenniumStyledContent replaces them.
    MillenniumStyledContent(
      textStyle = TextStyle.Default,
      contentColor = foreground ?: properties.foreground ?: colors.text,
      content = { content() },
    )
  }
}

/**
 * Convenience overload that delegates to the general overload and forwards only the theme, not the
 * other styling arguments. It resolves the item properties a second time from visuals.state, only
 * to read iconSize.
 */
@Composable
fun RowScope.MillenniumBottomNavigationItem(
  selected: Boolean,
  onClick: () -> Unit,
  modifier: Modifier = Modifier.Companion,
  enabled: Boolean = true,
  contentDescription: String? = null,
  iconSize: Dp? = null,
  theme: MillenniumBottomNavigationBarTheme = MillenniumTheme.bottomNavigationBarTheme,
  icon: @Composable() (() -> Unit),
  label: @Composable() (() -> Unit)? = null,
  badge: @Composable() (() -> Unit)? = null,
) {
  MillenniumBottomNavigationItem(
    selected = selected,
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    contentDescription = contentDescription,
    theme = theme,
    content = { visuals ->
      val properties = theme.item.resolve(visuals.state)
      Box(
        contentAlignment = Alignment.Companion.Center,
      ) {
        // The icon sits in a fixed square, so the outer Box wraps that square and a badge aligned
        // TopEnd lands on the icon's top-right corner. The label is invoked afterwards in the
        // ColumnScope, so it stacks below the icon with iconLabelSpacing between them.
        Box(
          modifier = Modifier.size(iconSize ?: properties.iconSize),
          contentAlignment = Alignment.Companion.Center,
          content = { icon() },
        )
        if (badge != null) {
          Box(
            modifier = Modifier.align(Alignment.Companion.TopEnd),
            content = { badge() },
          )
        }
      }
      label?.invoke()
    },
  )
}

/**
 * General item: it takes its content as a ColumnScope lambda that receives the selection, enabled
 * flag, resolved state and animated foreground, so callers can draw their own content.
 */
@Composable
fun RowScope.MillenniumBottomNavigationItem(
  selected: Boolean,
  onClick: () -> Unit,
  modifier: Modifier = Modifier.Companion,
  enabled: Boolean = true,
  contentDescription: String? = null,
  background: Brush? = null,
  foreground: Color? = null,
  shape: Shape? = null,
  contentPadding: PaddingValues? = null,
  minimumHeight: Dp? = null,
  minimumWidth: Dp? = null,
  iconLabelSpacing: Dp? = null,
  labelStyle: TextStyle? = null,
  borderColor: Color? = null,
  borderWidth: Dp? = null,
  shadowElevation: Dp? = null,
  innerGlowColor: Color? = null,
  alpha: Float? = null,
  animationMillis: Int? = null,
  theme: MillenniumBottomNavigationBarTheme = MillenniumTheme.bottomNavigationBarTheme,
  content: @Composable() (ColumnScope.(
    MillenniumBottomNavigationItemVisuals,
  ) -> Unit),
) {
  val colors = MillenniumTheme.colors
  // The same source is passed to UnstyledButton, so the pressed, focused and hovered flags reflect
  // that button's own input events.
  val interactions = remember { MutableInteractionSource() }
  val isPressed by interactions.collectIsPressedAsState()
  val isFocused by interactions.collectIsKeyboardFocusedAsState()
  val isHovered by interactions.collectIsHoveredAsState()
  // Interaction states take precedence over selection.
  val state = when {
    // Disabled is checked first, so a disabled item resolves Disabled even when selected. A
    // selected item that is being hovered resolves Hovered, so the theme's Selected properties
    // apply only when no interaction is active.
    !enabled -> MillenniumControlState.Disabled
    isPressed -> MillenniumControlState.Pressed
    isFocused -> MillenniumControlState.Focused
    isHovered -> MillenniumControlState.Hovered
    selected -> MillenniumControlState.Selected
    else -> MillenniumControlState.Default
  }

  val properties = theme.item.resolve(state)
  // The palette fallback uses selected and enabled directly rather than state. A selected item
  // that is hovered therefore keeps onAccent when the theme sets no foreground.
  val targetForeground = foreground
    ?: properties.foreground
    ?: bottomNavigationItemForeground(colors = colors, selected = selected, enabled = enabled)
  // One duration drives the foreground, alpha, border and interaction-surface animations.
  // Elevation and scale use springs and ignore it.
  val resolvedAnimationMillis = animationMillis ?: properties.animationMillis
  // Kept as a State rather than delegated, and read through value both for the content color and
  // for the visuals, so the two always match.
  val animatedForeground = animateColorAsState(
    targetValue = targetForeground,
    animationSpec = tween(durationMillis = resolvedAnimationMillis),
  )
  val animatedShadowElevation by animateDpAsState(
    targetValue = shadowElevation ?: properties.shadowElevation,
    animationSpec = spring(dampingRatio = 0.76f, stiffness = Spring.StiffnessMediumLow),
  )
  val animatedAlpha by animateFloatAsState(
    targetValue = alpha ?: properties.alpha,
    animationSpec = tween(durationMillis = resolvedAnimationMillis),
  )
  // A pressed item shrinks to 96%. Hover grows an item to 102% only when it is unselected.
  // Disabled items stay at 100% whatever their interaction flags are.
  val animatedScale by animateFloatAsState(
    targetValue = when {
      !enabled -> 1f
      isPressed -> .96f
      isHovered && !selected -> 1.02f
      else -> 1f
    },
    animationSpec = spring(dampingRatio = .68f, stiffness = Spring.StiffnessMedium),
  )
  // This fallback has its own order, unlike the state: focus beats selection, so a focused
  // selected item gets the accent border. Idle unselected items get a transparent border.
  val animatedBorderColor by animateColorAsState(
    targetValue = borderColor ?: properties.borderColor
    ?: when {
      isFocused -> colors.accent
      selected -> colors.accentBottom
      isHovered || isPressed -> colors.border
      else -> Color.Companion.Transparent
    },
    animationSpec = tween(durationMillis = resolvedAnimationMillis),
  )

  // The modifier order matters. weight(1f) splits the row width equally among the items. The scale
  // and alpha layers come before the surface, so the background, border and shadow scale and fade
  // together with the content.
  com.composeunstyled.UnstyledButton(
    onClick = onClick,
    enabled = enabled,
    contentPadding = contentPadding ?: properties.contentPadding,
    modifier = modifier
      .millenniumActionPointer(enabled)
      .weight(1f)
      .heightIn(min = minimumHeight ?: properties.minimumHeight)
      .widthIn(min = minimumWidth ?: properties.minimumWidth)
      .semantics {
        // Selected semantics go with Role.Tab. The content description is set only when one is
        // given, and otherwise the semantics are left as they are.
        this.selected = selected
        if (contentDescription != null) {
          this.contentDescription = contentDescription
        }
      }
      .graphicsLayer {
        scaleX = animatedScale
        scaleY = animatedScale
      }
      .alpha(animatedAlpha)
      .millenniumSurface(
        background = background ?: properties.background ?: when {
          // Selection wins in this fallback, so a selected item keeps the accent gel while pressed
          // or hovered. Only unselected items switch between the inset bevel, the raised bevel and
          // a fully transparent gradient.
          selected -> gelBrush(colors.accentTop, colors.accentBottom)
          isPressed -> millenniumBevelBrush(colors, inset = true)
          isHovered || isFocused -> millenniumBevelBrush(colors)
          else -> Brush.Companion.verticalGradient(
            colors = listOf(
              Color.Companion.Transparent,
              Color.Companion.Transparent,
            ),
          )
        },
        shape = shape ?: properties.shape,
        borderColor = animatedBorderColor,
        borderWidth = borderWidth ?: properties.borderWidth,
        shadowElevation = animatedShadowElevation,
        innerGlowColor = innerGlowColor ?: properties.innerGlowColor
        ?: when {
          // The glow follows selection, hover and focus, not press alone. Otherwise null is passed
          // to millenniumSurface.
          selected || isHovered || isFocused -> colors.highlight.copy(alpha = 0.35f)
          else -> null
        },
      )
      .millenniumInteractionSurface(
        state = state,
        shape = shape ?: properties.shape,
        animationMillis = resolvedAnimationMillis,
      ),
    role = Role.Tab,
    null,
    interactionSource = interactions,
  ) {
    // Centers the content horizontally and spaces its children by iconLabelSpacing, the gap
    // between icon and label in the convenience overload.
    Column(
      verticalArrangement = Arrangement.spacedBy(iconLabelSpacing ?: properties.iconLabelSpacing),
      horizontalAlignment = Alignment.Companion.CenterHorizontally,
    ) {
      // The label style and the animated foreground become the defaults for the content, so a
      // plain BasicText label inherits them.
      MillenniumStyledContent(
        textStyle = labelStyle ?: properties.labelStyle,
        contentColor = animatedForeground.value,
        content = {
          content(
            MillenniumBottomNavigationItemVisuals(
              selected = selected,
              enabled = enabled,
              state = state,
              foreground = animatedForeground.value,
            ),
          )
        },
      )
    }
  }
}

/**
 * Selection is checked before enabled, so a selected disabled item still returns onAccent. Only
 * the Disabled state's alpha dims it.
 */
fun bottomNavigationItemForeground(
  colors: MillenniumColors,
  selected: Boolean,
  enabled: Boolean,
): Color =
  when {
    selected -> colors.onAccent
    !enabled -> colors.muted
    else -> colors.text
  }

/**
 * Preview of three equal-weight items with the first one selected, to compare selected and idle
 * styling inside the preview theme.
 */
@Preview
@Composable
private fun MillenniumBottomNavigationBarPreview() {
  MillenniumPreview {
    MillenniumBottomNavigationBar(
      contentPadding = PaddingValues(horizontal = 3.dp),
      content = {
        MillenniumBottomNavigationItem(
          modifier = Modifier.padding(vertical = 5.dp),
          selected = true,
          onClick = {},
          icon = {
            BasicText("⌂")
          },
          label = {
            BasicText("Home")
          },
        )
        MillenniumBottomNavigationItem(
          modifier = Modifier.padding(vertical = 5.dp),
          selected = false,
          onClick = {},
          icon = {
            BasicText("◷")
          },
          label = {
            BasicText("Timeline")
          },
        )
        MillenniumBottomNavigationItem(
          modifier = Modifier.padding(vertical = 5.dp),
          selected = false,
          onClick = {},
          icon = {
            BasicText("☺")
          },
          label = {
            BasicText("Profile")
          },
        )
      },
    )
  }
}
