/*
 * Groups four icon button variants, each a MillenniumControlStateProperty of
 * MillenniumIconButtonThemeProperties.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

/**
 * Compose may skip recomposition when an equal theme is passed, since every field is a val.
 */
@Immutable
data class MillenniumIconButtonTheme(
    val primary: MillenniumControlStateProperty<MillenniumIconButtonThemeProperties>,
    val secondary: MillenniumControlStateProperty<MillenniumIconButtonThemeProperties>,
    val quiet: MillenniumControlStateProperty<MillenniumIconButtonThemeProperties>,
    val danger: MillenniumControlStateProperty<MillenniumIconButtonThemeProperties>,
)
