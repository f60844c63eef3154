/*
 * Turns key presses in the autocomplete field into menu actions. Escape dismisses the menu for the
 * current text, Up and Down move the highlight through nextAutocompleteIndex, and Enter commits a
 * suggestion through commit. The Boolean result tells the caller whether the key was consumed, so
 * false leaves the event to other handlers. The function shares dismissedQuery and
 * highlightedIndex with commit, and -1 in highlightedIndex means nothing is highlighted.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Handles keyboard navigation for autocomplete. */
internal fun <T> handleAutocompleteKey(
    event: KeyEvent,
    menuOpen: Boolean,
    query: String,
    suggestions: List<T>,
    suggestionLabel: (T) -> String,
    state: TextFieldState,
    onSuggestionSelected: (T) -> Unit,
    dismissedQuery: MutableState<String?>,
    highlightedIndex: MutableIntState,
): Boolean {
    // Only key-down events with no Alt, Ctrl or Meta held are handled, so shortcuts pass through
    // and one press acts once rather than again on key-up.
    if (
        event.type != KeyEventType.KeyDown ||
            event.isAltPressed ||
            event.isCtrlPressed ||
            event.isMetaPressed
    ) {
        return false
    }
    return when (event.key) {
        Key.Escape -> {
            if (menuOpen) {
                // Records the current query as dismissed and clears the highlight; the arrow keys
                // set the dismissal back to null.
                dismissedQuery.value = query
                highlightedIndex.intValue = -1
                true
            } else {
                // Escape while the menu is closed is not consumed.
                false
            }
        }
        Key.DirectionDown -> {
            if (suggestions.isNotEmpty()) {
                // Unlike Enter, the arrow keys do not require menuOpen, so they also act while the
                // menu is hidden and clear any dismissal.
                dismissedQuery.value = null
                highlightedIndex.intValue =
                    nextAutocompleteIndex(
                        highlightedIndex.intValue,
                        suggestions.size,
                        true,
                    )
                true
            } else {
                false
            }
        }
        Key.DirectionUp -> {
            if (suggestions.isNotEmpty()) {
                dismissedQuery.value = null
                highlightedIndex.intValue =
                    nextAutocompleteIndex(
                        highlightedIndex.intValue,
                        suggestions.size,
                        false,
                    )
                true
            } else {
                false
            }
        }
        Key.Enter -> {
            if (menuOpen && suggestions.isNotEmpty()) {
                // A highlight outside the list falls back to 0: with 3 suggestions and -1
                // highlighted, Enter commits the first suggestion.
                val index =
                    highlightedIndex
                        .intValue
                        .takeIf { it in suggestions.indices }
                        ?: 0
                // commit writes the label into the field, stores it as the dismissed query, resets
                // the highlight to -1 and calls onSuggestionSelected.
                commit(
                    suggestions,
                    suggestionLabel,
                    state,
                    onSuggestionSelected,
                    dismissedQuery,
                    highlightedIndex,
                    index,
                )
                true
            } else {
                false
            }
        }
        else -> false
    }
}
