/*
 * Turns a control's interaction state into animated hover and press overlays painted behind its
 * content, and supplies enamel gradient stops and a hand-pointer modifier.
 * millenniumInteractionLevels maps the state to hover and press targets, and
 * millenniumInteractionSurface animates toward those targets. It then paints a shape-filled
 * gradient and an inset rim stroke before drawing the content.
 */
package org.rallabex.millennium.theme

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp

/**
 * Returns hover to press targets: hovered and focused give full hover, pressed gives full press,
 * and every other state gives no overlay.
 */
internal fun millenniumInteractionLevels(state: MillenniumControlState): Pair<Float, Float> =
    when (state) {
        MillenniumControlState.Hovered,
        MillenniumControlState.Focused,
            -> 1f to 0f

        MillenniumControlState.Pressed -> 0f to 1f
        else -> 0f to 0f
    }

@Composable
internal fun Modifier.millenniumInteractionSurface(
    state: MillenniumControlState,
    shape: Shape,
    tint: Color = MillenniumTheme.colors.accent,
    animationMillis: Int = 120,
): Modifier {
    // Each level animates on its own, so going from hovered to pressed fades hover out while press
    // fades in over animationMillis.
    val (hoverTarget, pressTarget) = millenniumInteractionLevels(state)
    val hover = animateFloatAsState(
        targetValue = hoverTarget,
        animationSpec = tween(animationMillis),
    )
    val press = animateFloatAsState(
        targetValue = pressTarget,
        animationSpec = tween(animationMillis),
    )
    return drawWithCache {
        // Every alpha is scaled by the animated levels, so at zero both brushes are fully
        // transparent.
        val fill = Brush.verticalGradient(
            0f to Color.White.copy(alpha = 0.20f * hover.value),
            0.18f to Color.White.copy(alpha = 0.08f * hover.value),
            0.45f to Color.Black.copy(alpha = 0.16f * press.value),
            0.70f to tint.copy(alpha = 0.08f * hover.value + 0.08f * press.value),
            1f to tint.copy(alpha = 0.20f * hover.value + 0.12f * press.value),
        )
        val rim = Brush.verticalGradient(
            0f to if (press.value > hover.value) {
                Color.Black.copy(alpha = 0.42f * press.value)
            } else {
                Color.White.copy(alpha = 0.65f * hover.value)
            },
            0.48f to tint.copy(alpha = 0.50f * hover.value + 0.35f * press.value),
            1f to Color.White.copy(alpha = 0.18f * hover.value + 0.55f * press.value),
        )
        val shapeOutline = shape.createOutline(size, layoutDirection, this)
        onDrawWithContent {
            // When both levels are zero, the overlay is skipped and only the content is drawn.
            if (hover.value > 0f || press.value > 0f) {
                drawOutline(outline = shapeOutline, brush = fill)
                val strokePx = 1.dp.toPx()
                // The rim is drawn only when the smaller side exceeds four strokes; at density 2,
                // a 1dp stroke is 2px, so both sides must exceed 8px.
                if (size.minDimension > strokePx * 4f) {
                    // The inset keeps the centered stroke inside the bounds, and the outline is
                    // rebuilt for the inset area. The finally block undoes the inset so the
                    // content is not shifted.
                    drawContext.transform.inset(strokePx, strokePx, strokePx, strokePx)
                    try {
                        drawOutline(
                            outline = shape.createOutline(size, layoutDirection, this),
                            brush = rim,
                            style = Stroke(width = strokePx),
                        )
                    } finally {
                        drawContext.transform.inset(-strokePx, -strokePx, -strokePx, -strokePx)
                    }
                }
            }
            // Content is drawn after the overlay, so the overlay sits underneath it.
            drawContent()
        }
    }
}

internal fun millenniumQuietEnamelStops(
    colors: MillenniumColors,
    pressed: Boolean,
): List<Pair<Float, Color>> {
    // Idle, the top takes 0.06 of the accent and the bottom 0.20. Pressed, these become 0.22 and
    // 0.12, and the stops are reversed so the darker inset color sits at the top.
    val top = lerp(colors.raised, colors.accent, if (pressed) 0.22f else 0.06f)
    val middle = lerp(colors.surface, colors.accent, if (pressed) 0.16f else 0.10f)
    val bottom = lerp(colors.inset, colors.accent, if (pressed) 0.12f else 0.20f)
    return if (pressed) {
        listOf(
            0f to bottom,
            0.35f to middle,
            1f to top,
        )
    } else {
        // The middle and bottom colors change sharply between 0.46 and 0.49, giving a hard edge
        // near the center.
        listOf(
            0f to top,
            0.46f to middle,
            0.49f to bottom,
            1f to middle,
        )
    }
}

/** Shows the hand pointer over an actionable element while [enabled]. */
fun Modifier.millenniumActionPointer(enabled: Boolean = true): Modifier =
    if (enabled) pointerHoverIcon(PointerIcon.Hand) else this
