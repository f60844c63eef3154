/*
 * Holds the drawing bodies for three progress indicators that their composables place inside a
 * track: the buffered pair of fills, the marquee canvas and the circular ring. The buffered
 * content reads its States during composition to size its two fills. The marquee and the ring read
 * their States only while drawing, and their draw lambdas are remembered so the lambda instance
 * stays the same across recompositions. circularDraw is a plain DrawScope extension: its caller
 * supplies the resolved colours and the progress, rotation and breathing States, and whether
 * progress is null decides between the determinate and the indeterminate arc.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Track and canvas drawing bodies for the buffered, marquee and circular progress. They use
// these members from Loading.kt and LoadingFillHelpers.kt:
//   internal fun wrap01(value: Float): Float
//   internal fun DrawScope.marqueeBar(gel: LoadingGel, progress: Float, width: Float)
//   internal fun ContentDrawScope.bufferedGloss()

// Track content of the buffered progress: a translucent buffered fill with the played fill on top.
@Composable
internal fun BoxScope.bufferedTrackContent(
    resolvedShape: Shape,
    gel: LoadingGel,
    buffer: State<Float>,
    played: State<Float>,
) {
    // Declared first so the played fill below paints over it.
    Box(
        Modifier
            .fillMaxHeight()
            .fillMaxWidth(buffer.value)
            .clip(resolvedShape)
            .background(
                Brush.verticalGradient(
                    listOf(gel.top.copy(alpha = 0.34f), gel.bottom.copy(alpha = 0.26f))
                )
            )
    )
    // This lambda is remembered without keys, so drawWithContent receives the same lambda instance
    // on every recomposition caused by a changing fill.
    val drawPlayed: ContentDrawScope.() -> Unit = remember { { bufferedGloss() } }
    // The played width is its own fraction of the track, not a fraction of the buffered width, so
    // a played value above the buffer draws past the buffered fill.
    Box(
        Modifier
            .fillMaxHeight()
            .fillMaxWidth(played.value)
            .clip(resolvedShape)
            .background(gel.brush)
            .drawWithContent(drawPlayed)
    )
}

// Two bars half a cycle apart sliding along the marquee track.
private fun DrawScope.marqueeDraw(phase: State<Float>, gel: LoadingGel) {
    val t = phase.value
    marqueeBar(gel, t, 0.38f)
    // Wraps back into 0..1. For example, t = 0.7 puts the second bar at 0.2.
    marqueeBar(gel, wrap01(t + 0.5f), 0.24f)
}

// Track content of the marquee progress.
@Composable
internal fun BoxScope.marqueeTrackContent(phase: State<Float>, gel: LoadingGel) {
    // The phase is read only inside the draw lambda, so animation invalidates drawing, not
    // recomposition.
    val onDraw: DrawScope.() -> Unit = remember(phase, gel) { { marqueeDraw(phase, gel) } }
    // fillMaxSize makes the canvas cover the whole track box it is placed in.
    Canvas(Modifier.fillMaxSize(), onDraw)
}

// Draws the circular progress: border ring, track ring, the gel arc and its highlight.
internal fun DrawScope.circularDraw(
    thickness: Dp?,
    properties: MillenniumLoadingThemeProperties,
    borderColor: Color,
    resolvedTrack: Color,
    progress: Float?,
    animated: State<Float>,
    rotation: State<Float>,
    breathing: State<Float>,
    gel: LoadingGel,
) {
    // An explicit thickness overrides the theme's value, and either one is converted from Dp using
    // the canvas density.
    val stroke = (thickness ?: properties.thickness).toPx()
    val rim = 1.dp.toPx()
    // The stroke is centred on the arc path, so insetting by half the stroke plus the rim keeps
    // the wider border ring inside the canvas. With an 8px stroke and 1px rim, the inset is 5px
    // and the 10px border spans 0 to 10px from the edge.
    val inset = stroke / 2f + rim
    val topLeft = Offset(inset, inset)
    // Width and height are inset separately, so a non-square canvas turns the rings into ellipses.
    val arcSize = Size(size.width - inset * 2f, size.height - inset * 2f)
    // Drawn first and wider than the track, so the track covers its middle and leaves a rim-wide
    // border on both sides.
    drawArc(
        color = borderColor,
        startAngle = 0f,
        sweepAngle = 360f,
        useCenter = false,
        topLeft = topLeft,
        size = arcSize,
        style = Stroke(width = stroke + rim * 2f),
    )
    // This uses the same rect as the border ring but is exactly one stroke wide.
    drawArc(
        color = resolvedTrack,
        startAngle = 0f,
        sweepAngle = 360f,
        useCenter = false,
        topLeft = topLeft,
        size = arcSize,
        style = Stroke(width = stroke),
    )
    val start: Float
    val sweep: Float
    // When progress is non-null, animated supplies the value drawn, and rotation and breathing are
    // ignored.
    if (progress != null) {
        // -90 degrees starts the arc at twelve o'clock, because drawArc measures 0 from three
        // o'clock.
        start = -90f
        // For example, an animated value of 0.25 sweeps 90 degrees, from twelve to three o'clock.
        sweep = 360f * animated.value
    } else {
        // Each unit of rotation is one full turn. If breathing stays in 0..1, the sweep stays
        // between 40 and 290 degrees.
        start = rotation.value * 360f - 90f
        // For example, a breathing value of 0.5 gives 40 + 125 = 165 degrees.
        sweep = 40f + 250f * breathing.value
    }
    // Arcs of half a degree or less are not drawn, so an empty progress shows only the track.
    if (sweep > 0.5f) {
        // Round caps extend each end by half the stroke, so even a small sweep shows at least a
        // stroke-wide dot.
        drawArc(
            brush = gel.brush,
            startAngle = start,
            sweepAngle = sweep,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )
        // Thin white highlight on a slightly larger arc
        val lift = stroke * 0.22f
        // The larger rect pushes the thin highlight toward the outer half of the gel stroke. With
        // a 10px stroke, it sits 2.2px outside the centre and is 2.6px wide.
        drawArc(
            color = Color.White.copy(alpha = 0.42f),
            startAngle = start,
            sweepAngle = sweep,
            useCenter = false,
            topLeft = Offset(inset - lift, inset - lift),
            size = Size(arcSize.width + lift * 2f, arcSize.height + lift * 2f),
            style = Stroke(width = stroke * 0.26f, cap = StrokeCap.Round),
        )
    }
}
