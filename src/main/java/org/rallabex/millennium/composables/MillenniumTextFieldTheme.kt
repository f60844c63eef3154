package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

/** Text field theme with state-dependent property sets. */
@Immutable
data class MillenniumTextFieldTheme(
  val states: MillenniumControlStateProperty<MillenniumTextFieldThemeProperties>
)
