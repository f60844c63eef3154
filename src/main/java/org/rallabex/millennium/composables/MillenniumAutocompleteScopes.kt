package org.rallabex.millennium.composables

/**
 * Handle on an autocomplete menu that slot content can call back into: [onHighlight] moves the
 * highlight to an index, [onSelect] picks a suggestion and [onDismiss] closes the menu.
 */
public class MillenniumAutocompleteController<T>(
    public val suggestions: List<T>,
    public val highlightedIndex: Int,
    public val onDismiss: () -> Unit,
    public val onHighlight: (Int) -> Unit,
    public val onSelect: (T) -> Unit,
)

/** Scope of the leading and trailing content: [item] is the suggestion the content belongs to. */
public class AutocompleteItemScope(public val item: Any?, public val enabled: Boolean)

/** Scope of the menu header, footer and empty content. */
public class AutocompleteMenuScope(
    public val suggestions: List<*>,
    public val highlightedIndex: Int,
    public val controller: MillenniumAutocompleteController<*>,
)

/** Scope of a custom suggestion row: [selected] is true when [suggestion] equals the field text. */
public class AutocompleteSuggestionScope(
    public val suggestion: String,
    public val label: String,
    public val selected: Boolean,
)
