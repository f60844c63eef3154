package org.rallabex.millennium.composables

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

/** Resets highlight to the first suggestion (when focused and suggestions exist) or to none. */
internal suspend fun resetHighlight(
    suggestions: List<*>,
    focused: State<Boolean>,
    highlightedIndex: MutableIntState,
) {
    // -1 means no highlight, so an unfocused field never keeps a highlighted suggestion.
    highlightedIndex.intValue = if (focused.value && suggestions.isNotEmpty()) 0 else -1
}
