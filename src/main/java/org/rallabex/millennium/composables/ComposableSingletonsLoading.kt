/*
 * Holds one composable lambda that previews every Millennium loading indicator: the striped,
 * segmented and marquee bars go straight into whatever layout calls the lambda, and the compact
 * loaders share a row.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsLoading {
    @JvmField
    val loadingPreview: @Composable () -> Unit = @Composable {
        // Only the determinate indicators get fixed progress values.
        MillenniumStripedProgress(progress = 0.6f)
        MillenniumSegmentedProgress(progress = 0.5f)
        MillenniumMarqueeProgress()
        // Spacing of 16 dp and vertical centering keep loaders of different heights aligned.
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MillenniumCircularProgress(progress = 0.7f)
            MillenniumOrbSpinner()
            MillenniumSpokeSpinner()
            MillenniumDotsLoader()
            MillenniumBarsLoader()
            MillenniumPulseLoader()
        }
    }
}
