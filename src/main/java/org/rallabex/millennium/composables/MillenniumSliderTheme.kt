package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

/**
 * Theme tokens for the slider across interaction states.
 */
@Immutable
data class MillenniumSliderTheme(
    val states: MillenniumControlStateProperty<MillenniumSliderThemeProperties>,
)
