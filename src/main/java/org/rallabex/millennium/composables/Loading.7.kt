package org.rallabex.millennium.composables

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.sin
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumBevelBrush

@Composable
private fun MillenniumGelBarsLoader(
    modifier: Modifier = Modifier,
    size: Dp? = null,
    bars: Int = 5,
    color: Color? = null,
    animationMillis: Int? = null,
    contentDescription: String? = "Loading",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    val properties = theme.states.resolve(MillenniumControlState.Default)
    val gel = loadingGel(color = color, theme = properties)
    // Integer arithmetic: a theme duration of 600 ms gives 500 ms here.
    val progress = loopingPhase(
        millis = animationMillis ?: (properties.animationMillis * 5 / 6),
    )
    Canvas(
        modifier = modifier
            .size(size ?: properties.size)
            .loadingSemantics(progress = null, label = contentDescription)
            .alpha(properties.alpha),
    ) {
        // Divides by at least 4 so one or two bars stay narrow. With 5 bars the width is
        // minDimension / 9, and bars plus gaps take 8.2 bar widths, so they fit. If bars is zero
        // or negative, repeat draws nothing.
        val barWidth = this.size.minDimension / (bars * 1.8f).coerceAtLeast(4f)
        val gap = barWidth * 0.8f
        repeat(bars) { index ->
            val wave = (progress.value - index / bars.toFloat()).mod(1f)
            // The absolute sine peaks twice per cycle. Height stays between 38% and 96% of the
            // canvas, so a bar never vanishes or touches the edges.
            val height = this.size.height * (0.38f + 0.58f * sin(wave * PI.toFloat() * 2f).absoluteValue)
            val x = index * (barWidth + gap)
            drawRoundRect(
                brush = gel.brush,
                topLeft = Offset(x, (this.size.height - height) / 2f),
                size = Size(barWidth, height),
                cornerRadius = CornerRadius(barWidth / 2f, barWidth / 2f),
            )
        }
    }
}

@Composable
private fun MillenniumGelPulseLoader(
    modifier: Modifier = Modifier,
    size: Dp? = null,
    color: Color? = null,
    rings: Int = 3,
    animationMillis: Int? = null,
    contentDescription: String? = "Loading",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    val properties = theme.states.resolve(MillenniumControlState.Default)
    val gel = loadingGel(color = color, theme = properties)
    val progress = loopingPhase(
        millis = animationMillis ?: (properties.animationMillis * 3 / 2),
    )
    val resolvedSize = size ?: (properties.size + 16.dp)
    Canvas(
        modifier = modifier
            .size(resolvedSize)
            .loadingSemantics(progress = null, label = contentDescription)
            .alpha(properties.alpha),
    ) {
        val center = Offset(this.size.width / 2f, this.size.height / 2f)
        val maxRadius = this.size.minDimension * 0.5f
        repeat(rings) { ring ->
            val ringProgress = (progress.value - ring / rings.toFloat()).mod(1f)
            val radius = maxRadius * ringProgress
            drawCircle(gel.bottom.copy(alpha = (1f - ringProgress) * 0.65f), radius, center, style = Stroke(4.dp.toPx()))
            drawCircle(gel.top.copy(alpha = (1f - ringProgress) * 0.20f), radius * 0.82f, center, style = Stroke(3.dp.toPx()))
        }
        // The gel is drawn last, so it lies over the rings.
        drawRoundRect(gel.brush, Offset.Zero, this.size, CornerRadius(this.size.minDimension))
    }
}

@Composable
private fun MillenniumBevelSkeleton(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(8.dp),
    animationMillis: Int? = null,
    contentDescription: String? = null,
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    val properties = theme.states.resolve(MillenniumControlState.Default)
    val colors = MillenniumTheme.colors
    val progress = loopingPhase(
        millis = animationMillis ?: (properties.animationMillis * 3 / 2),
        easing = FastOutSlowInEasing,
    )
    Box(
        modifier = modifier
            .then(if (contentDescription != null) Modifier.loadingSemantics(progress = null, label = contentDescription) else Modifier)
            .clip(shape)
            .background(millenniumBevelBrush(colors = colors))
            .drawWithContent {
                // Content is drawn first so the shimmer band sits on top of it.
                drawContent()

                val shimmerWidth = size.width * 0.32f
                val travel = size.width + shimmerWidth * 2f
                // The band starts fully off the left edge and ends fully off the right. For a
                // width of 100, shimmerWidth is 32, travel is 164, and start moves from -32 to
                // 132.
                val start = -shimmerWidth + travel * progress.value
                drawRect(
                    brush = Brush.linearGradient(
                        colors = listOf(Color.Transparent, colors.highlight.copy(alpha = 0.8f), Color.Transparent),
                        start = Offset(start, 0f),
                        end = Offset(start + shimmerWidth, size.height),
                    ),
                )
            }
            .alpha(properties.alpha),
    )
}

@Preview
@Composable
private fun MillenniumLoadingPreview() {
    MillenniumPreview @Composable {
        Row(horizontalArrangement = Arrangement.spacedBy(18.dp)) {
            MillenniumBarsLoader()
            MillenniumPulseLoader()
            MillenniumSkeleton(modifier = Modifier.width(120.dp).height(54.dp))
        }
    }
}
