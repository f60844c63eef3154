/*
 * Groups seven named Compose TextStyle values into one data class, so a theme can pass its
 * typography as a single value.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/**
 * Marked immutable so Compose may skip recomposing readers when it receives an equal instance.
 */
@Immutable
data class MillenniumTextThemeProperties(
    val body: TextStyle,
    val bodyMedium: TextStyle,
    val bodyStrong: TextStyle,
    val subtitle: TextStyle,
    val title: TextStyle,
    val caption: TextStyle,
    val large: TextStyle,
)
