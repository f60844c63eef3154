/*
 * Button animation settings: 150 ms per state change, ±1.5% scale.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable

@Immutable
data class MillenniumButtonMotion(
    val stateChangeMillis: Int = 150,
    val hoverScale: Float = 1.015f,
    val pressedScale: Float = 0.985f,
)
