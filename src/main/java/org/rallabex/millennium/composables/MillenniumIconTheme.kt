/*
 * Wraps icon styling in one MillenniumControlStateProperty of MillenniumIconThemeProperties
 * values.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

@Immutable
data class MillenniumIconTheme(
    val states: MillenniumControlStateProperty<MillenniumIconThemeProperties>,
)
