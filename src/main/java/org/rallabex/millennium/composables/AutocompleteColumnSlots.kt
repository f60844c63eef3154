/*
 * Builds the autocomplete text field and owns all of its interaction state. One
 * MutableInteractionSource collects focus, keyboard focus, hover and press. Together with the
 * enabled flag and the error text, these pick a MillenniumControlState that resolves the field
 * theme, while query, focus, menu content and the dismissed query decide whether the menu is open.
 * The dismissed query and highlighted index live here as remembered state and are handed to
 * MillenniumAutocompleteField, which anchors the popup, so the key handler and the popup's pointer
 * handling edit the same values. A preview key handler on the text field moves the highlight,
 * applies a pick or dismisses the menu before the field itself sees the key.
 */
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
  placeholder: String? = null,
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
  // Shared by the text field and the hoverable box in MillenniumAutocompleteField, so focus, hover
  // and press on either end up in the states collected below.
  val interaction = remember { MutableInteractionSource() }
  // Kept as the State object as well as delegated, because resetHighlight receives the holder
  // rather than a snapshot of the value.
  val focusedState = interaction.collectIsFocusedAsState()
  val focused by focusedState
  val focusRing by interaction.collectIsKeyboardFocusedAsState()
  val hovered by interaction.collectIsHoveredAsState()
  val pressed by interaction.collectIsPressedAsState()
  // Reading state.text here subscribes this composable to the field's content. Every edit
  // therefore recomposes it and refreshes menuOpen and the effects keyed on query.
  val query = state.text.toString()
  // Null until Escape, a picked suggestion or an outside click stores a query. All three writers
  // share this one holder with the popup.
  val dismissedQuery = remember { mutableStateOf<String?>(null) }
  // A MutableIntState rather than a plain Int, so the key handler and the menu rows can both write
  // it and both read the latest value when an event arrives.
  val highlightedIndex = remember { mutableIntStateOf(-1) }
  // The menu can have content with no suggestions when a header, footer or empty slot is given.
  val hasMenuContent = suggestions.isNotEmpty() || emptyContent != null || menuHeader != null || menuFooter != null
  // Worked case: the field is enabled and focused with suggestions for "ap", and Escape has stored
  // "ap", so this gives false. Typing one more letter makes the query "app", and the menu opens
  // again.
  val menuOpen =
    autocompleteMenuShouldShow(enabled, focused, query, hasMenuContent, dismissedQuery.value)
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
  // Every styling value read from field below, including stateAnimationMillis and alpha, comes
  // from the properties for the state chosen above.
  val field = textFieldTheme.states.resolve(controlState)
  // Palette used wherever the theme leaves a colour null.
  val colors = MillenniumTheme.colors
  // Falls back from the theme foreground, then the text style colour if specified, then the
  // palette colour for the enabled state.
  val foreground =
    field.foreground
      ?: field.textStyle.color.takeIf { it != Color.Unspecified }
      ?: if (enabled) colors.text else colors.muted
  // Same fallback chain as foreground, but it always ends in colors.muted, whether or not the
  // field is enabled.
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
        // Error is only reached for an enabled field. A disabled one resolves to Disabled first
        // and falls to colors.border.
        MillenniumControlState.Error -> colors.danger
        else -> colors.border
      }
  // Held as a State and read only in the decoration's surface modifier, so each animation frame
  // updates the border there. The tween length comes from the current state's properties, so
  // moving into a state with a longer duration animates more slowly.
  val animatedBorder =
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
  // Remembered once and never recreated, so the transition keeps its current and target values
  // across recompositions. The decoration reads both values to keep the popup composed while it
  // animates out.
  val menuVisibility = remember { MutableTransitionState(false) }
  // Visibility starts false and only follows menuOpen through this effect, so the first opening
  // also fades in rather than appearing at once.
  LaunchedEffect(menuOpen) { syncMenuVisibility(menuVisibility, menuOpen) }
  // Used to turn the measured anchor width from pixels into dp and to build the position provider.
  val density = LocalDensity.current
  // This is 0 until the field box is first laid out. Until then the menu width comes from
  // minimumMenuWidth alone.
  val anchorWidth = remember { mutableStateOf(0.dp) }
  // Places the menu below the field, or above it when there is no room below, within the window.
  val popupPositionProvider =
    remember(density) {
      // Rebuilt only when density changes, so the popup keeps one provider instance across
      // ordinary recompositions.
      AutocompletePopupPositionProvider(density)
    }
  // The keys are compared with equals, so a new suggestions list with the same elements does not
  // restart the effect or move the highlight.
  LaunchedEffect(query, suggestions, focused) {
    // -1 means no highlight: an unfocused field or an empty list has none, otherwise the first
    // suggestion is highlighted again whenever the query or the list changes.
    resetHighlight(suggestions, focusedState, highlightedIndex)
  }
  // Arrow keys move the highlight, Enter picks it, Escape hides the menu for this query.
  val onKey =
    remember(menuOpen, query, suggestions, suggestionLabel, state, onSuggestionSelected) {
      { event: KeyEvent ->
        if (!menuOpen || event.type != KeyEventType.KeyDown) {
          // Returning false passes the key to the text field. With the menu closed, arrows, Enter
          // and Escape behave as in a plain field, and key-up events always pass through.
          false
        } else {
          // onPreviewKeyEvent runs before the text field handles the key, so a true result below
          // keeps arrows from moving the caret and stops Enter from reaching the field.
          when (event.key) {
            Key.DirectionDown -> {
              // Arrows are consumed even when there are no suggestions, as long as the menu is
              // open for header, footer or empty content.
              if (suggestions.isNotEmpty()) {
                // Wraps forward. With 3 items: -1 becomes 0, and 2 becomes 0.
                highlightedIndex.intValue = (highlightedIndex.intValue + 1) % suggestions.size
              }
              true
            }
            Key.DirectionUp -> {
              // Unlike nextAutocompleteIndex, both arrows here wrap. With 4 items, Up from 0 gives
              // 3 and Up from 3 gives 2.
              if (suggestions.isNotEmpty()) {
                // Wraps backward. From no highlight (-1) or the first item (0), it jumps to the
                // last index.
                highlightedIndex.intValue = if (highlightedIndex.intValue <= 0) suggestions.lastIndex else highlightedIndex.intValue - 1
              }
              true
            }
            Key.Enter -> {
              // With no highlight, getOrNull(-1) gives null and Enter is left to the text field.
              val suggestion = suggestions.getOrNull(highlightedIndex.intValue)
              if (suggestion != null) {
                // The field receives the label string, which is the same string the menu uses as
                // each row's description.
                val text = suggestionLabel(suggestion)
                // Replaces the whole query rather than inserting, and puts the cursor after the
                // last character so typing continues at the end.
                state.setTextAndPlaceCursorAtEnd(text)
                // The picked text is stored as the dismissed query, so the visibility check treats
                // the field's new text as already dismissed, as Escape does for a typed query.
                dismissedQuery.value = text
                // Called last, after the text and the dismissal are stored, so the callback
                // already sees the picked label in state.
                onSuggestionSelected(suggestion)
                true
              } else {
                false
              }
            }
            Key.Escape -> {
              // Records the text as it stood when Escape arrived.
              dismissedQuery.value = query
              true
            }
            else -> false
          }
        }
      }
    }
  // The key handler sits on the field's own modifier after alpha, so it sees keys while the field
  // holds focus. TextFieldLineLimits.SingleLine keeps the input to one line.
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
    // Runs as the field's decoration, so the label, surface, popup and error text are laid out
    // around the inner input that TextInput places.
    MillenniumAutocompleteField(
      field = field,
      label = label,
      foreground = foreground,
      interaction = interaction,
      enabled = enabled,
      density = density,
      colors = colors,
      controlState = controlState,
      error = error,
      anchorWidth = anchorWidth,
      animatedBorder = animatedBorder,
      menuOpen = menuOpen,
      menuVisibility = menuVisibility,
      popupPositionProvider = popupPositionProvider,
      query = query,
      placeholder = placeholder,
      placeholderColor = placeholderColor,
      dismissedQuery = dismissedQuery,
      highlightedIndex = highlightedIndex,
      suggestions = suggestions,
      suggestionLabel = suggestionLabel,
      state = state,
      onSuggestionSelected = onSuggestionSelected,
      leadingContent = leadingContent,
      trailingContent = trailingContent,
      suggestionContent = suggestionContent,
      menuHeader = menuHeader,
      menuFooter = menuFooter,
      emptyContent = emptyContent,
      resolvedMenu = resolvedMenu,
      theme = theme,
      itemShape = itemShape,
      itemPadding = itemPadding,
      itemMinimumHeight = itemMinimumHeight,
      itemTextStyle = itemTextStyle,
      itemForeground = itemForeground,
      highlightedItemForeground = highlightedItemForeground,
      itemBackground = itemBackground,
      highlightedItemBackground = highlightedItemBackground,
      itemStateAnimationMillis = itemStateAnimationMillis,
    )
  }
}
