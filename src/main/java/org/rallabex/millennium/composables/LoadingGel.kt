/*
 * Pairs two colours into a gel brush that is rebuilt on each read, with the bottom colour also
 * serving as the glow.
 */
package org.rallabex.millennium.composables

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import org.rallabex.millennium.theme.gelBrush

internal class LoadingGel(
    val top: Color,
    val bottom: Color,
) {
    val brush: Brush
        get() = gelBrush(top, bottom)
    val glow: Color
        get() = bottom
}
