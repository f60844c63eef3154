/*
 * Wraps a MillenniumControlStateProperty of MillenniumCardThemeProperties as one immutable data
 * value for card theming.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

@Immutable
data class MillenniumCardTheme(
    val states: MillenniumControlStateProperty<MillenniumCardThemeProperties>,
)
