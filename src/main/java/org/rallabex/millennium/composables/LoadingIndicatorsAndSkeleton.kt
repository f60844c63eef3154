/*
 * Provides five themed loaders: a spoke spinner, bouncing gel dots, pulsing bars, expanding pulse
 * rings and a skeleton with a sweeping highlight. Each runs its own rememberInfiniteTransition,
 * with a period taken from the explicit animationMillis or else the theme's default state. The
 * animated value is delegated state read inside the Canvas or drawWithContent lambda, so animation
 * frames redraw without recomposing. The gel colours come from rememberLoadingGel, applied to the
 * explicit color or the palette accent. When contentDescription is non-null, each loader also
 * marks itself as a polite live region. A preview stacks all five under MillenniumTheme.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.sin
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.MillenniumThemeConfig

/** The gel of [tint]: lightened towards white at the top, the plain tint at the bottom. */
@Composable
private fun rememberLoadingGel(tint: Color): LoadingGel =
    remember(tint) { LoadingGel(top = lerp(tint, Color.White, 0.28f), bottom = tint) }

/**
 * A themed iridescent spoke spinner with subtle glass shading.
 */
@Composable
fun MillenniumSpokeSpinner(
    modifier: Modifier = Modifier,
    size: Dp? = null,
    color: Color? = null,
    spokes: Int = 12,
    animationMillis: Int? = null,
    contentDescription: String? = "Loading",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    val colors = MillenniumTheme.colors
    // Without an explicit color the spinner uses the palette accent. The theme argument only
    // supplies the period.
    val tint = color ?: colors.accent
    val transition = rememberInfiniteTransition(label = "millennium-spinner")
    // The rotation is linear from 0 to 360 with Restart, so the wrap from 360 back to 0 draws the
    // same frame and no jump shows.
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(animationMillis ?: theme.states.default.animationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "millennium-spinner-rotation",
    )

    // Size falls back to a fixed 24dp, not to a theme value.
    Canvas(
        modifier = modifier
            .size(size ?: 24.dp)
            .semantics {
                // With a null description no semantics are set; otherwise the loader announces
                // itself politely as a live region.
                if (contentDescription != null) {
                    this.contentDescription = contentDescription
                    liveRegion = LiveRegionMode.Polite
                }
            },
    ) {
        // The radius comes from the shorter side, so a non-square modifier still keeps the spokes
        // inside the canvas.
        val radius = this.size.minDimension / 2f
        // Stroke width is 15% of the radius but never below 2dp. At the default 24dp size the
        // radius is 12dp, so 1.8dp is raised to 2dp.
        val strokeWidth = (radius * 0.15f).coerceAtLeast(2.dp.toPx())
        // With spokes at 0 this division gives infinity, but repeat then runs no iterations, so
        // the value is never used.
        val step = 360f / spokes
        repeat(spokes) { index ->
            val progress = index.toFloat() / spokes
            // Spokes are spaced 360 / spokes degrees apart, and alpha rises with the index from
            // 0.25 toward 1. With 12 spokes the last one reaches 0.9375. The whole fan turns with
            // rotation, so the bright spoke appears to lead.
            rotate(degrees = rotation + index * step, pivot = center) {
                // Each spoke runs from 55% to 95% of the radius. It is drawn pointing straight up
                // from the centre, and the surrounding rotate turns it into place.
                drawLine(
                    color = tint.copy(alpha = 0.25f + 0.75f * progress),
                    start = Offset(center.x, center.y - radius * 0.55f),
                    end = Offset(center.x, center.y - radius * 0.95f),
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Round,
                )
            }
        }

        // Subtle glass shading
        drawCircle(
            brush = Brush.radialGradient(
                0f to Color.White.copy(alpha = 0.10f),
                1f to Color.Transparent,
                center = center,
                radius = radius,
            ),
            radius = radius * 0.85f,
            style = Stroke(strokeWidth * 0.4f),
        )
    }
}

/** Bouncing gel orbs with reflections. */
@Composable
fun MillenniumDotsLoader(
    modifier: Modifier = Modifier,
    dotSize: Dp = 10.dp,
    count: Int = 3,
    color: Color? = null,
    animationMillis: Int? = null,
    contentDescription: String? = "Loading",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    // Vertical bouncing orbs with gel-style shading and a highlight.
    val transition = rememberInfiniteTransition(label = "millennium-dots")
    // The phase runs linearly from 0 to 1 and restarts. The orbs below read it at draw time.
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(animationMillis ?: theme.states.default.animationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "millennium-dots-phase",
    )
    // Same colour rule as the other loaders: the explicit color, else the palette accent.
    val gel = rememberLoadingGel(tint = color ?: MillenniumTheme.colors.accent)
    val gap = dotSize * 0.6f

    Row(
        modifier = modifier.semantics {
            if (contentDescription != null) {
                this.contentDescription = contentDescription
                liveRegion = LiveRegionMode.Polite
            }
        },
    ) {
        // Orb centres are 1.6 diameters apart, because the gap is 0.6 of a diameter. The last
        // orb's right edge sits at 1.6 * d * count - 0.6 * d, so it always fits within this width.
        Canvas(Modifier.size(dotSize * count * 1.6f, dotSize * 2f)) {
            val d = dotSize.toPx()
            val r = d / 2f
            // The canvas is two diameters tall, so the travel is one diameter.
            val travel = this.size.height - d
            // Each orb's phase is shifted back by 0.12 of a cycle per index before wrap01. The
            // orbs therefore lift one after another as a wave rather than together.
            repeat(count) { i ->
                val local = wrap01(phase - i * 0.12f)
                // Each orb spends the first 55% of its cycle on one sine arc (0 up to 1 and back
                // to 0) and rests for the remaining 45%. Since travel is the canvas height minus
                // one diameter, the top of the arc just touches the top edge.
                val bounce = if (local < 0.55f) sin(PI.toFloat() * (local / 0.55f)) else 0f
                // At bounce 0 the orb rests with its bottom on the canvas floor. At bounce 1 it is
                // lifted by the full travel.
                val cy = this.size.height - r - bounce * travel
                // Squash whenever the orb is near the floor
                val squash = 1f - 0.12f * (1f - bounce)
                // Orbs step right by one diameter plus the gap. The first orb's left edge is at x
                // = 0.
                val cx = r + i * (d + gap.toPx())
                // The oval's top is cy + r - d * squash, so its bottom edge stays at cy + r
                // however much it squashes. Near the floor the orb flattens to 88% height while
                // staying in contact with the ground, instead of shrinking toward its centre.
                drawOval(
                    brush = Brush.radialGradient(
                        0f to lerp(gel.top, Color.White, 0.55f),
                        0.5f to gel.top,
                        1f to gel.bottom,
                        center = Offset(cx - r * 0.3f, cy - r * 0.4f),
                        radius = r * 1.5f,
                    ),
                    topLeft = Offset(cx - r, cy - r * squash + (r * (1f - squash))),
                    size = Size(d, d * squash),
                )
                // The highlight is drawn after the orb body so it stays on top.
                drawCircle(
                    Color.White.copy(alpha = 0.7f),
                    radius = r * 0.22f,
                    center = Offset(cx - r * 0.3f, cy - r * 0.45f),
                )
            }
        }
    }
}

/** Vertical silk bars; useful as a lightweight inline loader. */
@Composable
fun MillenniumBarsLoader(
    modifier: Modifier = Modifier,
    size: Dp? = null,
    bars: Int = 5,
    color: Color? = null,
    animationMillis: Int? = null,
    contentDescription: String? = "Loading",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    // One transition drives all bars. Each bar reads the shared phase with its own offset.
    val transition = rememberInfiniteTransition(label = "millennium-bars")
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(animationMillis ?: theme.states.default.animationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "millennium-bars-phase",
    )
    val gel = rememberLoadingGel(tint = color ?: MillenniumTheme.colors.accent)
    // Each bar slot is a barSize square, and the canvas height is also barSize.
    val barSize = size ?: 24.dp

    Canvas(
        modifier = modifier
            .size(barSize * bars.toFloat(), barSize)
            .semantics {
                if (contentDescription != null) {
                    this.contentDescription = contentDescription
                    liveRegion = LiveRegionMode.Polite
                }
            },
    ) {
        // The canvas is bars * barSize wide, so each slot is one barSize square. The bar takes 62%
        // of the slot, is centred in it, and gets a corner radius of half its width so its ends
        // are fully rounded.
        val slot = this.size.width / bars
        val barWidth = slot * 0.62f
        // |sin(pi * x)| has period 1, so one phase cycle is exactly one rise and fall and the
        // restart is seamless. Each bar runs 0.17 of a cycle ahead of the one before it.
        repeat(bars) { i ->
            val local = sin(PI.toFloat() * (phase + i * 0.17f)).absoluteValue
            // The height runs from 28% of the canvas at local 0 to the full height at local 1. The
            // bar is anchored to the bottom edge, so it grows upward.
            val barHeight = this.size.height * (0.28f + 0.72f * local)
            drawRoundRect(
                brush = gel.brush,
                topLeft = Offset(i * slot + (slot - barWidth) / 2f, this.size.height - barHeight),
                size = Size(barWidth, barHeight),
                cornerRadius = CornerRadius(barWidth / 2f, barWidth / 2f),
            )
        }
    }
}

/** Expanding glow rings around a soft gel core. */
@Composable
fun MillenniumPulseLoader(
    modifier: Modifier = Modifier,
    size: Dp? = null,
    color: Color? = null,
    rings: Int = 2,
    animationMillis: Int? = null,
    contentDescription: String? = "Loading",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    val transition = rememberInfiniteTransition(label = "millennium-pulse")
    // The tween already eases the phase with FastOutSlowInEasing. The rings apply the same easing
    // again to their radius below.
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(animationMillis ?: theme.states.default.animationMillis, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "millennium-pulse-phase",
    )
    val gel = rememberLoadingGel(tint = color ?: MillenniumTheme.colors.accent)

    // Size falls back to a fixed 32dp.
    Canvas(
        modifier = modifier
            .size(size ?: 32.dp)
            .semantics {
                if (contentDescription != null) {
                    this.contentDescription = contentDescription
                    liveRegion = LiveRegionMode.Polite
                }
            },
    ) {
        val c = center
        val maxR = this.size.minDimension / 2f
        // The core takes 24% of the half-size, and the rings expand across the remaining 76%.
        val coreR = maxR * 0.24f
        // Ring phases are spaced evenly, 1/rings apart. With 2 rings, one is always half a cycle
        // ahead of the other.
        repeat(rings) { i ->
            val p = wrap01(phase + i.toFloat() / rings)
            // The radius grows from the core's edge at p 0 to the half-size as p nears 1.
            val r = coreR + (maxR - coreR) * FastOutSlowInEasing.transform(p)
            // As a ring expands, its alpha falls from 0.55 to 0 and its stroke narrows from 2dp to
            // 1dp, so it fades out at its largest.
            drawCircle(
                color = gel.bottom.copy(alpha = (1f - p) * 0.55f),
                radius = r,
                center = c,
                style = Stroke(
                    width = 2.dp.toPx() * (1f - p * 0.5f),
                ),
            )
        }
        // rings is an integer, so the cosine finishes whole periods and the breath is back at 1
        // when phase restarts, avoiding a visible jump. The core grows by up to 12%, peaking rings
        // times per cycle; with 2 rings the peaks fall at phase 0.25 and 0.75.
        val breath = 1f + 0.12f * (0.5f - 0.5f * cos(2f * PI.toFloat() * phase * rings))
        val r = coreR * breath
        // The gradient centre sits up and left of the core, so the lit side of the gel faces the
        // top-left.
        drawCircle(
            brush = Brush.radialGradient(
                0f to lerp(gel.top, Color.White, 0.5f),
                0.5f to gel.top,
                1f to gel.bottom,
                center = Offset(c.x - r * 0.3f, c.y - r * 0.4f),
                radius = r * 1.6f,
            ),
            radius = r,
            center = c,
        )
        // The highlight spot is drawn after the core, so it stays on top.
        drawCircle(
            Color.White.copy(alpha = 0.7f),
            radius = r * 0.24f,
            center = Offset(c.x - r * 0.3f, c.y - r * 0.42f),
        )
    }
}

/**
 * Non-spatial loader that keeps the glass identity: a shared highlight band sweeps across the
 * content until data loads. Use everywhere full-motion is not preferred.
 */
@Composable
fun MillenniumSkeleton(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(18.dp),
    animationMillis: Int? = null,
    contentDescription: String? = "Loading",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    val colors = MillenniumTheme.colors
    // Linear easing keeps the band's speed constant across the box.
    val transition = rememberInfiniteTransition(label = "millennium-skeleton")
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(animationMillis ?: theme.states.default.animationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "millennium-skeleton-phase",
    )

    // The clip comes before the background and the sweep, so both follow the shape's rounded
    // corners.
    Box(
        modifier = modifier
            .clip(shape)
            .background(colors.surface)
            .semantics {
                if (contentDescription != null) {
                    this.contentDescription = contentDescription
                    liveRegion = LiveRegionMode.Polite
                }
            }
            .drawWithContent {
                // Content is drawn first so the sweep sits on top of it.
                drawContent()
                // The band is half the box width, but never narrower than 64dp.
                val band = max(size.width * 0.5f, 64.dp.toPx())
                val distance = size.width + band
                // The band travels from fully off the left edge (-band) to fully off the right
                // edge (width), so the restart is never visible. For a 180dp width the band is
                // 90dp wide and start runs from -90dp to 180dp.
                val start = -band + distance * phase

                // The rect covers the whole box. Outside startX..endX the gradient clamps to
                // transparent, so only the band is visible.
                drawRect(
                    brush = Brush.horizontalGradient(
                        colorStops = arrayOf(
                            0f to Color.Transparent,
                            0.5f to colors.highlight.copy(alpha = 0.75f),
                            1f to Color.Transparent,
                        ),
                        startX = start,
                        endX = start + band,
                    ),
                )
            },
    )
}

/**
 * Renders all five loaders in one column on the theme background.
 */
@Preview
@Composable
private fun MillenniumLoadingPreview() {
    // The config passes a theme transition time of 0 ms.
    MillenniumTheme(
        config = MillenniumThemeConfig(themeTransitionMillis = 0),
    ) {
        Box(
            modifier = Modifier
                .background(MillenniumTheme.colors.background)
                .padding(24.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                MillenniumSpokeSpinner()
                MillenniumDotsLoader()
                MillenniumBarsLoader()
                MillenniumPulseLoader()
                // The skeleton has no content to size it, so the preview gives it an explicit
                // size.
                MillenniumSkeleton(modifier = Modifier.size(180.dp, 40.dp))
            }
        }
    }
}
