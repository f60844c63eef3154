/*
 * Renders a design-time preview of three loading indicators inside MillenniumPreview: the bars
 * loader, the pulse loader and a skeleton placeholder, laid out in one Row with 18dp gaps.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.sin
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumBevelBrush

/**
 * Being private and top-level, this is visible only inside this file, so the preview renderer is
 * its only caller.
 */
@Preview
@Composable
private fun MillenniumLoadingPreview() {
    MillenniumPreview @Composable {
        Row(horizontalArrangement = Arrangement.spacedBy(18.dp)) {
            MillenniumBarsLoader()
            MillenniumPulseLoader()
            // Only the skeleton gets an explicit 120 by 54 dp size; the two loaders are given no
            // size modifier here.
            MillenniumSkeleton(modifier = Modifier.width(120.dp).height(54.dp))
        }
    }
}
