/*
 * Provides the drawing pieces behind the linear loading fills: a shimmer fill, a striped fill, a
 * marquee bar and a per-segment alpha rule. The two fills are Boxes sized by a fraction state,
 * clipped to the fill shape and painted with the gel brush. Each then draws its overlay after
 * drawContent and finishes with glossBand, so the gloss is always topmost. The sweep and stripe
 * phases are read inside drawWithContent, so their ticks only trigger a redraw. The fraction is
 * read while the modifier chain is built, so a fraction change recomposes the Box.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Reads the state during composition, when the modifier chain is built, so a new fraction
 * recomposes the shimmer Box.
 */
private fun shimmerFraction(fraction: State<Float>): Float = fraction.value

/**
 * The band's share of the fill width, before the 48dp floor is applied.
 */
private const val ShimmerBandFraction = 0.4f

/**
 * Gel fill sized to the current fraction, with a bright band sweeping across it as [phase]
 * runs 0 → 1, topped by the gloss band.
 */
@Composable
private fun BoxScope.shimmerContent(
    resolvedShape: Shape,
    gel: LoadingGel,
    phase: State<Float>,
    fraction: State<Float>,
) {
    Box(
        Modifier
            .fillMaxHeight()
            .fillMaxWidth(shimmerFraction(fraction))
            .clip(resolvedShape)
            .background(gel.brush)
            .drawWithContent {
                drawContent()
                // The 48dp floor keeps the band visible on narrow fills.
                val band = max(size.width * ShimmerBandFraction, 48.dp.toPx())
                // At phase 0 the band ends at the left edge, and at phase 1 it starts at the right
                // edge. A 300px fill gives a 120px band.
                val start = -band + (size.width + band) * phase.value
                // The rect covers the whole Box, but the gradient is transparent at both band ends
                // and clamps to those end colours outside startX..endX. Only the band itself
                // shows, with its peak of 65% white in the middle.
                drawRect(
                    brush = Brush.horizontalGradient(
                        0f to Color.Transparent,
                        0.5f to Color.White.copy(alpha = 0.65f),
                        1f to Color.Transparent,
                        startX = start,
                        endX = start + band,
                    ),
                )
                glossBand()
            },
    )
}

/**
 * One marquee bar: [width] is its share of the track width, [progress] its eased travel from
 * fully off the left edge to fully off the right edge.
 */
internal fun DrawScope.marqueeBar(gel: LoadingGel, progress: Float, width: Float) {
    // Progress outside 0..1 is clamped before easing, so the bar rests fully off-track at either
    // end instead of overshooting.
    val eased = FastOutSlowInEasing.transform(progress.coerceIn(0f, 1f))
    val w = size.width * width
    // At eased 0 the bar's right edge sits at 0, and at eased 1 its left edge sits at the track
    // width. With a 200px track and width 0.3, w is 60 and x runs from -60 to 200.
    val x = -w + (size.width + w) * eased
    // A corner radius of half the height gives the bar fully rounded ends at any height.
    drawRoundRect(
        brush = gel.brush,
        topLeft = Offset(x, 0f),
        size = Size(w, size.height),
        cornerRadius = CornerRadius(size.height / 2f, size.height / 2f),
    )
}

/**
 * Gel fill sized to the current fraction, overlaid with diagonal stripes that drift one period
 * (two stripe widths) per [phase] cycle, topped by the gloss band.
 */
@Composable
private fun BoxScope.stripedContent(
    resolvedShape: Shape,
    gel: LoadingGel,
    stripe: Dp,
    phase: State<Float>,
    fraction: State<Float>,
) {
    Box(
        Modifier
            .fillMaxHeight()
            .fillMaxWidth(fraction.value)
            .clip(resolvedShape)
            .background(gel.brush)
            .drawWithContent {
                drawContent()
                // The stripe width in pixels. The gap between stripes equals it, which is why the
                // period is twice this value.
                val w = stripe.toPx()
                val period = w * 2f
                val h = size.height
                // All stripes go into one path, so the loop below ends in a single drawPath call.
                val stripes = Path()
                // Starting one period plus h to the left keeps the slanted stripes, each h wide at
                // the slant, covering the left edge at every phase.
                var x = -h - period + phase.value * period
                // A stripe whose bottom-left corner lies past the right edge is already entirely
                // outside the fill, so stopping at width plus h never drops a visible stripe.
                while (x < size.width + h) {
                    // Each stripe is a parallelogram, w wide along the bottom edge, whose top is
                    // shifted right by the full height h, giving a 45-degree slant.
                    stripes.moveTo(x, h)
                    stripes.lineTo(x + w, h)
                    stripes.lineTo(x + w + h, 0f)
                    stripes.lineTo(x + h, 0f)
                    stripes.close()
                    x += period
                }
                // Stripes are white at 26% alpha. The clip earlier in the chain cuts them to the
                // fill shape.
                drawPath(stripes, Color.White.copy(alpha = 0.26f))
                glossBand()
            },
    )
}

/**
 * Per-segment lit level: determinate lights cells up to the animated progress; indeterminate
 * marches a comet whose tail fades over three cells.
 */
private fun segmentAlpha(
    progress: Float?,
    animated: State<Float>,
    count: Int,
    index: Int,
    phase: State<Float>,
    graphicsLayer: GraphicsLayerScope,
) {
    // In determinate mode each cell fills by its own share. With animated 0.45 and count 10, cell
    // 3 gets 1, cell 4 gets 0.5 and cell 5 gets 0.
    graphicsLayer.alpha = if (progress != null) {
        (animated.value * count - index).coerceIn(0f, 1f)
    } else {
        // The cycle spans count + 3 steps so the three-cell tail fully clears the last cell before
        // the head wraps.
        val head = phase.value * (count + 3)
        // Adding count + 3 keeps the dividend non-negative before the modulo, since head - index
        // can fall to -(count - 1). With count 5 and phase 0.5, head is 4: cell 4 is 0 behind
        // (alpha 1), cell 2 is 2 behind (alpha 1/3), and cell 1 is 3 behind (alpha 0).
        val behind = (head - index + count + 3) % (count + 3)
        (1f - behind / 3f).coerceIn(0f, 1f)
    }
}

/** Draws the segment's gel, then the gloss band over it. */
private fun ContentDrawScope.segmentGloss() {
    drawContent()
    glossBand()
}

/**
 * Draws the node's own content first and the gloss band over it, in the same order as
 * segmentGloss.
 */
internal fun ContentDrawScope.bufferedGloss() {
    drawContent()
    glossBand()
}
