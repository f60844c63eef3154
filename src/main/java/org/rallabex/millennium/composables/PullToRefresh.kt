/*
 * Wraps content in a box that turns leftover downward user scroll into a pull distance, and on
 * release starts a refresh if that distance reached the threshold. Drag deltas are scaled by a
 * resistance factor, capped at the maximum pull and held in an Animatable in pixels. On release
 * the distance always springs back to zero. The indicator pill floats over the content, moves down
 * with the pull and stays visible while the caller's isRefreshing is true. Each styling argument
 * falls back to the theme properties and then, for colors and brushes, to the current palette.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumPanelBrush
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Background, border color and inner glow are not passed here; the box treats a null in those
 * properties as a cue to use palette-derived values.
 */
fun defaultMillenniumPullToRefreshTheme(): MillenniumPullToRefreshTheme = MillenniumPullToRefreshTheme(
    properties = MillenniumPullToRefreshThemeProperties(
        threshold = 64.dp,
        maxPull = 120.dp,
        pullResistance = 0.5f,
        indicatorShape = RoundedCornerShape(50),
        indicatorBorderWidth = 1.dp,
        indicatorShadowElevation = 8.dp,
        indicatorPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
        indicatorWidth = 96.dp,
        indicatorTopPadding = 10.dp,
    ),
)

@Composable
fun MillenniumPullToRefreshBox(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    threshold: Dp? = null,
    maxPull: Dp? = null,
    pullResistance: Float? = null,
    indicatorShape: Shape? = null,
    indicatorBackground: Brush? = null,
    indicatorBorderColor: Color? = null,
    indicatorBorderWidth: Dp? = null,
    indicatorShadowElevation: Dp? = null,
    indicatorInnerGlowColor: Color? = null,
    indicatorPadding: PaddingValues? = null,
    indicatorWidth: Dp? = null,
    indicatorTopPadding: Dp? = null,
    theme: MillenniumPullToRefreshTheme = MillenniumTheme.pullToRefreshTheme,
    content: @Composable BoxScope.() -> Unit,
) {
    val properties = theme.properties
    val colors = MillenniumTheme.colors
    val density = LocalDensity.current
    // Dp values become pixels so they compare directly with scroll deltas; at density 2, for
    // example, 64.dp gives a threshold of 128px and 120.dp a cap of 240px.
    val thresholdPx = with(density) { (threshold ?: properties.threshold).toPx() }
    val maxPullPx = with(density) { (maxPull ?: properties.maxPull).toPx() }
    val resolvedResistance = pullResistance ?: properties.pullResistance
    val resolvedIndicatorTopPadding = indicatorTopPadding ?: properties.indicatorTopPadding
    // Reading pullOffset.value during composition makes the box recompose on every snap, so the
    // indicator follows the finger.
    val pullOffset = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // The connection is remembered without these values as keys, so these states let it read the
    // latest callback and refresh flag.
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    val currentIsRefreshing by rememberUpdatedState(isRefreshing)

    // Turns leftover downward user scroll into pull distance and refreshes on release past the threshold.
    val connection = remember(enabled, thresholdPx, maxPullPx, resolvedResistance) {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // Returning zero while disabled or refreshing passes the leftover scroll on to
                // ancestors, and the pull distance does not grow.
                if (!enabled || currentIsRefreshing) return Offset.Zero
                if (source != NestedScrollSource.UserInput) return Offset.Zero
                // Only downward leftover counts, which arises once the child content can scroll up
                // no further.
                if (available.y <= 0f) return Offset.Zero
                val current = pullOffset.value
                // With current 100px, a 40px delta and resistance 0.5, the new value is 120px,
                // below a 240px cap.
                val newValue = (current + available.y * resolvedResistance).coerceAtMost(maxPullPx)
                // onPostScroll is not suspending, so the snap is launched in the composition
                // scope, undispatched so that the next delta already reads the new value.
                scope.launch(start = CoroutineStart.UNDISPATCHED) { pullOffset.snapTo(newValue) }
                // The whole vertical delta is reported as consumed even though only part of it
                // became pull distance, so ancestors do not also scroll.
                return Offset(0f, available.y)
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                // For example, with a threshold of 128px, a 130px pull triggers onRefresh and a
                // 120px pull does not.
                val shouldRefresh = pullOffset.value >= thresholdPx
                if (shouldRefresh) {
                    currentOnRefresh()
                }
                // The spring-back is launched rather than awaited so the fling is not held up, and
                // returning zero leaves the whole velocity for the child to fling with.
                scope.launch { pullOffset.animateTo(0f, spring(dampingRatio = 0.72f, stiffness = Spring.StiffnessMediumLow)) }
                return Velocity.Zero
            }
        }
    }

    // The indicator also shows mid-pull before any refresh starts, and hides once the offset is
    // back at zero and refreshing has ended.
    val showIndicator = isRefreshing || pullOffset.value > 0f
    // While refreshing, the pull offset springs back to zero, so with 10.dp padding the pill rests
    // 20.dp below the top: 10.dp of offset plus 10.dp of padding.
    val indicatorExtraOffset = if (isRefreshing) resolvedIndicatorTopPadding else 0.dp

    Box(modifier = modifier.nestedScroll(connection)) {
        // Content is placed first so the indicator draws above it.
        content()
        AnimatedVisibility(
            visible = showIndicator,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = with(density) { pullOffset.value.toDp() } + indicatorExtraOffset)
                .padding(top = resolvedIndicatorTopPadding),
            enter = fadeIn(animationSpec = tween(150, easing = FastOutSlowInEasing), initialAlpha = 0f) +
                scaleIn(animationSpec = spring(dampingRatio = 0.65f, stiffness = Spring.StiffnessMedium), initialScale = 0.85f),
            exit = fadeOut(animationSpec = tween(130, easing = FastOutLinearInEasing), targetAlpha = 0f) +
                scaleOut(animationSpec = tween(130, easing = FastOutLinearInEasing), targetScale = 0.85f),
        ) {
            // Each styling value is taken from the argument first, then from the theme properties,
            // then from the palette where one applies.
            Box(
                modifier = Modifier.millenniumSurface(
                    background = indicatorBackground
                        ?: properties.indicatorBackground
                        ?: millenniumPanelBrush(colors),
                    shape = indicatorShape ?: properties.indicatorShape,
                    borderColor = indicatorBorderColor
                        ?: properties.indicatorBorderColor
                        ?: colors.border,
                    borderWidth = indicatorBorderWidth ?: properties.indicatorBorderWidth,
                    shadowElevation = indicatorShadowElevation ?: properties.indicatorShadowElevation,
                    innerGlowColor = indicatorInnerGlowColor
                        ?: properties.indicatorInnerGlowColor
                        ?: colors.highlight.copy(alpha = 0.40f),
                ).padding(indicatorPadding ?: properties.indicatorPadding),
            ) {
                // The progress bar is indeterminate and its width is fixed, so it does not reflect
                // how far the user has pulled.
                MillenniumIndeterminateProgress(
                    modifier = Modifier.width(indicatorWidth ?: properties.indicatorWidth),
                )
            }
        }
    }
}
