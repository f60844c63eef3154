package org.rallabex.millennium.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composeunstyled.LocalContentColor
import com.composeunstyled.LocalTextStyle

/** A vertical gel gradient built from [millenniumGelStops]. */
fun gelBrush(top: Color, bottom: Color): Brush =
    Brush.verticalGradient(*millenniumGelStops(top, bottom).toTypedArray())

/**
 * Gel gradient stops: a bright top, a sharp break just below the middle and a
 * lighter rim at the bottom.
 */
fun millenniumGelStops(top: Color, bottom: Color): List<Pair<Float, Color>> = listOf(
    0f to lerp(top, bottom, 0.18f),
    0.08f to top,
    0.46f to lerp(top, bottom, 0.06f),
    0.49f to lerp(top, bottom, 0.7f),
    0.8f to bottom,
    1f to lerp(bottom, top, 0.32f),
)

/** Selected fill: the accent gel stops blended from the surface color by [strength]. */
fun millenniumSelectedGelBrush(colors: MillenniumColors, strength: Float = 0.35f): Brush =
    Brush.verticalGradient(*millenniumSelectedGelStops(colors, strength).toTypedArray())

fun millenniumSelectedGelStops(colors: MillenniumColors, strength: Float = 0.35f): List<Pair<Float, Color>> {
    // The clamp keeps the blend between the plain surface (0) and the full accent gel (1).
    val amount = strength.coerceIn(0f, 1f)
    return millenniumGelStops(colors.accentTop, colors.accentBottom).map { (stop, color) -> stop to lerp(colors.surface, color, amount) }
}

/** Accent gel, or a neutral bevel that may be sunken. */
fun millenniumBevelBrush(
    colors: MillenniumColors,
    accent: Boolean = false,
    inset: Boolean = false,
): Brush = if (accent) gelBrush(colors.accentTop, colors.accentBottom) else millenniumNeutralBrush(colors, inset)

/**
 * Neutral bevel colors. Raised ones run from the raised color down towards the
 * inset color; sunken ones start at the inset color and end at the surface.
 */
fun millenniumNeutralStops(colors: MillenniumColors, sunken: Boolean): List<Color> = if (sunken) {
    listOf(colors.inset, lerp(colors.inset, colors.surface, 0.55f), colors.surface)
} else {
    listOf(colors.raised, colors.surface, lerp(colors.surface, colors.inset, 0.65f))
}

private fun millenniumNeutralBrush(colors: MillenniumColors, sunken: Boolean): Brush {
    val stops = millenniumNeutralStops(colors, sunken)
    return if (sunken) {
        // A sunken bevel reaches the middle color early, at 0.18, then fades to the surface.
        Brush.verticalGradient(0f to stops[0], 0.18f to stops[1], 1f to stops[2])
    } else {
        // The jump between 0.47 and 0.5 gives the hard gloss break. The bottom returns to the
        // surface color.
        Brush.verticalGradient(0f to stops[0], 0.47f to stops[1], 0.5f to stops[2], 1f to stops[1])
    }
}

/** Panel gradient from the raised color through the surface to a slightly inset bottom. */
fun millenniumPanelBrush(colors: MillenniumColors): Brush = Brush.verticalGradient(
    0f to colors.raised,
    0.12f to lerp(colors.raised, colors.surface, 0.45f),
    0.22f to colors.surface,
    0.85f to colors.surface,
    1f to lerp(colors.surface, colors.inset, 0.35f),
)

/**
 * Shared bevel painter. It paints, in order: optional drop shadows, the fill
 * clipped to the shape, an optional border, then an optional orb dome under the
 * content and an inset shade and inner glow or rim over it.
 */
fun Modifier.millenniumSurface(
    background: Brush,
    shape: Shape,
    borderColor: Color? = null,
    borderWidth: Dp = 0.dp,
    shadowElevation: Dp = 0.dp,
    opaqueFill: Boolean = true,
    shadowColor: Color = Color.Black.copy(alpha = 0.16f),
    shadowColors: List<Color>? = null,
    innerGlowColor: Color? = null,
    innerGlowWidth: Dp = 1.dp,
    innerGlowInset: Dp = 8.dp,
    innerGlowTop: Dp = 1.dp,
    /** Outline-following glow/rim for shaped controls; set false for a flat top line instead. */
    innerGlowFollowsShape: Boolean = true,
    /** Optional bottom rim color drawn in the same outline pass as the glow. */
    bottomRimColor: Color? = null,
    /** Optional faint innermost tray well; drawn over children and clipped to the shape. */
    insetShadeColor: Color? = null,
    /**
     * Translucent dome over the upper part of the surface, with two specular arcs.
     * Use null for a flat surface.
     */
    orbColor: Color? = null,
    orbBottomFraction: Float = 0.55f,
    orbDepthFraction: Float = 0.16f,
): Modifier = this.then(
    run {
        var m: Modifier = Modifier
        // Shadows are only drawn for opaque fills. Each color adds a separate shadow pass on the
        // same shape, and an empty list falls back to shadowColor.
        if (shadowElevation > 0.dp && opaqueFill) {
            val shadowPasses = shadowColors?.takeIf { it.isNotEmpty() } ?: listOf(shadowColor)
            for (passColor in shadowPasses) {
                m = m.shadow(
                    elevation = shadowElevation,
                    shape = shape,
                    ambientColor = passColor,
                    spotColor = passColor,
                )
            }
        }
        // The shadow comes before the clip so it is not cut off. The clip also confines children
        // and later drawing to the shape.
        m = m
            .clip(shape)
            .background(background, shape)
        if (borderColor != null && borderWidth > 0.dp) {
            m = m.border(borderWidth, borderColor, shape)
        }
        if (innerGlowColor != null || bottomRimColor != null || insetShadeColor != null || orbColor != null) {
            // The orb is painted before drawContent so it sits under the children. The shade, glow
            // and rim come after it, so they sit over them.
            m = m.drawWithContent {
                if (orbColor != null) {
                    // With height 100 and the defaults, bottom is 55 and depth 16. The curve's
                    // control point sits at 71, so the dome's lowest point is 55 + 16 / 2 = 63.
                    val bottom = size.height * orbBottomFraction
                    val depth = size.height * orbDepthFraction
                    val dome = Path().apply {
                        moveTo(0f, 0f)
                        lineTo(size.width, 0f)
                        lineTo(size.width, bottom)
                        quadraticTo(size.width / 2f, bottom + depth, 0f, bottom)
                        close()
                    }
                    // The gradient ends at bottom. The dip below it takes the clamped last stop,
                    // which is transparent.
                    drawPath(
                        dome,
                        Brush.verticalGradient(
                            0f to orbColor,
                            0.78f to orbColor.copy(alpha = orbColor.alpha * 0.82f),
                            0.95f to orbColor.copy(alpha = orbColor.alpha * 0.3f),
                            1f to Color.Transparent,
                            startY = 0f,
                            endY = bottom,
                        ),
                    )

                    // Crisp specular arc across the upper part of the orb.
                    val shortSide = minOf(size.width, size.height)
                    // Arc insets and stroke widths scale with the shorter side, so the arcs keep
                    // their proportions on non-square surfaces.
                    val arcInset = shortSide * 0.10f
                    // Angles run clockwise from the right-hand side with y pointing down, so
                    // 200°–340° spans the top of the oval. The alpha is raised by 0.30 and capped
                    // at 1.
                    drawArc(
                        color = orbColor.copy(alpha = (orbColor.alpha + 0.30f).coerceAtMost(1f)),
                        startAngle = 200f,
                        sweepAngle = 140f,
                        useCenter = false,
                        topLeft = Offset(arcInset, arcInset),
                        size = Size(size.width - arcInset * 2f, size.height - arcInset * 2f),
                        style = Stroke(shortSide * 0.045f),
                    )

                    // Softer, wider reflection along the lower part of the orb.
                    val reflectionInset = shortSide * 0.08f
                    // 25°–155° spans the bottom of the oval.
                    drawArc(
                        color = orbColor.copy(alpha = orbColor.alpha * 0.55f),
                        startAngle = 25f,
                        sweepAngle = 130f,
                        useCenter = false,
                        topLeft = Offset(reflectionInset, reflectionInset),
                        size = Size(
                            size.width - reflectionInset * 2f,
                            size.height - reflectionInset * 2f,
                        ),
                        style = Stroke(shortSide * 0.06f),
                    )
                }
                drawContent()

                // Shade and glow are stroked just inside the painted edge.
                val glowWidth = innerGlowWidth.toPx()
                // Half the stroke width is added so the stroke's outer edge lands inside the
                // border or top offset. For example, border 1dp, top 1dp, width 1dp at density 2
                // gives max(2, 2) + 1 = 3px.
                val glowInset = maxOf(borderWidth.toPx(), innerGlowTop.toPx()) + glowWidth / 2f

                // Drawn before the glow so the highlight stays on top.
                if (insetShadeColor != null && size.minDimension > glowInset * 4f) {
                    // The inset shrinks the drawing size, so the outline is rebuilt for the
                    // smaller box. This block runs only when the shorter side exceeds four insets,
                    // leaving room for the 3dp stroke. The matching negative inset in finally must
                    // run, or everything drawn later would stay shifted and shrunk.
                    drawContext.transform.inset(glowInset, glowInset, glowInset, glowInset)
                    try {
                        val innerOutline = shape.createOutline(size, layoutDirection, this)
                        drawOutline(
                            outline = innerOutline,
                            brush = Brush.verticalGradient(0f to insetShadeColor, 0.4f to Color.Transparent),
                            style = Stroke(3.dp.toPx()),
                        )
                    } finally {
                        // Undoes the inset above exactly, even if drawing throws.
                        drawContext.transform.inset(-glowInset, -glowInset, -glowInset, -glowInset)
                    }
                }

                // Needs the shorter side to exceed two insets so the inset box keeps a positive
                // size. If innerGlowColor or bottomRimColor is null, that end of the gradient is
                // transparent.
                if (innerGlowFollowsShape && glowWidth > 0f && size.minDimension > glowInset * 2f) {
                    drawContext.transform.inset(glowInset, glowInset, glowInset, glowInset)
                    try {
                        val innerOutline = shape.createOutline(size, layoutDirection, this)
                        drawOutline(
                            outline = innerOutline,
                            brush = Brush.verticalGradient(
                                0f to (innerGlowColor ?: Color.Transparent),
                                0.30f to (innerGlowColor?.copy(alpha = innerGlowColor.alpha * 0.35f) ?: Color.Transparent),
                                0.65f to Color.Transparent,
                                1f to (bottomRimColor ?: Color.Transparent),
                            ),
                            style = Stroke(glowWidth),
                        )
                    } finally {
                        // Restores the transform so the surface's outer bounds apply again.
                        drawContext.transform.inset(-glowInset, -glowInset, -glowInset, -glowInset)
                    }
                } else if (innerGlowColor != null && !innerGlowFollowsShape) {
                    val horizontalInset = innerGlowInset.toPx()
                    val top = innerGlowTop.toPx()
                    // The line is only drawn when the width exceeds both horizontal insets, so it
                    // never has a reversed or zero length.
                    if (size.width > horizontalInset * 2f) {
                        drawLine(
                            color = innerGlowColor,
                            start = Offset(horizontalInset, top),
                            end = Offset(size.width - horizontalInset, top),
                            strokeWidth = glowWidth,
                        )
                    }
                }
            }
        }
        m
    },
)

/** Provides the merged text style and the content color, both set to [contentColor], to [content]. */
@Composable
fun MillenniumStyledContent(
    textStyle: TextStyle,
    contentColor: Color,
    content: @Composable () -> Unit,
) {
    // The color is copied after merging, so contentColor overrides any color set in textStyle.
    CompositionLocalProvider(
        LocalTextStyle provides LocalTextStyle.current.merge(textStyle).copy(color = contentColor),
        LocalContentColor provides contentColor,
        content = content,
    )
}
