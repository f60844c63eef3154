/*
 * Draws a progress bar split into equal bevelled blocks, either determinate or indeterminate. The
 * composable resolves the theme's default-state properties, clamps and springs the progress, and
 * starts a looping shimmer phase. Each block then hands these State objects to
 * segmentGraphicsLayer, which sets that block's alpha and vertical lift, and to
 * segmentDrawWithContent, which paints a gloss over the gel. The States are read inside the
 * graphicsLayer block, so the spring and the shimmer update layer properties without recomposing
 * the Row.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.sin
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumSurface

// Segmented progress: a row of bevelled blocks whose fill follows an animated progress value.
@Composable
fun MillenniumSegmentedProgress(
    modifier: Modifier = Modifier,
    progress: Float? = null,
    segments: Int? = null,
    height: Dp? = null,
    color: Color? = null,
    spacing: Dp? = null,
    animationMillis: Int? = null,
    contentDescription: String? = "Progress",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    // Only the Default state is resolved, so pressed, disabled or other control states never
    // change these properties.
    val properties = theme.states.resolve(MillenniumControlState.Default)
    val colors = MillenniumTheme.colors
    // loadingGel receives the caller's color, which may be null, together with the resolved
    // properties, and its brush fills every block below.
    val gel = loadingGel(color, properties)
    // Clamped to at least 1, because count is used as a divisor in segmentGraphicsLayer.
    val count = (segments ?: properties.segmentCount).coerceAtLeast(1)
    val shape = RoundedCornerShape(3.dp)
    // A null progress becomes 0 here, but the null itself is still passed to loadingSemantics and
    // segmentGraphicsLayer, where it selects the indeterminate look. Out-of-range values are
    // clamped, so 1.7 targets 1.
    val target = (progress ?: 0f).coerceIn(0f, 1f)
    // A damping ratio of 0.85 lets the spring overshoot slightly, but segmentGraphicsLayer clamps
    // each block's level to 0..1, so the overshoot never shows as overfill.
    val animatedProgress = animateFloatAsState(
        targetValue = target,
        animationSpec = spring(dampingRatio = 0.85f, stiffness = 400f),
    )
    // Integer arithmetic, so a 1000 ms theme value gives 1500 ms.
    val shimmer = loopingPhase(animationMillis ?: (properties.animationMillis * 3 / 2))

    // The theme alpha fades the whole row, and it multiplies with each block's own layer alpha.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height ?: properties.linearHeight)
            .loadingSemantics(progress, contentDescription)
            .alpha(properties.alpha),
        horizontalArrangement = Arrangement.spacedBy(spacing ?: properties.segmentSpacing),
    ) {
        // Every block has weight 1, so all blocks share equally the width left after count minus
        // one spacing gaps.
        repeat(count) { index ->
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .millenniumSurface(
                        background = millenniumBevelBrush(colors, inset = true),
                        shape = shape,
                        borderColor = colors.border,
                        borderWidth = 1.dp,
                    ),
            ) {
                // Modifier order matters here. The layer fades and lifts the block, clip keeps
                // both the gel and the gloss inside the rounded shape, and the gel background is
                // painted before the gloss.
                Box(
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer { segmentGraphicsLayer(progress, animatedProgress, count, index, shimmer) }
                        .clip(shape)
                        .background(gel.brush)
                        .drawWithContent { segmentDrawWithContent() },
                )
            }
        }
    }
}

/**
 * This runs inside the graphicsLayer block, so reading the two States here triggers only a layer
 * update on each animation frame.
 */
private fun GraphicsLayerScope.segmentGraphicsLayer(
    progress: Float?,
    animatedProgress: State<Float>,
    count: Int,
    index: Int,
    shimmer: State<Float>,
) {
    // When progress is null, every segment shows a fixed 0.58 level. Otherwise segment index of
    // count fills over its own share of the range, from index/count to (index + 1)/count. For
    // example, with count 4 and p = 0.5, segments 0 and 1 are full and segments 2 and 3 empty.
    val visible = if (progress == null) 0.58f else {
        // For example, with count 4 and an animated value of 0.6, segment 2 starts at 0.5 and gets
        // (0.6 − 0.5) × 4 = 0.4, so it is partly lit.
        val start = index / count.toFloat()
        ((animatedProgress.value - start) * count).coerceIn(0f, 1f)
    }
    // Maps the visible level to an alpha from 0.28 to 1, so unfilled segments stay faintly
    // visible.
    alpha = 0.28f + 0.72f * visible
    // Adding index/count staggers the phase of each segment, so the lift moves along the row as a
    // wave. Taking % 1f wraps the sum back round.
    val loopOffset = if (progress == null) {
        ((shimmer.value + index / count.toFloat()) % 1f)
    } else 0f
    // Negative Y moves the segment up. For an offset in [0, 1), sin(offset * PI) peaks at 0.5,
    // giving the full 4dp lift.
    translationY = if (progress == null) -4.dp.toPx() * sin(loopOffset * PI.toFloat()) else 0f
}

private fun ContentDrawScope.segmentDrawWithContent() {
    // The white gloss fades out over the top 45% of the height and is drawn over the gel. It is
    // clipped by the earlier clip(shape).
    drawContent()
    // There is no startY, so the gradient starts at 0. Past endY the clamped gradient stays
    // transparent, so the lower 55% gets no gloss.
    drawRect(
        brush = Brush.verticalGradient(
            colors = listOf(Color.White.copy(alpha = 0.38f), Color.Transparent),
            endY = size.height * 0.45f,
        ),
    )
}
