/*
 * Combines a themed text field with a suggestion popup below it. Every text change is forwarded to
 * onQueryChange so the caller can supply new suggestions. The caller's list is shown in a
 * non-focusable popup, and arrow, Enter and Escape keys on the field move or commit a highlight
 * index. All shared state is remembered locally: focus, the dismissed query, the highlight index
 * and the field's measured width. Both the key handler and row clicks go through commit, which
 * fills the field and records the label as dismissed. The visibility check then hides the popup
 * until the text changes again.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.foundation.hoverable
import androidx.compose.ui.focus.onFocusChanged
import com.composeunstyled.Text
import kotlinx.coroutines.flow.drop
import org.rallabex.millennium.theme.MillenniumTheme

/**
 * Composes the field and, when the visibility conditions hold, the popup. A visibleSuggestions
 * below 1 makes require throw IllegalArgumentException during composition.
 */
@Composable
@Suppress("LongMethod")
public fun <T> MillenniumAutocomplete(
  state: TextFieldState,
  onSuggestionSelected: (T) -> Unit,
  suggestions: List<T>,
  onQueryChange: (TextFieldState) -> Unit,
  suggestionLabel: (T) -> String,
  modifier: Modifier = Modifier,
  suggestionContent: @Composable (T) -> Unit = { suggestion ->
    Text(
      text = suggestionLabel(suggestion),
      modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
    )
  },
  placeholder: String = "",
  label: String? = null,
  enabled: Boolean = true,
  isError: Boolean = false,
  visibleSuggestions: Int = 5,
  newRing: Boolean = false,
  glow: Boolean = false,
  rgbFrame: Boolean = false,
) {
  // At least one visible row is needed for the menu height to be non-zero.
  require(visibleSuggestions >= 1) { "visibleSuggestions must be at least 1" }

  val interactionSource = remember { MutableInteractionSource() }
  // Set by the field's focus callback; losing focus alone hides the popup on the next composition,
  // without touching the dismissed query or highlight.
  var focused by remember { mutableStateOf(false) }
  val hovered by interactionSource.collectIsHoveredAsState()
  val pressed by interactionSource.collectIsPressedAsState()
  // null means no query has been dismissed yet.
  var dismissedQuery by remember { mutableStateOf<String?>(null) }
  // -1 means no row is highlighted.
  var highlightedIndex by remember { mutableIntStateOf(-1) }
  // Stays 0.dp until the field's first layout pass; while it is zero the popup falls back to a
  // 240.dp width.
  var anchorWidth by remember { mutableStateOf(0.dp) }
  val density = LocalDensity.current
  val listState = rememberLazyListState()
  // Lets the long-running effect below always call the newest onQueryChange without being
  // restarted when the caller passes a new lambda.
  val currentOnQueryChange by rememberUpdatedState(onQueryChange)
  // Each change of the text (not of the selection) is passed on, so the caller can refresh its
  // suggestions; the text the field starts with is not a change.
  LaunchedEffect(state) {
    // The effect restarts if a different TextFieldState is passed, and that state's starting text
    // is again skipped by drop(1).
    snapshotFlow { state.text.toString() }.drop(1).collect { currentOnQueryChange(state) }
  }

  // Writes the chosen suggestion's label into the field and hides the menu for that query.
  fun commit(index: Int) {
    // The index can be stale if suggestions changed after it was set; an out-of-range index
    // commits nothing.
    val item = suggestions.getOrNull(index) ?: return
    // Computed once so the field text and the dismissed query get the identical string.
    val text = suggestionLabel(item)
    state.edit {
      // Replacing 0 until length swaps all existing text in one edit, so the query-change effect
      // then fires once, with the committed label.
      replace(0, length, text)
    }
    // Recording the committed label as dismissed hides the menu, since the field now equals
    // dismissedQuery. Any later edit makes the query differ again and the menu returns.
    dismissedQuery = text
    highlightedIndex = -1
    // The caller is notified last, after the field text, dismissed query and highlight are already
    // updated.
    onSuggestionSelected(item)
  }

  // Only the default state's text style is taken from the theme here; it is passed to the field
  // below.
  val field = MillenniumTheme.textFieldTheme.states.default

  // The field is the themed MillenniumTextField; the popup is anchored to this box around it.
  Box(modifier) {
    MillenniumTextField(
      state = state,
      modifier = Modifier
            .onFocusChanged { focused = it.isFocused }
            .onGloballyPositioned {
              // Records the field's width so the menu matches it on later compositions.
              anchorWidth = with(density) { it.size.width.toDp() }
            }
            .onPreviewKeyEvent { event ->
              if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
              // Only key-down events get here; returning true consumes the key so the field never
              // sees it, while false lets it reach the field as usual.
              when (event.key) {
                Key.DirectionDown -> {
                  // With an empty list Down is not consumed and the highlight is left untouched.
                  if (suggestions.isNotEmpty()) {
                    // Down moves from -1 onto the first row and stops at the last row without
                    // wrapping; with 3 suggestions, index 2 stays 2.
                    highlightedIndex =
                      (highlightedIndex + 1).coerceAtMost(suggestions.lastIndex)
                    true
                  } else {
                    false
                  }
                }
                Key.DirectionUp -> {
                  if (suggestions.isNotEmpty()) {
                    // Up from the first row returns to -1, meaning no highlight; it never goes below
                    // -1.
                    highlightedIndex =
                      (highlightedIndex - 1).coerceAtLeast(-1)
                    true
                  } else {
                    false
                  }
                }
                Key.Enter -> {
                  val index = highlightedIndex
                  // Enter is consumed only when a row is highlighted and still inside the current
                  // list; otherwise it passes through to the field.
                  if (index in suggestions.indices) {
                    // The index was range-checked just above, so commit always finds an item here.
                    commit(index)
                    true
                  } else {
                    false
                  }
                }
                Key.Escape -> {
                  // Escape only clears the keyboard highlight and leaves the menu open; with nothing
                  // highlighted it is not consumed.
                  if (highlightedIndex >= 0) {
                    highlightedIndex = -1
                    true
                  } else {
                    false
                  }
                }
                else -> false
              }
            },
      enabled = enabled,
      label = label,
      placeholder = placeholder,
      error = if (isError) "" else null,
      textStyle = field.textStyle,
    )

    val query = state.text.toString()
    // For example, typing "ap" with dismissedQuery "apple" shows the menu. Committing "apple"
    // makes query equal dismissedQuery, so it hides. Typing "apples" differs again and shows it.
    // An empty field or an empty list always hides it.
    val showSuggestions = focused &&
      enabled &&
      suggestions.isNotEmpty() &&
      query.isNotEmpty() &&
      query != dismissedQuery
    if (showSuggestions) {
      // Copied into a local so the effect key and the scroll target are the same value.
      val index = highlightedIndex
      // Keyed on the highlighted index, so the list scrolls only when keyboard navigation moves
      // it. At -1 nothing is highlighted and no scroll happens.
      LaunchedEffect(index) {
        if (index >= 0) {
          listState.animateScrollToItem(index)
        }
      }
      // A non-focusable popup leaves keyboard focus in the text field, so the arrow, Enter and
      // Escape handling above keeps receiving key events while the menu is open.
      Popup(
        popupPositionProvider = AutocompletePopupPositionProvider(density),
        properties = PopupProperties(
          focusable = false,
          dismissOnBackPress = false,
          dismissOnClickOutside = false,
        ),
        onDismissRequest = {
          dismissedQuery = query
          highlightedIndex = -1
        },
      ) {
        // Caps the menu at visibleSuggestions rows; with the default 5 and 40.dp rows that is
        // 200.dp, and longer lists scroll.
        MillenniumDropdownMenuContent(
          modifier = Modifier
            .width(if (anchorWidth > 0.dp) anchorWidth else 240.dp)
            .heightIn(max = suggestionRowHeight * visibleSuggestions),
        ) {
          suggestions.forEachIndexed { index, suggestion ->
            val itemInteraction = remember(suggestion) { MutableInteractionSource() }
            // Hover and press are tracked per row from that row's own interaction source, which is
            // remembered per suggestion value.
            val itemHovered by itemInteraction.collectIsHoveredAsState()
            val itemPressed by itemInteraction.collectIsPressedAsState()
            val keyboardHighlighted = index == highlightedIndex
            // A row reads as selected for mouse hover, press or keyboard highlight alike. Hovering
            // does not change highlightedIndex, so two rows can look selected at once. The click
            // commits this row's position in the current list.
            MillenniumDropdownMenuItem(
                modifier = Modifier.hoverable(itemInteraction),
                selected = itemHovered || itemPressed || keyboardHighlighted,
                onClick = {
                  commit(index)
                },
                label = { suggestionContent(suggestion) },
              )
          }
        }
      }
    }
  }
}

/**
 * Row height used only to derive the menu's maximum height.
 */
private val suggestionRowHeight = 40.dp

/**
 * Draws two stacked 1.dp rules inset 4.dp on each side, 2.dp tall in all, the first in full
 * colour.
 */
@Composable
internal fun AutocompleteDivider(color: Color) {
  // A top-aligned column stacks the two rules with no gap between them.
  Column(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // A 1.dp rule followed by a second one at 35% alpha of the same colour.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(color),
    )
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(color.copy(alpha = 0.35f)),
    )
  }
}
