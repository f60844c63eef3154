/*
 * Draws Millennium-styled progress bars on top of the unstyled progress primitive: a determinate
 * bar whose fill animates toward a clamped fraction, and an indeterminate bar in which a
 * fixed-width segment sweeps back and forth. Both composables resolve each visual value in the
 * same order: the explicit argument, then the theme's Default-state properties, then a value
 * derived from MillenniumTheme.colors. The track is painted by millenniumSurface on the outer
 * modifier, and the fill is drawn as child content inside it. defaultMillenniumProgressTheme
 * supplies per-state properties, but both composables here read only the Default state.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composeunstyled.Indicator
import com.composeunstyled.UnstyledProgress
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.gelBrush
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumSurface

/**
 * RoundedCornerShape(50) takes a percentage, so with the 12dp height each end gets a 6dp radius
 * and the bar looks like a pill.
 */
fun defaultMillenniumProgressTheme(): MillenniumProgressTheme {
    val base = MillenniumProgressThemeProperties(
        shape = RoundedCornerShape(50),
        height = 12.dp,
        borderWidth = 1.dp,
        determinateAnimationMillis = 180,
        indeterminateAnimationMillis = 1400,
        indeterminateFraction = 0.30f,
        alpha = 1f,
    )
    // Most states share the base set unchanged; focused and selected thicken the border to 2dp,
    // and disabled fades to 0.45 alpha. The two composables below resolve only Default, so these
    // variants never show in them.
    return MillenniumProgressTheme(
        MillenniumControlStateProperty(
            default = base,
            hovered = base,
            pressed = base,
            focused = base.copy(borderWidth = 2.dp),
            disabled = base.copy(alpha = 0.45f),
            error = base,
            selected = base.copy(borderWidth = 2.dp),
        ),
    )
}

/**
 * Determinate bar: each nullable argument overrides the matching theme property, and a null
 * argument falls through to the theme and then to a color-derived default.
 */
@Composable
fun MillenniumProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    trackBackground: Brush? = null,
    progressBackground: Brush? = null,
    shape: Shape? = null,
    height: Dp? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    innerGlowColor: Color? = null,
    determinateAnimationMillis: Int? = null,
    alpha: Float? = null,
    theme: MillenniumProgressTheme = MillenniumTheme.progressTheme,
) {
    // Progress bars have no interaction state here, so the Default entry is always used regardless
    // of focus or enablement.
    val properties = theme.states.resolve(MillenniumControlState.Default)
    val colors = MillenniumTheme.colors
    val resolvedShape = shape ?: properties.shape
    // For example, with no argument and no theme track brush, the track falls back to an inset
    // bevel brush built from the current colors.
    val resolvedTrackBackground =
        trackBackground ?: properties.trackBackground ?: millenniumBevelBrush(colors, inset = true)
    val resolvedProgressBackground =
        progressBackground ?: properties.progressBackground ?: gelBrush(colors.accentTop, colors.accentBottom)
    val resolvedBorderColor = borderColor ?: properties.borderColor ?: colors.border
    // The glow fallback reuses the highlight color at 45% opacity, while the surface shadow below
    // uses the same color at 30%.
    val resolvedInnerGlowColor = innerGlowColor ?: properties.innerGlowColor ?: colors.highlight.copy(alpha = 0.45f)
    // Progress is clamped to 0..1, so 1.3 animates to a full bar and -0.2 to an empty one. A null
    // determinateAnimationMillis takes the theme's duration.
    val animatedProgress by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = (determinateAnimationMillis ?: properties.determinateAnimationMillis).let {
            // When progress changes mid-animation, animateFloatAsState retargets from the current
            // animated value, so rapid updates glide rather than jump. On first composition it
            // starts at the target, so no animation plays.
            tween(durationMillis = it, easing = FastOutSlowInEasing)
        },
    )

    // fillMaxWidth and height are added after the caller's modifier, so the surface spans the full
    // available width at the resolved height.
    UnstyledProgress(
        progress = animatedProgress,
        modifier = modifier
            .fillMaxWidth()
            .height(height ?: properties.height)
            .millenniumSurface(
                shape = resolvedShape,
                background = resolvedTrackBackground,
                borderColor = resolvedBorderColor,
                borderWidth = borderWidth ?: properties.borderWidth,
                shadowColor = colors.highlight.copy(alpha = 0.30f),
                innerGlowColor = resolvedInnerGlowColor,
            )
            .alpha(alpha ?: properties.alpha),
    ) {
        // The fill brush is drawn in the track's shape, so the fill's ends follow the same
        // rounding as the track.
        Indicator(
            modifier = Modifier
                .fillMaxHeight()
                .background(resolvedProgressBackground, resolvedShape),
        )
    }
}

/**
 * Indeterminate bar: no progress value is taken; instead a segment of fixed relative width moves
 * continuously across the track.
 */
@Composable
fun MillenniumIndeterminateProgress(
    modifier: Modifier = Modifier,
    trackBackground: Brush? = null,
    progressBackground: Brush? = null,
    shape: Shape? = null,
    height: Dp? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    innerGlowColor: Color? = null,
    indeterminateAnimationMillis: Int? = null,
    indeterminateFraction: Float? = null,
    alpha: Float? = null,
    theme: MillenniumProgressTheme = MillenniumTheme.progressTheme,
) {
    val properties = theme.states.resolve(MillenniumControlState.Default)
    val colors = MillenniumTheme.colors
    val resolvedShape = shape ?: properties.shape
    val resolvedTrackBackground =
        trackBackground ?: properties.trackBackground ?: millenniumBevelBrush(colors, inset = true)
    val resolvedProgressBackground =
        progressBackground ?: properties.progressBackground ?: gelBrush(colors.accentTop, colors.accentBottom)
    val resolvedBorderColor = borderColor ?: properties.borderColor ?: colors.border
    val resolvedInnerGlowColor = innerGlowColor ?: properties.innerGlowColor ?: colors.highlight.copy(alpha = 0.45f)
    val infinite = rememberInfiniteTransition()
    // RepeatMode.Reverse makes the offset run 0 to 1 and then back to 1 to 0, so with the default
    // 1400ms one full left-right-left cycle takes 2800ms and the segment never jumps.
    val offsetFraction by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = indeterminateAnimationMillis ?: properties.indeterminateAnimationMillis,
                easing = FastOutSlowInEasing,
            ),
            repeatMode = RepeatMode.Reverse,
        ),
    )

    UnstyledProgress(
        modifier = modifier
            .fillMaxWidth()
            .height(height ?: properties.height)
            .millenniumSurface(
                shape = resolvedShape,
                background = resolvedTrackBackground,
                borderColor = resolvedBorderColor,
                borderWidth = borderWidth ?: properties.borderWidth,
                shadowColor = colors.highlight.copy(alpha = 0.30f),
                innerGlowColor = resolvedInnerGlowColor,
            )
            .alpha(alpha ?: properties.alpha),
    ) {
        // For example, an offset of 0 gives bias -1, which puts the segment flush with the left
        // edge; 0.5 gives bias 0, which centers it; 1 gives bias 1, which puts it flush right.
        Box(
            modifier = Modifier.fillMaxSize(),
            // Maps the 0..1 offset to a -1..1 horizontal bias so the segment sweeps across the track.
            contentAlignment = BiasAlignment(
                horizontalBias = (offsetFraction * 2f) - 1f,
                verticalBias = 0f,
            ),
        ) {
            // The fraction is clamped to 0..1, so the default 0.30 gives a segment 30% of the
            // track width. A value of 1 fills the track and leaves no room to move, since bias
            // only places the segment within the leftover space.
            Box(
                modifier = Modifier
                    .fillMaxWidth((indeterminateFraction ?: properties.indeterminateFraction).coerceIn(0f, 1f))
                    .fillMaxHeight()
                    .background(resolvedProgressBackground, resolvedShape),
            )
        }
    }
}

@Preview
@Composable
private fun MillenniumProgressPreview() = MillenniumPreview {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MillenniumTheme.colors.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // At 0.42 the fill appears already at its target in the preview, because the determinate
        // animation starts at its first target.
        MillenniumProgress(progress = 0.42f)
        MillenniumIndeterminateProgress()
    }
}
