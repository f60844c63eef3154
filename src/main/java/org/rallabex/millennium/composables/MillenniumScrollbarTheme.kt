/*
 * Carries scrollbar styling as a MillenniumControlStateProperty parameterized with the scrollbar
 * theme properties.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

@Immutable
public data class MillenniumScrollbarTheme(
  val states: MillenniumControlStateProperty<MillenniumScrollbarThemeProperties>
)
