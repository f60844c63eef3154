/*
 * Shared pieces for the loading indicators: a default theme, gel colors, a looping animation
 * phase, accessibility semantics, a wrap helper, a bevelled linear track and a gloss overlay.
 * Colors are picked in the order explicit argument, then theme color, then the current accent gel.
 * A caller can feed the 0-to-1 phase from loopingPhase through wrap01 to keep offset positions
 * inside one cycle. LinearTrack sizes the bar, attaches progress semantics, draws the bevelled
 * surface and then applies the theme alpha to whatever content it hosts.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumSurface
import kotlin.math.floor
import kotlin.math.roundToInt

// Same properties in every state; only the disabled state is faded.
fun defaultMillenniumLoadingTheme(): MillenniumLoadingTheme {
    // One property set is shared by all seven state slots, so changing a size or timing here
    // changes it everywhere at once.
    val base = MillenniumLoadingThemeProperties(
        size = 40.dp,
        thickness = 6.dp,
        linearHeight = 12.dp,
        animationMillis = 1300,
        stripeWidth = 8.dp,
        segmentCount = 10,
        segmentSpacing = 4.dp,
    )
    return MillenniumLoadingTheme(
        MillenniumControlStateProperty(
            base,
            base,
            base,
            base,
            base.copy(alpha = 0.45f),
            base,
            base,
        )
    )
}

/**
 * Gel colors for the moving pieces: an explicit [color] (or the theme's color) lightened towards
 * white at the top, otherwise the accent gel of the current colors.
 */
@Composable
internal fun loadingGel(color: Color?, theme: MillenniumLoadingThemeProperties): LoadingGel {
    val colors = MillenniumTheme.colors
    // The explicit argument wins over the theme's color. The accent colors are used only when both
    // are null.
    val color = color ?: theme.color
    return if (color != null) {
        LoadingGel(
            top = lerp(color, Color.White, 0.28f),
            bottom = color,
        )
    } else {
        LoadingGel(top = colors.accentTop, bottom = colors.accentBottom)
    }
}

/**
 * Endlessly repeating phase from 0 to 1, one cycle every [millis] milliseconds.
 */
@Composable
internal fun loopingPhase(millis: Int, easing: Easing = LinearEasing): State<Float> {
    // The transition is remembered at the call site, so each indicator runs its own clock. The
    // label only names it for tooling.
    val transition = rememberInfiniteTransition("millennium-loading")
    // With infiniteRepeatable's default restart mode, the value jumps from 1 straight back to 0
    // instead of reversing. Drawing code should therefore treat the phase as cyclic.
    return transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec =
            infiniteRepeatable(animation = tween(durationMillis = millis, easing = easing)),
        label = "phase",
    )
}

internal fun Modifier.loadingSemantics(progress: Float?, label: String?): Modifier = semantics {
    if (progress == null) {
        // Without a progress value, the node reports an indeterminate range. A content description
        // is set only when a label is given.
        progressBarRangeInfo = ProgressBarRangeInfo.Indeterminate
        if (label != null) this.contentDescription = label
    } else {
        // The range value is clamped, but the fallback text uses the raw number. For example,
        // 0.456 reads "46%", while 1.2 reports 1.0 as the value but reads "120%".
        progressBarRangeInfo = ProgressBarRangeInfo(progress.coerceIn(0f, 1f), 0f..1f)
        this.contentDescription = label ?: "${(progress * 100).roundToInt()}%"
    }
}

// Fractional part, wrapped into [0, 1) also for negative values.
internal fun wrap01(value: Float): Float = value - floor(value)

/**
 * Holds the bar's children. The caller's modifier comes first and the box always fills the width.
 * Alpha is last in the chain, so it applies to the content drawn inside the surface.
 */
@Composable
internal fun LinearTrack(
    modifier: Modifier,
    height: Dp,
    shape: Shape,
    alpha: Float,
    progress: Float?,
    label: String?,
    content: @Composable BoxScope.() -> Unit,
) {
    val colors = MillenniumTheme.colors
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(height)
                .loadingSemantics(progress, label)
                .millenniumSurface(
                    background = millenniumBevelBrush(colors),
                    shape = shape,
                    borderColor = colors.border,
                    borderWidth = 1.dp,
                    innerGlowColor = colors.highlight.copy(alpha = 0.45f),
                    shadowColor = colors.highlight.copy(alpha = 0.30f),
                )
                .alpha(alpha),
        content = content,
    )
}

// Glossy highlight over the upper half, fading out towards the middle.
internal fun DrawScope.glossBand(color: Color = Color.White) {
    // The repeated 0.5 stop makes a hard edge. Alpha falls from 0.38 to 0.06 over the upper half
    // and then cuts to transparent across the whole draw area.
    drawRect(
        brush =
            Brush.verticalGradient(
                0f to color.copy(alpha = .38f),
                .5f to color.copy(alpha = .06f),
                .5f to Color.Transparent,
                1f to Color.Transparent,
            )
    )
}
