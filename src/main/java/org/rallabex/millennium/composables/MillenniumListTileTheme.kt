/*
 * Holds list tile styling as one state-keyed property of MillenniumListTileThemeProperties values.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

@Immutable
data class MillenniumListTileTheme(
    val states: MillenniumControlStateProperty<MillenniumListTileThemeProperties>,
)
