/*
 * Bundles toggle switch styling as a MillenniumControlStateProperty of
 * MillenniumToggleSwitchThemeProperties in an immutable data class.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

@Immutable
data class MillenniumToggleSwitchTheme(
    val states: MillenniumControlStateProperty<MillenniumToggleSwitchThemeProperties>,
)
