/*
 * Wraps one pull-to-refresh properties object, marked @Immutable for Compose stability.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable

@Immutable
data class MillenniumPullToRefreshTheme(
    val properties: MillenniumPullToRefreshThemeProperties,
)
