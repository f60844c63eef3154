/*
 * Previews a determinate progress bar fixed at 0.68, followed by an indeterminate one.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable

internal object ComposableSingletonsProgress {
    @JvmField
    val progressPreview: @Composable () -> Unit = @Composable {
        MillenniumProgress(progress = 0.68f)
        MillenniumIndeterminateProgress()
    }
}
