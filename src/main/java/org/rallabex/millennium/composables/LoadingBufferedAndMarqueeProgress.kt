/*
 * Draws two linear progress bars on a shared track. Both resolve the theme's default-state
 * properties, derive their color through loadingGel and default to a pill shape. Both hand height,
 * alpha and the accessibility description to LinearTrack, whose trailing content draws the fills.
 * The buffered bar animates two clamped fractions with one spring and passes both states to its
 * fill. The marquee bar passes a null progress and a looping phase instead.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumTheme
import kotlin.math.max

/**
 * A determinate progress bar that also shows how far ahead the content is buffered. Both fills
 * animate with a spring; the buffered fill never falls behind the played one.
 */
@Composable
fun MillenniumBufferedProgress(
    progress: Float,
    buffered: Float,
    modifier: Modifier = Modifier,
    height: Dp? = null,
    color: Color? = null,
    shape: Shape? = null,
    contentDescription: String = "Progress",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    // Only the default state is resolved, so height, alpha and timing do not change with
    // interaction.
    val properties = theme.states.resolve(MillenniumControlState.Default)
    // A null color leaves the choice to loadingGel together with the resolved properties; the one
    // result colors both fills.
    val gel = loadingGel(color, properties)
    // Fifty percent corners give a pill shape at any height.
    val resolvedShape = shape ?: RoundedCornerShape(50)
    // Both fills share one spring so they settle together and the buffer edge does not visibly lag
    // behind the played edge.
    val spec = spring<Float>(dampingRatio = 0.85f, stiffness = 400f)
    // Out-of-range progress is pinned to 0..1 because it becomes a fillMaxWidth fraction.
    val played = animateFloatAsState(progress.coerceIn(0f, 1f), animationSpec = spec)
    // Taking the max with progress keeps the buffered fill at least as wide as the played one, and
    // clamping to 0..1 keeps it a valid width fraction. For example, progress 0.6 with buffered
    // 0.4 animates the buffer to 0.6, not 0.4.
    val buffer = animateFloatAsState(max(buffered, progress).coerceIn(0f, 1f), animationSpec = spec)
    // The track receives the raw progress, while the fills use the clamped, animated values.
    LinearTrack(
        modifier,
        height ?: properties.linearHeight,
        resolvedShape,
        properties.alpha,
        progress,
        contentDescription,
    ) {
        // The State objects are passed rather than their values, so the fill content reads the
        // animated fractions itself as they change.
        bufferedTrackContent(resolvedShape, gel, buffer, played)
    }
}

/**
 * An indeterminate progress bar whose marquee loops on a phase of [animationMillis], or one and a
 * half times the theme's animation duration when not given.
 */
@Composable
fun MillenniumMarqueeProgress(
    modifier: Modifier = Modifier,
    height: Dp? = null,
    color: Color? = null,
    shape: Shape? = null,
    animationMillis: Int? = null,
    contentDescription: String = "Loading",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    val properties = theme.states.resolve(MillenniumControlState.Default)
    val gel = loadingGel(color, properties)
    val resolvedShape = shape ?: RoundedCornerShape(50)
    // Multiplying before dividing keeps integer precision. 400 ms gives 600, and 333 gives 499
    // rather than 498.
    val phase = loopingPhase(animationMillis ?: (properties.animationMillis * 3 / 2))
    // A null progress marks this track as indeterminate.
    LinearTrack(
        modifier,
        height ?: properties.linearHeight,
        resolvedShape,
        properties.alpha,
        null,
        contentDescription,
    ) {
        // Unlike the buffered fill, this content receives no shape; only LinearTrack gets
        // resolvedShape.
        marqueeTrackContent(phase, gel)
    }
}
