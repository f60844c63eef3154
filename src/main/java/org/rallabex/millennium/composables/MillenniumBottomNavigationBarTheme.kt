/*
 * Pairs two MillenniumControlStateProperty holders, one typed for bar properties (states) and one
 * for navigation item properties (item).
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

@Immutable
data class MillenniumBottomNavigationBarTheme(
    val states: MillenniumControlStateProperty<MillenniumBottomNavigationBarThemeProperties>,
    val item: MillenniumControlStateProperty<MillenniumBottomNavigationItemThemeProperties>
)
