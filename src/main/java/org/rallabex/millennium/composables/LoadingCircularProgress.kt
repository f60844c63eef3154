/*
 * Draws a circular progress indicator. The loading properties are resolved from the theme for the
 * Default state, then combined with the explicit arguments to give a gel, a track colour, a
 * spring-animated progress value, a looping rotation phase and a breathing pulse. All of these
 * reach circularDraw inside a full-size Canvas. The Canvas sits in a Box that applies the size,
 * the loading semantics and the alpha. The optional content is laid out in the same Box, so it is
 * centred over the ring.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumTheme

// Circular progress: a sized, alpha-faded box with a canvas that draws the progress
// ring and an optional content slot.
@Composable
public fun MillenniumCircularProgress(
    modifier: Modifier = Modifier,
    progress: Float? = null,
    size: Dp? = null,
    thickness: Dp? = null,
    color: Color? = null,
    trackColor: Color? = null,
    animationMillis: Int? = null,
    contentDescription: String = "Progress",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
    content: (@Composable BoxScope.() -> Unit)? = null,
) {
    // Properties always resolve for the Default state.
    val properties = theme.states.resolve(MillenniumControlState.Default)
    val colors = MillenniumTheme.colors
    // The gel is built from the explicit color together with the resolved Default properties.
    val gel = loadingGel(color, properties)
    // An explicit track color wins, then the theme's, then the palette's inset color.
    val resolvedTrack = trackColor ?: properties.trackColor ?: colors.inset
    // A null progress animates toward 0, and values outside 0..1 are clamped, so 1.4 settles at 1.
    val animated = animateFloatAsState(
        targetValue = (progress ?: 0f).coerceIn(0f, 1f),
        animationSpec = spring(dampingRatio = 0.8f, stiffness = 400f),
    )
    // The same resolved period feeds the breathing tween below, so an explicit animationMillis
    // speeds up or slows down both animations together.
    val rotation = loopingPhase(animationMillis ?: properties.animationMillis)
    // The breathing period is two thirds of the rotation period, with integer division; 1200 ms
    // gives 800 ms per half cycle, reversing at each end.
    val breathing = rememberInfiniteTransition("millennium-loading-breath")
        .animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(((animationMillis ?: properties.animationMillis) * 2) / 3, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "breathing",
        )
    // This is read during composition, outside the remembered lambda, so a palette change reaches
    // the drawing through the remember keys.
    val borderColor = colors.border

    // Size falls back to the theme's size. Semantics receive the progress argument as given, which
    // may be null, rather than the clamped or animated value.
    Box(
        modifier = modifier
            .size(size ?: properties.size)
            .loadingSemantics(progress, contentDescription)
            .alpha(properties.alpha),
        contentAlignment = Alignment.Center,
    ) {
        // The animated and breathing values are State holders whose identity stays the same from
        // frame to frame, so running animations do not rebuild this lambda; only a changed key
        // does.
        val draw: DrawScope.() -> Unit = remember(thickness, properties, borderColor, resolvedTrack, progress, animated, rotation, breathing, gel) {
            {
                // Both the raw progress, which may be null, and the animated state reach
                // circularDraw. Only the raw value keeps the difference between null and 0.
                circularDraw(
                    thickness = thickness,
                    properties = properties,
                    borderColor = borderColor,
                    resolvedTrack = resolvedTrack,
                    progress = progress,
                    animated = animated,
                    rotation = rotation,
                    breathing = breathing,
                    gel = gel,
                )
            }
        }
        // fillMaxSize makes the canvas cover the Box, which already has its size from the modifier
        // above.
        Canvas(modifier = Modifier.fillMaxSize(), onDraw = draw)
        // Content is placed after the canvas, so it sits on top of the ring.
        content?.invoke(this)
    }
}
