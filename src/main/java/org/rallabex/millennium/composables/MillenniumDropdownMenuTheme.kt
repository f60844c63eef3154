/*
 * Wraps dropdown menu theme properties in one MillenniumControlStateProperty, kept as an immutable
 * value that Compose compares by equality.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

@Immutable
data class MillenniumDropdownMenuTheme(
    val states: MillenniumControlStateProperty<MillenniumDropdownMenuThemeProperties>,
)
