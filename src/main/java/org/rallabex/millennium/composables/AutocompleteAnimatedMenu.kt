/*
 * Supplies two pure helpers for the suggestion menu and an animated wrapper around it.
 * nextAutocompleteIndex steps a highlight through a list and clamps at both ends.
 * autocompleteMenuShouldShow folds the enabled, focus, content and dismissal flags into one
 * visibility decision. Neither helper touches Compose state, so both can be called from anywhere.
 * AutocompleteAnimatedMenu takes a caller-owned MutableTransitionState, builds a spring-driven
 * enter transition and a tween-driven exit transition from the theme properties, and composes
 * AutocompleteMenu inside AnimatedVisibility. Before handing over, it fills each null item styling
 * argument from the properties, so AutocompleteMenu's own fallback to the per-state item theme
 * only takes effect where the properties value is also null.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Moves the highlight one step without wrapping and returns -1 when there are no items. With 3
 * items, going forward from 2 stays at 2, and going backward from -1 gives 2.
 */
public fun nextAutocompleteIndex(current: Int, itemCount: Int, forward: Boolean): Int {
  // -1 means no highlight, and also covers a negative itemCount.
  if (itemCount <= 0) return -1
  // Highest valid index. With 3 items it is 2, and for a current value in 0..lastIndex every
  // result below stays within that range.
  val lastIndex = itemCount - 1
  // The no-highlight branches must come before the stepping branches. Without them, backward from
  // -1 would give (-2).coerceAtLeast(0) = 0, the first item, instead of the last.
  return when {
    // When nothing is highlighted yet, forward starts at the first item and backward starts at the
    // last.
    current < 0 && forward -> 0
    // current can be any negative value here, not just -1, so -3 is treated exactly like -1.
    current < 0 -> lastIndex
    // Forward clamps instead of wrapping: with 3 items, 1 gives 2 and 2 gives min(3, 2) = 2. The
    // clamp also pulls a stale index down, so 7 with 3 items gives 2. Backward only guards the
    // lower bound, so 0 stays at 0.
    forward -> (current + 1).coerceAtMost(lastIndex)
    else -> (current - 1).coerceAtLeast(0)
  }
}

/**
 * A menu the user dismissed stays hidden only while the query text is unchanged. Any edit reopens
 * it, and a null dismissedQuery never suppresses it.
 */
public fun autocompleteMenuShouldShow(
  enabled: Boolean,
  focused: Boolean,
  query: String,
  hasContent: Boolean,
  dismissedQuery: String?,
): Boolean = enabled && focused && hasContent && dismissedQuery != query

// Item styling arguments left null fall back to the matching value of [properties].
@Composable
internal fun <T> AutocompleteAnimatedMenu(
  visibleState: MutableTransitionState<Boolean>,
  suggestions: List<T>,
  suggestionLabel: (T) -> String,
  highlightedIndex: Int,
  onHighlight: (Int) -> Unit,
  onSelect: (Int) -> Unit,
  leadingContent: (@Composable (T) -> Unit)?,
  trailingContent: (@Composable (T) -> Unit)?,
  suggestionContent: (@Composable RowScope.(T, MillenniumAutocompleteItemVisuals) -> Unit)?,
  header: (@Composable ColumnScope.() -> Unit)?,
  footer: (@Composable ColumnScope.() -> Unit)?,
  emptyContent: (@Composable ColumnScope.() -> Unit)?,
  width: Dp,
  properties: MillenniumAutocompleteThemeProperties,
  theme: MillenniumAutocompleteTheme,
  itemShape: Shape?,
  itemPadding: PaddingValues?,
  itemMinimumHeight: Dp?,
  itemTextStyle: TextStyle?,
  itemForeground: Color?,
  highlightedItemForeground: Color?,
  itemBackground: Brush?,
  highlightedItemBackground: Brush?,
  itemStateAnimationMillis: Int?,
) {
  // Only the fade follows openAnimationMillis. The springs set their own timing. A 200px menu
  // starts 20px higher (-it / 10) at 94% scale, pivoting on its top centre so it grows down from
  // the field.
  val enter =
    fadeIn(
        animationSpec =
          tween(
            durationMillis = properties.openAnimationMillis,
            easing = FastOutSlowInEasing,
          ),
      ) +
      expandVertically(
        animationSpec = spring(dampingRatio = 0.8f, stiffness = Spring.StiffnessMediumLow),
        expandFrom = Alignment.Top,
      ) +
      slideInVertically(
        animationSpec = spring(dampingRatio = 0.78f, stiffness = Spring.StiffnessMediumLow),
        initialOffsetY = { -it / 10 },
      ) +
      scaleIn(
        animationSpec = spring(dampingRatio = 0.76f, stiffness = Spring.StiffnessMediumLow),
        initialScale = 0.94f,
        transformOrigin = TransformOrigin(pivotFractionX = 0.5f, pivotFractionY = 0f),
      )
  // Every exit part uses the same closeAnimationMillis tween, so they all finish together. The
  // menu rises by a twelfth of its height and shrinks to 96%.
  val exit =
    fadeOut(
        animationSpec =
          tween(
            durationMillis = properties.closeAnimationMillis,
            easing = FastOutLinearInEasing,
          ),
      ) +
      shrinkVertically(
        animationSpec =
          tween(
            durationMillis = properties.closeAnimationMillis,
            easing = FastOutLinearInEasing,
          ),
        shrinkTowards = Alignment.Top,
      ) +
      slideOutVertically(
        animationSpec =
          tween(
            durationMillis = properties.closeAnimationMillis,
            easing = FastOutLinearInEasing,
          ),
        targetOffsetY = { -it / 12 },
      ) +
      scaleOut(
        animationSpec =
          tween(
            durationMillis = properties.closeAnimationMillis,
            easing = FastOutLinearInEasing,
          ),
        targetScale = 0.96f,
        transformOrigin = TransformOrigin(pivotFractionX = 0.5f, pivotFractionY = 0f),
      )

  // The caller shows or hides the menu by changing visibleState.targetState. The content stays
  // composed until the exit animation ends.
  AnimatedVisibility(visibleState = visibleState, enter = enter, exit = exit) {
    // Values remembered inside this content are created again each time the menu enters.
    AutocompleteMenu(
      suggestions = suggestions,
      suggestionLabel = suggestionLabel,
      highlightedIndex = highlightedIndex,
      onHighlight = onHighlight,
      onSelect = onSelect,
      leadingContent = leadingContent,
      trailingContent = trailingContent,
      suggestionContent = suggestionContent,
      header = header,
      footer = footer,
      emptyContent = emptyContent,
      width = width,
      properties = properties,
      highlightedItemBackground = highlightedItemBackground ?: properties.highlightedItemBackground,
      highlightedItemForeground = highlightedItemForeground ?: properties.highlightedItemForeground,
      itemBackground = itemBackground ?: properties.itemBackground,
      itemForeground = itemForeground ?: properties.itemForeground,
      itemPadding = itemPadding ?: properties.itemPadding,
      itemShape = itemShape ?: properties.itemShape,
      itemTextStyle = itemTextStyle ?: properties.itemTextStyle,
      itemStateAnimationMillis = itemStateAnimationMillis ?: properties.itemStateAnimationMillis,
      itemMinimumHeight = itemMinimumHeight ?: properties.itemMinimumHeight,
      theme = theme,
    )
  }
}
