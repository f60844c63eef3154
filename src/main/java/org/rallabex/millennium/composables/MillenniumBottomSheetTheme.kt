package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

/**
 * Composed theme slots for Millennium bottom sheets.
 */
@Immutable
data class MillenniumBottomSheetTheme(
    /** Resolved theme properties keyed by control state. */
    val states: MillenniumControlStateProperty<MillenniumBottomSheetThemeProperties>,
)
