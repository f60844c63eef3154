package org.rallabex.millennium.composables

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Commits the suggestion at the given index. */
internal class AutocompleteCommitFunction(
    private val suggestions: List<String>,
    private val suggestionLabel: (String) -> String,
    private val state: TextFieldState,
    private val onSuggestionSelected: (String) -> Unit,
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
