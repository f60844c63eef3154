package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

/**
 * Must not change after creation, or Compose may skip needed recompositions.
 */
@Immutable
data class MillenniumAutocompleteTheme(
    val states: MillenniumControlStateProperty<MillenniumAutocompleteThemeProperties>,
    /** When false, MillenniumAutocomplete shows only its text field, with no menu. */
    val enabled: Boolean = true,
)
