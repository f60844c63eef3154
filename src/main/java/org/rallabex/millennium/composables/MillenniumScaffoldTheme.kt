/*
 * Wraps the scaffold theme properties in one immutable data class value.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable

@Immutable
data class MillenniumScaffoldTheme(
    val properties: MillenniumScaffoldThemeProperties,
)
