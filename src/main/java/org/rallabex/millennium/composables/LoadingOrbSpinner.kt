/*
 * Draws three loaders from a 0..1 infinite-transition phase: an orb inside a turning gradient
 * ring, a spoke spinner whose bright head steps from spoke to spoke, and a row of staggered rising
 * dots. gelPalette picks the gel from the explicit color or the Default-state properties of the
 * passed theme, falling back to the current loading theme. The period follows the same fallback.
 * Unlike the other loaders, these set only a content description, with no live region. The orb and
 * spoke phases are read inside the draw lambdas. The dots read theirs during composition to
 * compute each dot's scale and lift.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumTheme

/**
 * The gel of [color], else of the theme's color, else the accent gel, from [theme] or else the
 * current loading theme.
 */
@Composable
private fun gelPalette(color: Color?, theme: MillenniumLoadingTheme?): LoadingGel =
    loadingGel(color, (theme ?: MillenniumTheme.loadingTheme).states.resolve(MillenniumControlState.Default))

/**
 * Draws a gradient ring turning once per cycle around a pulsing orb; the explicit argument, then
 * the theme, then the current loading theme sets the cycle length.
 */
@Composable
public fun MillenniumOrbSpinner(
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    color: Color? = null,
    animationMillis: Int? = null,
    contentDescription: String? = "Loading",
    theme: MillenniumLoadingTheme? = null,
) {
    val gel = gelPalette(color, theme)
    // The period comes from the argument, else the passed theme, else the current loading theme.
    // The other two loaders below repeat this fallback.
    val duration = animationMillis ?: (theme ?: MillenniumTheme.loadingTheme).states.default.animationMillis
    val transition = rememberInfiniteTransition(label = "millennium-orb-spinner")
    // Linear 0 to 1 with Restart, so the ring's 360 degrees wrap onto 0 with no visible jump.
    val phase = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = duration, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "millennium-orb-spinner-phase",
    )

    Canvas(
        modifier = modifier
            .size(size)
            .semantics {
                // A null description leaves the node with no description rather than an empty one.
                if (contentDescription != null) {
                    this.contentDescription = contentDescription
                }
            },
    ) {
        val c = center
        // Radius comes from the shorter side, so a non-square modifier still fits the drawing.
        val outer = this.size.minDimension / 2f
        // The stroke is 16% of the half-size, so a 48dp spinner gets a ring about 3.84dp thick.
        val stroke = outer * 0.16f
        // Inset by half the stroke so the stroke's outer edge meets the canvas edge.
        val ringRadius = outer - stroke / 2f
        // Phase 0.25 turns the ring a quarter turn. Phase 1 brings it back to 0 degrees.
        val ringRotation = phase.value * 360f

        // Rotating ring that fades in along its sweep.
        withTransform({ rotate(ringRotation, c) }) {
            // The arc covers 290 of 360 degrees, so the gradient's 0.8 stop (288 degrees) falls
            // just before the head and the tail fades to transparent.
            drawArc(
                brush = Brush.sweepGradient(
                    0f to Color.Transparent,
                    0.8f to gel.bottom,
                    1f to gel.top,
                    center = c,
                ),
                startAngle = 0f,
                sweepAngle = 290f,
                useCenter = false,
                topLeft = Offset(c.x - ringRadius, c.y - ringRadius),
                size = Size(ringRadius * 2f, ringRadius * 2f),
                style = Stroke(
                    width = stroke,
                    cap = StrokeCap.Round,
                ),
            )
        }

        // The orb pulses twice per turn of the ring.
        val orbPulse = 1f + (kotlin.math.sin(phase.value * 4f * PI.toFloat()) * 0.035f)
        // With stroke at 0.16 of outer, the orb is 0.728 of outer and the ring's inner edge 0.84,
        // so even the 3.5% pulse (about 0.753) leaves a gap.
        val orb = outer - stroke * 1.7f
        // sin(phase * 4 * pi) is 0 at both phase 0 and phase 1, so the pulse is exactly 1 when the
        // phase restarts.
        val orbRadius = orb * orbPulse
        // Same circle as the orb fill below; it clips the highlight.
        val oval = Path().apply {
            addOval(
                Rect(
                    left = c.x - orbRadius,
                    top = c.y - orbRadius,
                    right = c.x + orbRadius,
                    bottom = c.y + orbRadius,
                ),
            )
        }
        // Gradient centre sits up and to the left of the orb centre, and the 1.5 radius lets the
        // last stop reach the far edge.
        drawCircle(
            brush = Brush.radialGradient(
                0f to lerp(gel.top, Color.White, 0.5f),
                0.55f to gel.top,
                1f to gel.bottom,
                center = Offset(
                    x = c.x - orbRadius * 0.3f,
                    y = c.y - orbRadius * 0.4f,
                ),
                radius = orbRadius * 1.5f,
            ),
            radius = orbRadius,
            center = c,
        )
        // A 1dp outline in the darker gel colour is drawn over the fill to mark the orb's edge.
        drawCircle(
            color = gel.bottom,
            radius = orbRadius,
            center = c,
            style = Stroke(width = 1.dp.toPx()),
        )
        // Glossy highlight, kept inside the orb.
        clipPath(oval) {
            // The oval reaches from 0.95 of the radius above the centre down to the centre, and
            // 0.68 of the radius to each side. Its gradient fades from 78% to 4% white over the
            // orb's top half.
            drawOval(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.White.copy(alpha = 0.78f),
                        Color.White.copy(alpha = 0.04f),
                    ),
                    startY = c.y - orbRadius,
                    endY = c.y,
                ),
                topLeft = Offset(
                    x = c.x - orbRadius * 0.68f,
                    y = c.y - orbRadius * 0.95f,
                ),
                size = Size(
                    width = orbRadius * 1.36f,
                    height = orbRadius * 0.95f,
                ),
            )
        }
    }
}

/**
 * Spokes stay fixed while the bright head steps clockwise one spoke per 1/spokes of the cycle.
 * Each spoke's tone and alpha fade with its distance behind the head, so the spoke just ahead of
 * the head is the dimmest.
 */
@Composable
private fun MillenniumSpokeSpinner(
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    spokeCount: Int = 12,
    color: Color? = null,
    animationMillis: Int? = null,
    contentDescription: String? = "Loading",
    theme: MillenniumLoadingTheme? = null,
) {
    val gel = gelPalette(color, theme)
    // At least one spoke, since the count is a divisor below.
    val spokes = spokeCount.coerceAtLeast(1)
    // Same period fallback as the orb spinner: the argument, the passed theme, then the current
    // loading theme.
    val duration = animationMillis ?: (theme ?: MillenniumTheme.loadingTheme).states.default.animationMillis
    val transition = rememberInfiniteTransition(label = "millennium-spoke-spinner")
    val phase = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = duration, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "millennium-spoke-spinner-phase",
    )

    Canvas(
        modifier = modifier
            .size(size)
            .semantics {
                if (contentDescription != null) {
                    this.contentDescription = contentDescription
                }
            },
    ) {
        // Head spoke index; for 12 spokes, phase 0.5 gives 6. At phase exactly 1 it equals the
        // spoke count, which the modulo below wraps to 0.
        val brightIndex = (phase.value * spokes).let { kotlin.math.floor(it).toInt() }
        val outer = this.size.minDimension / 2f
        // Spokes run from 58% to 96% of the half-size, and each is 20% of it thick.
        val inner = outer * 0.58f
        val width = outer * 0.2f

        repeat(spokes) { index ->
            // Spokes further behind the bright head are darker and more transparent.
            val distance = (brightIndex - index + spokes) % spokes
            // Ranges from 0 at the head to (spokes - 1) / spokes for the spoke just ahead of it.
            val fraction = distance.toFloat() / spokes
            // The tone runs from gel.top at the head toward gel.bottom for the spokes furthest
            // behind.
            val tone = lerp(gel.top, gel.bottom, fraction)

            withTransform({
                // Each spoke is drawn pointing up from the centre, then turned into place; index 0
                // sits at the top.
                rotate(index * 360f / spokes, center)
            }) {
                // Alpha is 1 at the head and falls with fraction, but never below 0.14, so every
                // spoke stays faintly visible. With 12 spokes the spoke just ahead of the head
                // would get 1/12, about 0.083, and is raised to 0.14.
                drawLine(
                    color = tone.copy(alpha = (1f - fraction).coerceIn(0.14f, 1f)),
                    start = Offset(center.x, center.y - inner),
                    end = Offset(center.x, center.y - outer * 0.96f),
                    strokeWidth = width,
                    cap = StrokeCap.Round,
                )
            }
        }
    }
}

/**
 * Row of dots that rise and grow in a staggered wave; dotCount below 1 still shows one dot.
 */
@Composable
private fun MillenniumDotsLoader(
    modifier: Modifier = Modifier,
    size: Dp = 46.dp,
    dotCount: Int = 3,
    color: Color? = null,
    animationMillis: Int? = null,
    contentDescription: String? = "Loading",
    theme: MillenniumLoadingTheme? = null,
) {
    MillenniumDotsLoaderBody(
        modifier = modifier,
        size = size,
        dotCount = dotCount,
        color = color,
        animationMillis = animationMillis,
        contentDescription = contentDescription,
        theme = theme,
    )
}

/**
 * Takes every parameter without a default, so the defaults are defined only on
 * MillenniumDotsLoader.
 */
@Composable
private fun MillenniumDotsLoaderBody(
    modifier: Modifier,
    size: Dp,
    dotCount: Int,
    color: Color?,
    animationMillis: Int?,
    contentDescription: String?,
    theme: MillenniumLoadingTheme?,
) {
    val gel = gelPalette(color, theme)
    // Counts below 1 become 1. This also keeps the stagger offset's division by count from
    // dividing by zero.
    val count = dotCount.coerceAtLeast(1)
    val duration = animationMillis ?: (theme ?: MillenniumTheme.loadingTheme).states.default.animationMillis
    val transition = rememberInfiniteTransition(label = "millennium-dots-loader")
    // Density is captured here because the brush is built during composition, outside any draw
    // scope, and needs pixel values.
    val density = LocalDensity.current

    // Dots are spaced 18% of the dot size apart. With count 3 and a 1200 ms period, the integer
    // stagger offsets are 0, 400 and 800 ms.
    Row(
        modifier = modifier.semantics {
            if (contentDescription != null) {
                this.contentDescription = contentDescription
            }
        },
        horizontalArrangement = Arrangement.spacedBy(size * 0.18f),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // All dots share one transition. Each start is delayed once by index times
        // duration / count, so every dot keeps the same period, and Reverse makes phase run 0 to
        // 1 to 0.
        repeat(count) { index ->
            val phase by transition.animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(
                        durationMillis = duration,
                        easing = FastOutSlowInEasing,
                    ),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(index * duration / count),
                ),
                label = "millennium-dot-phase",
            )

            // Dot runs from 44% of full size at rest to 100% at the peak.
            val scale = 0.44f + (0.56f * phase)
            // Negative offset moves the dot up; at 46.dp the peak lift is about 15.6.dp.
            val lift = -(size * 0.34f) * phase
            // Keyed on phase, so a new brush is built whenever phase changes.
            val brush = remember(gel, phase) {
                // The gradient's centre and radius are fixed pixel values derived from the dot
                // size, so the gradient does not follow the lifted dot's centre.
                Brush.radialGradient(
                    colors = listOf(
                        lerp(gel.top, Color.White, 0.42f),
                        gel.top,
                        gel.bottom,
                    ),
                    center = with(density) { Offset(x = -size.toPx() * 0.22f, y = -size.toPx() * 0.26f) },
                    radius = with(density) { size.toPx() * 1.45f },
                )
            }

            // Each dot gets its own square canvas of the full size. The row spacing sits between
            // these squares.
            Canvas(modifier = Modifier.size(size)) {
                // At 46.dp the radius goes from about 5.7.dp at rest to 12.9.dp at the peak.
                val dotRadius = this.size.minDimension * 0.28f * scale
                val outlineWidth = 1.dp.toPx()
                // The lift moves only the drawing centre, so the dot rises without changing its
                // canvas or the row layout.
                val center = this.center.copy(y = this.center.y + lift.toPx())

                // The fill alpha rises from 0.7 at rest to 1 at the peak, along with the scale.
                drawCircle(
                    brush = brush,
                    radius = dotRadius,
                    center = center,
                    alpha = 0.7f + (0.3f * phase),
                )
                // The outline alpha (0.38 to 0.60) is further multiplied by the draw alpha, which
                // also rises with phase.
                drawCircle(
                    color = gel.bottom.copy(alpha = 0.38f + (0.22f * phase)),
                radius = dotRadius,
                center = center,
                alpha = 0.7f + (0.3f * phase),
                style = Stroke(width = outlineWidth),
            )
            }
        }
    }
}
