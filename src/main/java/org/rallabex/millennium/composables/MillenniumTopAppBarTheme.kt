package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable

/**
 * Millennium TopAppBar Theme
 *
 * Wraps a MillenniumTopAppBarThemeProperties.
 */
@Immutable
data class MillenniumTopAppBarTheme(
    val properties: MillenniumTopAppBarThemeProperties,
)
