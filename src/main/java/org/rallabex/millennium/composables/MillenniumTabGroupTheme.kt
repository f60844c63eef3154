package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

/** Tab group theme with per-state properties. */
@Immutable
data class MillenniumTabGroupTheme(
  val states: MillenniumControlStateProperty<MillenniumTabGroupThemeProperties>
)
