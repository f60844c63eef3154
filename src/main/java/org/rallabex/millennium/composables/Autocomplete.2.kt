package org.rallabex.millennium.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import com.composeunstyled.TextInput
import com.composeunstyled.UnstyledTextField
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState

/*
 * Text field with a suggestion menu. Arguments left null fall back to the resolved
 * autocomplete and text field themes.
 */
@Composable
fun <T> MillenniumAutocomplete(
  state: TextFieldState,
  label: String? = null,
  suggestions: List<T>,
  onSuggestionSelected: (T) -> Unit,
  suggestionLabel: (T) -> String,
  modifier: Modifier = Modifier,
  placeholder: String = "",
  enabled: Boolean = true,
  error: String? = null,
  leadingContent: (@Composable (T) -> Unit)? = null,
  trailingContent: (@Composable (T) -> Unit)? = null,
  menuHeader: (@Composable ColumnScope.() -> Unit)? = null,
  menuFooter: (@Composable ColumnScope.() -> Unit)? = null,
  emptyContent: (@Composable ColumnScope.() -> Unit)? = null,
  suggestionContent: (@Composable RowScope.(T, MillenniumAutocompleteItemVisuals) -> Unit)? = null,
  panelBackground: Brush? = null,
  panelShape: Shape? = null,
  panelBorderColor: Color? = null,
  panelBorderWidth: Dp? = null,
  panelShadowElevation: Dp? = null,
  panelGlowColor: Color? = null,
  minimumMenuWidth: Dp? = null,
  menuMaxHeight: Dp? = null,
  menuPadding: PaddingValues? = null,
  menuSectionPadding: PaddingValues? = null,
  dividerColor: Color? = null,
  itemBackground: Brush? = null,
  highlightedItemBackground: Brush? = null,
  itemForeground: Color? = null,
  highlightedItemForeground: Color? = null,
  itemShape: Shape? = null,
  itemPadding: PaddingValues? = null,
  itemMinimumHeight: Dp? = null,
  itemSpacing: Dp? = null,
  itemTextStyle: TextStyle? = null,
  openAnimationMillis: Int? = null,
  closeAnimationMillis: Int? = null,
  itemStateAnimationMillis: Int? = null,
  alpha: Float? = null,
  theme: MillenniumAutocompleteTheme = MillenniumTheme.autocompleteTheme,
  textFieldTheme: MillenniumTextFieldTheme = MillenniumTheme.textFieldTheme,
) {
  val interaction = remember { MutableInteractionSource() }
  val focused by interaction.collectIsFocusedAsState()
  val focusRing by interaction.collectIsKeyboardFocusedAsState()
  val hovered by interaction.collectIsHoveredAsState()
  val pressed by interaction.collectIsPressedAsState()
  val query = state.text.toString()
  var dismissedQuery by remember { mutableStateOf<String?>(null) }
  var highlightedIndex by remember { mutableIntStateOf(-1) }
  // The menu can have content with no suggestions when a header, footer or empty slot is given.
  val hasMenuContent = suggestions.isNotEmpty() || emptyContent != null || menuHeader != null || menuFooter != null
  val menuOpen =
    autocompleteMenuShouldShow(enabled, focused, query, hasMenuContent, dismissedQuery)
  // The first match wins. Disabled beats error, and error beats pressed. Only keyboard focus gives
  // Focused, so a pointer-focused field shows Default or Hovered.
  val controlState =
    when {
      !enabled -> MillenniumControlState.Disabled
      error != null -> MillenniumControlState.Error
      pressed -> MillenniumControlState.Pressed
      focusRing -> MillenniumControlState.Focused
      hovered -> MillenniumControlState.Hovered
      else -> MillenniumControlState.Default
    }
  val field = textFieldTheme.states.resolve(controlState)
  val colors = MillenniumTheme.colors
  // Falls back from the theme foreground, then the text style colour if specified, then the
  // palette colour for the enabled state.
  val foreground =
    field.foreground
      ?: field.textStyle.color.takeIf { it != Color.Unspecified }
      ?: if (enabled) colors.text else colors.muted
  val placeholderColor =
    field.placeholderColor
      ?: field.placeholderStyle.color.takeIf { it != Color.Unspecified }
      ?: colors.muted
  val borderColor =
    field.borderColor
      ?: when (controlState) {
        // Pressed shares the accent border with focus and hover. Disabled and Default use the
        // plain border colour.
        MillenniumControlState.Focused,
        MillenniumControlState.Hovered,
        MillenniumControlState.Pressed -> colors.accent
        MillenniumControlState.Error -> colors.danger
        else -> colors.border
      }
  val animatedBorder by
    animateColorAsState(
      borderColor,
      animationSpec = tween(durationMillis = field.stateAnimationMillis),
    )
  // The menu theme is resolved as Selected while open, so themes can style the open panel apart
  // from the closed one.
  val menu =
    theme.states.resolve(
      if (menuOpen) MillenniumControlState.Selected else MillenniumControlState.Default,
    )
  // Explicit panel arguments override the theme here. Item arguments are instead applied where
  // each item is drawn.
  val resolvedMenu =
    menu.copy(
      panelBackground = panelBackground ?: menu.panelBackground,
      panelShape = panelShape ?: menu.panelShape,
      panelBorderColor = panelBorderColor ?: menu.panelBorderColor,
      panelBorderWidth = panelBorderWidth ?: menu.panelBorderWidth,
      panelShadowElevation = panelShadowElevation ?: menu.panelShadowElevation,
      panelGlowColor = panelGlowColor ?: menu.panelGlowColor,
      minimumMenuWidth = minimumMenuWidth ?: menu.minimumMenuWidth,
      menuMaxHeight = menuMaxHeight ?: menu.menuMaxHeight,
      menuPadding = menuPadding ?: menu.menuPadding,
      menuSectionPadding = menuSectionPadding ?: menu.menuSectionPadding,
      dividerColor = dividerColor ?: menu.dividerColor,
      itemSpacing = itemSpacing ?: menu.itemSpacing,
      openAnimationMillis = openAnimationMillis ?: menu.openAnimationMillis,
      closeAnimationMillis = closeAnimationMillis ?: menu.closeAnimationMillis,
      alpha = alpha ?: menu.alpha,
    )
  val menuVisibility = remember { MutableTransitionState(false) }
  // Visibility starts false and only follows menuOpen through this effect, so the first opening
  // also fades in rather than appearing at once.
  LaunchedEffect(menuOpen) { menuVisibility.targetState = menuOpen }
  val density = LocalDensity.current
  // This is 0 until the field box is first laid out. Until then the menu width comes from
  // minimumMenuWidth alone.
  var anchorWidth by remember { mutableStateOf(0.dp) }
  // Places the menu below the field, or above it when there is no room below.
  val popupPositionProvider =
    remember(density) {
      object : PopupPositionProvider {
        override fun calculatePosition(
          anchorBounds: IntRect,
          windowSize: IntSize,
          layoutDirection: LayoutDirection,
          popupContentSize: IntSize,
        ): IntOffset {
          // The 4 dp gap is turned into pixels with the density this provider was remembered for.
          val gap = with(density) { 4.dp.roundToPx() }
          val below = anchorBounds.bottom + gap
          val y =
            if (below + popupContentSize.height <= windowSize.height) {
              below
            } else {
              maxOf(0, anchorBounds.top - gap - popupContentSize.height)
            }
          return IntOffset(anchorBounds.left, y)
        }
      }
    }
  LaunchedEffect(query, suggestions, focused) {
    // -1 means no highlight. The highlight is kept across query changes while it still fits the
    // list. If the list shrinks from 5 to 3 items with index 4 highlighted, it resets to -1, as it
    // does when focus is lost.
    if (!focused || highlightedIndex !in suggestions.indices) {
      highlightedIndex = -1
    }
  }
  // Arrow keys move the highlight, Enter picks it, Escape hides the menu for this query.
  val onKey =
    remember(menuOpen, query, suggestions, suggestionLabel, state, onSuggestionSelected) {
      { event: KeyEvent ->
        if (!menuOpen || event.type != KeyEventType.KeyDown) {
          false
        } else {
          when (event.key) {
            Key.DirectionDown -> {
              // Arrows are consumed even when there are no suggestions, as long as the menu is
              // open for header, footer or empty content.
              if (suggestions.isNotEmpty()) {
                // Wraps forward. With 3 items: -1 becomes 0, and 2 becomes 0.
                highlightedIndex = (highlightedIndex + 1) % suggestions.size
              }
              true
            }
            Key.DirectionUp -> {
              if (suggestions.isNotEmpty()) {
                // Wraps backward. From no highlight (-1) or the first item (0), it jumps to the
                // last index.
                highlightedIndex = if (highlightedIndex <= 0) suggestions.lastIndex else highlightedIndex - 1
              }
              true
            }
            Key.Enter -> {
              // With no highlight, getOrNull(-1) gives null and Enter is left to the text field.
              val suggestion = suggestions.getOrNull(highlightedIndex)
              if (suggestion != null) {
                val text = suggestionLabel(suggestion)
                state.setTextAndPlaceCursorAtEnd(text)
                // The picked text is stored as the dismissed query, so the visibility check treats
                // the field's new text as already dismissed, as Escape does for a typed query.
                dismissedQuery = text
                onSuggestionSelected(suggestion)
                true
              } else {
                false
              }
            }
            Key.Escape -> {
              dismissedQuery = query
              true
            }
            else -> false
          }
        }
      }
    }
  UnstyledTextField(
    state = state,
    modifier = modifier
      .alpha(field.alpha)
      .onPreviewKeyEvent(onKey),
    enabled = enabled,
    label = label,
    readOnly = false,
    cursorBrush = SolidColor(field.cursorColor ?: colors.accent),
    selectionColors =
      TextSelectionColors(
        handleColor = field.cursorColor ?: colors.accent,
        backgroundColor = field.selectionColor ?: colors.accent.copy(alpha = 0.25f),
      ),
    textStyle = field.textStyle.copy(color = foreground),
    lineLimits = TextFieldLineLimits.SingleLine,
    interactionSource = interaction,
  ) {
    Column {
      if (label != null) {
        BasicText(text = label, style = field.textStyle.copy(color = foreground))
      }
      Box(
        modifier =
          Modifier
            .onGloballyPositioned { anchorWidth = with(density) { it.size.width.toDp() } }
            .border(1.dp, animatedBorder, RectangleShape)
            .padding(8.dp),
      ) {
        // The placeholder sits under the input in the same box and shows only while the text is
        // empty.
        if (query.isEmpty()) {
          BasicText(text = placeholder, style = field.placeholderStyle.copy(color = placeholderColor))
        }
        TextInput()
      }
      if (error != null) {
        BasicText(text = error, style = field.textStyle.copy(color = colors.danger))
      }
    }
    // The popup stays composed while either the current or the target visibility is true, so the
    // fade-out can finish after menuOpen turns false.
    if (menuVisibility.currentState || menuVisibility.targetState) {
      Popup(popupPositionProvider = popupPositionProvider) {
        AnimatedVisibility(
          visibleState = menuVisibility,
          enter = fadeIn(tween(resolvedMenu.openAnimationMillis)),
          exit = fadeOut(tween(resolvedMenu.closeAnimationMillis)),
        ) {
          Column(
            modifier =
              Modifier
                .widthIn(min = maxOf(anchorWidth, resolvedMenu.minimumMenuWidth))
                .heightIn(max = resolvedMenu.menuMaxHeight)
                .alpha(resolvedMenu.alpha)
                .shadow(resolvedMenu.panelShadowElevation, resolvedMenu.panelShape)
                .background(resolvedMenu.panelBackground, resolvedMenu.panelShape)
                .border(
                  resolvedMenu.panelBorderWidth,
                  resolvedMenu.panelBorderColor ?: colors.border,
                  resolvedMenu.panelShape,
                )
                .padding(resolvedMenu.menuPadding),
          ) {
            menuHeader?.invoke(this)
            // The empty slot replaces the list only when there are no suggestions. The header and
            // footer show in both cases.
            if (suggestions.isEmpty()) {
              emptyContent?.invoke(this)
            } else {
              // Only the suggestion list scrolls. The header and footer stay outside it, within
              // the panel's maximum height.
              Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(resolvedMenu.itemSpacing),
              ) {
                suggestions.forEachIndexed { index, suggestion ->
                  val highlighted = index == highlightedIndex
                  val itemColor by
                    animateColorAsState(
                      (if (highlighted) {
                        highlightedItemForeground ?: resolvedMenu.highlightedItemForeground
                      } else {
                        itemForeground ?: resolvedMenu.itemForeground
                      }) ?: colors.text,
                      animationSpec = tween(itemStateAnimationMillis ?: resolvedMenu.itemStateAnimationMillis),
                    )
                  Row(
                    modifier =
                      Modifier
                        .fillMaxWidth()
                        .heightIn(min = itemMinimumHeight ?: resolvedMenu.itemMinimumHeight)
                        .background(
                          if (highlighted) {
                            highlightedItemBackground ?: resolvedMenu.highlightedItemBackground
                          } else {
                            itemBackground ?: resolvedMenu.itemBackground
                          },
                          itemShape ?: resolvedMenu.itemShape,
                        )
                        .clickable(enabled = enabled) {
                          val text = suggestionLabel(suggestion)
                          state.setTextAndPlaceCursorAtEnd(text)
                          dismissedQuery = text
                          onSuggestionSelected(suggestion)
                        }
                        .padding(itemPadding ?: resolvedMenu.itemPadding),
                    verticalAlignment = Alignment.CenterVertically,
                  ) {
                    leadingContent?.invoke(suggestion)
                    BasicText(
                      text = suggestionLabel(suggestion),
                      style = (itemTextStyle ?: resolvedMenu.itemTextStyle).copy(color = itemColor),
                    )
                    trailingContent?.invoke(suggestion)
                  }
                }
              }
            }
            menuFooter?.invoke(this)
          }
        }
      }
    }
  }
}
