/*
 * Builds the autocomplete popup's content by handing the animated menu the suggestion list, the
 * slot content, the styling overrides and two handlers. One handler writes a new highlight index,
 * and the other commits a chosen suggestion. The highlighted index, dismissed query and anchor
 * width are mutable states owned by the caller. This function reads them at composition and passes
 * writers down, so changes made inside the menu flow straight back into the caller's state.
 * MenuSuggestionHandler is a function object that, on selection, puts the label in the field,
 * records it as the dismissed query, clears the highlight and then notifies the caller.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import kotlin.comparisons.maxOf

/**
 * Content of the autocomplete menu popup.
 *
 * Remembers the highlight-change handler and the suggestion-selection handler, and gives the
 * animated menu a width of at least the anchor width and at least [MillenniumAutocompleteThemeProperties.minimumMenuWidth].
 */
@Suppress("LongParameterList")
@Composable
internal fun <S> MillenniumAutocompleteMenuContent(
    menuVisibility: MutableTransitionState<Boolean>,
    suggestions: List<S>,
    suggestionLabel: (S) -> String,
    state: TextFieldState,
    onSuggestionSelected: (S) -> Unit,
    leadingContent: (@Composable (S) -> Unit)?,
    trailingContent: (@Composable (S) -> Unit)?,
    suggestionContent: (@Composable RowScope.(S, MillenniumAutocompleteItemVisuals) -> Unit)?,
    menuHeader: (@Composable ColumnScope.() -> Unit)?,
    menuFooter: (@Composable ColumnScope.() -> Unit)?,
    emptyContent: (@Composable ColumnScope.() -> Unit)?,
    resolvedMenu: MillenniumAutocompleteThemeProperties,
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
    highlightedIndex: MutableIntState,
    dismissedQuery: MutableState<String?>,
    anchorWidth: MutableState<Dp>,
) {
    // Reading intValue here makes this function recompose whenever the highlight moves.
    val currentHighlightedIndex = highlightedIndex.intValue
    // Remembered with no keys, so the same lambda instance is passed to the menu on every
    // recomposition.
    val updateHighlightedIndex = remember { { index: Int -> highlightedIndex.intValue = index } }
    // Rebuilt only when the list, label function, field state or callback change; the two mutable
    // states are read through at call time instead.
    val commitSuggestion = remember(suggestions, suggestionLabel, state, onSuggestionSelected) {
        // The commit handler receives the same list, label function, field state and callback that
        // key this remember, plus the two caller-owned states. A new suggestion list therefore
        // yields a new handler, while highlight moves recompose without rebuilding it.
        AutocompleteCommitFunction(suggestions, suggestionLabel, state, onSuggestionSelected, dismissedQuery, highlightedIndex)
    }
    // The menu width takes the larger value, e.g. anchor 120.dp and minimum 200.dp give 200.dp.
    AutocompleteAnimatedMenu(
        visibleState = menuVisibility,
        suggestions = suggestions,
        suggestionLabel = suggestionLabel,
        highlightedIndex = currentHighlightedIndex,
        onHighlight = updateHighlightedIndex,
        onSelect = commitSuggestion,
        leadingContent = leadingContent,
        trailingContent = trailingContent,
        suggestionContent = suggestionContent,
        header = menuHeader,
        footer = menuFooter,
        emptyContent = emptyContent,
        width = maxOf(anchorWidth.value, resolvedMenu.minimumMenuWidth),
        properties = resolvedMenu,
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

/**
 * Implements (S) -> Unit so one instance can be passed directly as the menu's onSelect handler.
 */
internal class MenuSuggestionHandler<S>(
    private val suggestions: List<S>,
    private val suggestionLabel: (S) -> String,
    private val state: TextFieldState,
    private val onSuggestionSelected: (S) -> Unit,
    private val dismissedQuery: MutableState<String?>,
    private val highlightedIndex: MutableIntState,
) : (S) -> Unit {
    /**
     * Receives the suggestion value itself rather than an index, so a list that changed between
     * highlighting and selecting cannot make it pick a different row.
     */
    override fun invoke(suggestion: S) {
        // The label function is called once, and its result serves as both the field text and the
        // dismissed query, so those two always hold the same string.
        val label = suggestionLabel(suggestion)
        // Replaces the field's whole text, not just the typed prefix. For example, field "ap" with
        // label "apple" ends as "apple", with the cursor after the final e.
        state.setTextAndPlaceCursorAtEnd(label)
        // The selected label is stored before the caller's callback runs.
        dismissedQuery.value = label
        // -1 matches no list position, so no row stays highlighted after a selection.
        highlightedIndex.intValue = -1

        // Runs last, so both states are already updated even if this callback throws.
        onSuggestionSelected(suggestion)
    }
}
