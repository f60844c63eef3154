package org.rallabex.millennium.composables

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Commits the suggestion at the given index. */
internal class AutocompleteCommitFunction<T>(
    private val suggestions: List<T>,
    private val suggestionLabel: (T) -> String,
    private val state: TextFieldState,
    private val onSuggestionSelected: (T) -> Unit,
    private val dismissedQuery: MutableState<String?>,
    private val highlightedIndex: MutableIntState,
) : (Int) -> Unit {
    /**
     * Binds everything except the index, so a caller only passes the index. It runs the same
     * commit as the Enter key.
     */
    override fun invoke(index: Int) =
        commit(
            suggestions,
            suggestionLabel,
            state,
            onSuggestionSelected,
            dismissedQuery,
            highlightedIndex,
            index,
        )
}

/**
 * Writes the label of the suggestion at [index] into the field, hides the menu for that text,
 * clears the highlight and reports the pick. An index outside the list commits nothing.
 */
internal fun <T> commit(
    suggestions: List<T>,
    suggestionLabel: (T) -> String,
    state: TextFieldState,
    onSuggestionSelected: (T) -> Unit,
    dismissedQuery: MutableState<String?>,
    highlightedIndex: MutableIntState,
    index: Int,
) {
    val item = suggestions.getOrNull(index) ?: return
    val label = suggestionLabel(item)
    state.setTextAndPlaceCursorAtEnd(label)
    dismissedQuery.value = label
    highlightedIndex.intValue = -1
    onSuggestionSelected(item)
}
