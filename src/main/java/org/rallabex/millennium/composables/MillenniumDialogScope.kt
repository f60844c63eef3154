/*
 * Wraps a single dismiss callback in a class marked stable for Compose.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Stable

@Stable
class MillenniumDialogScope(
    val dismiss: () -> Unit,
)
