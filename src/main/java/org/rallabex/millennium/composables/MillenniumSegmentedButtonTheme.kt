package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

// ─────────────────────────────────────────────────────────────────────────────
// MillenniumSegmentedButtonTheme
// ─────────────────────────────────────────────────────────────────────────────

@Immutable
public data class MillenniumSegmentedButtonTheme(
  val states: MillenniumControlStateProperty<MillenniumSegmentedButtonThemeProperties>
)
