/*
 * Supplies the default scaffold insets, the safe-drawing insets, readable only in composable code.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable

object MillenniumScaffoldDefaults {
    val windowInsets: WindowInsets
        @Composable
        get() = WindowInsets.safeDrawing
}
