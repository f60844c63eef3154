package org.rallabex.millennium.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumTheme
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A glass orb with a light wave sweeping around it.
 */
@Composable
fun MillenniumOrbSpinner(
    modifier: Modifier = Modifier,
    size: Dp? = null,
    color: Color? = null,
    animationMillis: Int? = null,
    contentDescription: String? = "Loading",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    val props = theme.states.resolve(MillenniumControlState.Default)
    val gel = loadingGel(color, props)
    val phase = loopingPhase(animationMillis ?: props.animationMillis)
    Canvas(
        modifier
            .size(size ?: props.size + 8.dp)
            .loadingSemantics(progress = null, label = contentDescription)
            .alpha(props.alpha),
    ) {
        val radius = this.size.minDimension / 2f
        val sphere = Offset(center.x, center.y - radius * 0.06f)
        drawLoadingSphere(gel, sphere, radius)

        // Light travels along an arc of the sphere; brightness peaks in the middle of the arc and pulses with the phase.
        val latBands = 13
        val segments = 64
        val fill = sqrt(this.size.width * this.size.height).toInt()
        val dots = ArrayList<Offset>(latBands * segments + fill)
        val sizes = ArrayList<Float>(latBands * segments + fill)
        val intensities = ArrayList<Float>(latBands * segments + fill)

        val arcCenter = PI.toFloat() * 1.25f + 2f * PI.toFloat() * phase.value // Middle of the lit arc, turning with the phase
        val arcSpan = PI.toFloat() * 1.4f
        // Pulses five times per loop, starting at 0 when phase is 0, since sin(-π/2) is -1.
        val lightWave = (sin(phase.value * 2f * PI.toFloat() * 5f - PI.toFloat() / 2f) + 1f) / 2f
        for (b in 0 until latBands) {
            // Dividing by latBands - 1 puts the first band at 0 and the last at exactly π.
            val lat = b.toFloat() / (latBands - 1) * PI.toFloat()
            val sinLat = sin(lat)
            for (s in 0 until segments) {
                val lon = 2f * PI.toFloat() * s / segments
                // Activity is 1 at arcCenter and 0 at 0.7π either side; squaring narrows the peak.
                var activity = (cos((lon - arcCenter) * (2f * PI.toFloat() / arcSpan)) + 1f) / 2f
                activity *= activity
                // Scales activity by 0.45 to 0.95 as lightWave pulses.
                activity *= 0.45f + 0.5f * lightWave
                val nx = sinLat * cos(lon)
                val depthOffset = cos(lon / 2f) * sinLat
                val ny = depthOffset
                val nz = cos(lat)
                // Projects a point on the unit sphere onto the canvas, tilted slightly towards the viewer.
                fun ndc(ax: Float, ay: Float, az: Float): Offset {
                    val x = sphere.x + ax * radius
                    val y = sphere.y - az * radius * 0.9f + ay * radius * 0.1f
                    return Offset(x, y)
                }
                dots.add(ndc(nx, ny, nz))
                sizes.add(radius * (0.075f + 0.06f * activity))
                intensities.add(activity)
            }
        }
        specularFill(center, radius, sphere, dots, sizes, intensities, this.size.minDimension, ringColor = gel.body)
    }
}

/**
 * Spoke spinner, a configurable number of gel spokes fading according to angle.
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
    val props = theme.states.resolve(MillenniumControlState.Default)
    val gel = loadingGel(color, props)
    // Integer division here: 1200 ms becomes 900 ms; the dots loader's 2 / 3 gives 800 ms.
    val phase = loopingPhase(animationMillis ?: props.animationMillis * 3 / 4)
    Canvas(
        modifier
            .size(size ?: props.size - 8.dp)
            .loadingSemantics(progress = null, label = contentDescription)
            .alpha(props.alpha),
    ) {
        val outer = this.size.minDimension / 2f
        val inner = outer * 0.5f
        val ring = (outer + inner) / 2f
        // The % maps a phase of exactly 1 back to spoke 0; spokes must be positive, since % 0
        // throws ArithmeticException before the loop.
        val head = floor(phase.value * spokes).toInt() % spokes
        for (i in 0 until spokes) {
            // The -π/2 term puts spoke 0 at the top.
            val angle = 2f * PI.toFloat() * i / spokes - PI.toFloat() / 2f
            // mod is never negative, so spokes just behind head stay near 1: head 0, i 11, spokes
            // 12 gives back 11/12; head itself gives 1.
            val back = 1f - (head - i).mod(spokes).toFloat() / spokes // 1 for the leading spoke, lower for the ones trailing it
            val color = lerp(gel.mid, gel.body, back)
            val alpha = 0.22f + 0.78f * back
            spinnerDroplet(
                center = Offset(center.x + cos(angle) * ring, center.y + sin(angle) * ring),
                radius = this.size.minDimension / 2f * (0.035f + 0.065f * back),
                color = color,
                roundness = 0.8f,
                alpha = alpha,
                glow = alpha * alpha,
            )
        }
    }
}

/**
 * A row of gel droplets that rise and fall in turn.
 */
@Composable
fun MillenniumDotsLoader(
    modifier: Modifier = Modifier,
    dotSize: Dp = 12.dp,
    count: Int = 3,
    color: Color? = null,
    animationMillis: Int? = null,
    contentDescription: String? = "Loading",
    theme: MillenniumLoadingTheme = MillenniumTheme.loadingTheme,
) {
    val props = theme.states.resolve(MillenniumControlState.Default)
    val gel = loadingGel(color, props)
    val phase = loopingPhase(animationMillis ?: props.animationMillis * 2 / 3)
    val gap = dotSize * 0.6f
    // Three 12 dp dots with 7.2 dp gaps give 50.4 dp.
    val totalWidth = dotSize * count + gap * (count - 1)
    Canvas(
        modifier
            .size(width = totalWidth, height = dotSize * 2.2f)
            .loadingSemantics(progress = null, label = contentDescription)
            .alpha(props.alpha),
    ) {
        val radius = dotSize.toPx() / 2f
        for (i in 0 until count) {
            // Kotlin's % keeps the sign of a negative dividend, so adding 1 and taking % again
            // keeps local in [0, 1): phase 0.1, i 2, count 3 gives -0.567, then 0.433.
            val local = ((phase.value - i.toFloat() / count) % 1f + 1f) % 1f // Each droplet lags behind the previous one
            val lift = sin(local * 2f * PI.toFloat())
            // Rise saturates at 1 once lift passes 0.625, so the droplet pauses at the top.
            val rise = (lift.coerceAtLeast(0f) * 1.6f).coerceAtMost(1f)
            // Spring is 0 while rising and up to 0.45 at the bottom of the swing.
            val spring = -lift.coerceAtMost(0f) * 0.45f
            val cx = radius + i * (radius * 2f + gap.toPx())
            spinnerDroplet(Offset(cx, center.y - radius * rise), radius, gel.body, roundness = 0.72f + 0.14f * spring, alpha = 0.55f + 0.45f * rise, glow = rise * rise)
        }
    }
}
