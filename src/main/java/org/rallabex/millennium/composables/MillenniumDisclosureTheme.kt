package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

/**
 * Wraps MillenniumDisclosureThemeProperties in a MillenniumControlStateProperty. As an immutable
 * data class, two themes compare equal when their states are equal.
 */
@Immutable
data class MillenniumDisclosureTheme(
    val states: MillenniumControlStateProperty<MillenniumDisclosureThemeProperties>,
)
