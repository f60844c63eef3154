/*
 * Groups all snackbar styling properties into one immutable theme value.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable

@Immutable
data class MillenniumSnackbarTheme(
    val properties: MillenniumSnackbarThemeProperties,
)
