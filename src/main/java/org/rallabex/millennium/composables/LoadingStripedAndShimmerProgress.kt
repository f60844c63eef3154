/*
 * Draws two linear progress bars inside LinearTrack: a striped bar that can be determinate or
 * indeterminate, and a shimmer bar that is always determinate. Each resolves the theme's
 * default-state properties and gel, springs a clamped fill fraction and drives a looping phase.
 * The fill Box is sized with fillMaxWidth(fraction) and clipped to the bar shape, and its
 * drawWithContent lambda paints the moving pattern from the phase. LinearTrack receives the raw
 * progress, null included, and the description, not the animated fraction.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.unit.Dp
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumTheme

/**
 * Diagonal candy-cane progress bar. [progress] = `null` gives an indeterminate
 * bar scrolling the stripes end-to-end; a value in 0..1 fills a determinate
 * bar with the candy-cane sweeping inside the filled part.
 */
@Composable
public fun MillenniumStripedProgress(
  modifier: Modifier = Modifier,
  progress: Float? = null,
  height: Dp? = null,
  color: Color? = null,
  shape: Shape? = null,
  stripeWidth: Dp? = null,
  animationMillis: Int? = null,
  contentDescription: String? = "Progress",
  theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
  val props = theme.states.resolve(MillenniumControlState.Default)
  val tone = loadingGel(color, props)
  // RoundedCornerShape(50) rounds each corner by 50 percent, which gives pill-shaped ends, and the
  // same shape clips the fill.
  val barShape = shape ?: RoundedCornerShape(50)
  // A null progress animates to 1, so the indeterminate bar fills the whole track. Out-of-range
  // values are clamped to 0..1.
  val fraction by animateFloatAsState(
    targetValue = (progress ?: 1f).coerceIn(0f, 1f),
    animationSpec = spring(dampingRatio = 0.8f, stiffness = 400f),
  )
  // By default the stripes loop in half the theme's animation time.
  val phase by loopingPhase(animationMillis ?: props.animationMillis / 2)
  // This value is captured by the draw lambda, which converts it to pixels on each draw.
  val resolvedStripeWidth = stripeWidth ?: props.stripeWidth

  LinearTrack(
    modifier = modifier,
    height = height ?: props.linearHeight,
    shape = barShape,
    alpha = props.alpha,
    progress = progress,
    label = contentDescription,
  ) {
    // The fill is only as wide as the filled part, so the stripe pattern is laid out across the
    // fill rather than the whole track.
    Box(
      modifier =
        Modifier
          .fillMaxWidth(fraction)
          .fillMaxHeight()
          .clip(barShape)
          .drawWithContent {
            // This Box has no children or background, so everything visible comes from the
            // clipRect block below.
            drawContent()
            val width = size.width
            val barHeight = size.height
            // One stripe plus one gap of the same width makes up a step. The guard below also
            // prevents an endless loop, since `x += spacing` never advances when spacing is 0.
            val spacing = resolvedStripeWidth.toPx() * 2f
            if (width <= 0f || barHeight <= 0f || spacing <= 0f) return@drawWithContent

            // Two interleaved slant families across the full diagonal so the
            // candy-cane stays seamless at any fill width or phase.
            val band = barHeight * 0.82f
            // A slant starting at `left` spans `left` to `left + barHeight + band`. For example,
            // with width 100 and height 10, the band is 8.2 and the window is 118.2. Overshoot
            // past the width is cut off by `clipRect`.
            val window = width + barHeight + band

            // One slanted stripe: a parallelogram leaning across the bar height.
            fun slant(path: Path, left: Float) {
              // The slant starts at its bottom-left corner. It leans right by barHeight from
              // bottom to top, and each of its edges is band wide horizontally.
              path.moveTo(left, barHeight)
              path.lineTo(left + barHeight, 0f)
              path.lineTo(left + barHeight + band, 0f)
              path.lineTo(left + band, barHeight)
              path.close()
            }

            clipRect(0f, 0f, width, barHeight) {
              // The gel brush is the base colour, which shows wherever no slant covers it.
              drawRect(tone.brush)
              val first = Path()
              // Starting at `-barHeight - band` puts the first slant's right edge at 0 when the
              // phase is 0. Even indices only, so this family steps two spacings at a time, and a
              // loop moves it by its own period of two spacings.
              var x = -barHeight - band + spacing * 2f * phase
              var index = 0
              while (x < window) {
                if (index % 2 == 0) slant(first, x)
                x += spacing
                index++
              }
              // The whole family is built into one Path, so it is painted with a single drawPath
              // in the gel's bottom colour.
              drawPath(first, tone.bottom)
              val second = Path()
              // This family is offset by one spacing from the first, so it fills the odd slots and
              // `bottom` and `top` stripes alternate.
              x = -barHeight - band + spacing * (2f * phase - 1f)
              index = 0
              while (x < window) {
                if (index % 2 == 0) slant(second, x)
                x += spacing
                index++
              }
              // Drawn last, so the top-coloured stripes paint over the bottom-coloured ones
              // wherever the two overlap.
              drawPath(second, tone.top)
            }
          },
    )
  }
}

/**
 * Shimmer progress bar: a calm tone with a soft light band glossing across a
 * determinate [progress] fill.
 */
@Composable
public fun MillenniumShimmerProgress(
  progress: Float,
  modifier: Modifier = Modifier,
  height: Dp? = null,
  color: Color? = null,
  shape: Shape? = null,
  animationMillis: Int? = null,
  contentDescription: String? = "Progress",
  theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
  val props = theme.states.resolve(MillenniumControlState.Default)
  val tone = loadingGel(color, props)
  val barShape = shape ?: RoundedCornerShape(50)
  // progress is non-null here, so the fill always follows the caller's value. It uses the same
  // spring as the striped bar.
  val fraction by animateFloatAsState(
    targetValue = progress.coerceIn(0f, 1f),
    animationSpec = spring(dampingRatio = 0.8f, stiffness = 400f),
  )
  // By default the shimmer runs at 1.5 times the theme duration, with easing.
  val phase by loopingPhase(animationMillis ?: (props.animationMillis * 3 / 2), FastOutSlowInEasing)

  LinearTrack(
    modifier = modifier,
    height = height ?: props.linearHeight,
    shape = barShape,
    alpha = props.alpha,
    progress = progress,
    label = contentDescription,
  ) {
    // Unlike the striped fill, this one paints the gel as a background, so drawContent lays down
    // the gel and the light band goes on top of it.
    Box(
      modifier =
        Modifier
          .fillMaxWidth(fraction)
          .fillMaxHeight()
          .clip(barShape)
          .background(tone.brush)
          .drawWithContent {
            drawContent()
            val width = size.width
            // A fraction of 0 gives zero width, and then nothing is drawn.
            if (width <= 0f) return@drawWithContent
            // The band is 32 percent of the current fill width, so it narrows as the fill shrinks.
            val bandWidth = width * 0.32f
            // The band travels from fully left of the fill to fully right of it. For a width of
            // 200, `bandWidth` is 64 and `start` runs from -64 to 200.
            val start = -bandWidth + (width + bandWidth) * phase
            // The colour stops fade from transparent to tone.top at the band's centre and back
            // again. Outside startX..endX the clamped gradient stays transparent, so although the
            // rect covers the whole fill, only the band tints it.
            drawRect(
              brush =
                Brush.horizontalGradient(
                  colorStops =
                    *arrayOf(
                      0f to Color.Transparent,
                      0.5f to tone.top,
                      1f to Color.Transparent,
                    ),
                  startX = start,
                  endX = start + bandWidth,
                ),
              size = Size(width, size.height),
            )
          },
    )
  }
}
