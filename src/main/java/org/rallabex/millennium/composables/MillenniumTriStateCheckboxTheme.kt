/*
 * Wraps the tri-state checkbox properties, keyed by control state, in one immutable value that a
 * theme can pass around.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

@Immutable
public data class MillenniumTriStateCheckboxTheme(
  /** State-keyed tri-state checkbox styling. */
  public val states: MillenniumControlStateProperty<
    MillenniumTriStateCheckboxThemeProperties
  >,
)
