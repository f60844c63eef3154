package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

/**
 * Theme of text.
 * @param states The text properties for each control state.
 */
@Immutable
data class MillenniumTextTheme(
    val states: MillenniumControlStateProperty<MillenniumTextThemeProperties>,
)
