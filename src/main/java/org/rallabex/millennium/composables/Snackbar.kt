/*
 * Shows one snackbar at a time from a host state, animating it in and out and dismissing it once
 * its duration has passed. `defaultMillenniumSnackbarTheme` supplies fallback sizes and timing.
 * The host reads `hostState.currentSnackbarData` on each recomposition and remembers the last
 * non-null value so the exit animation can keep drawing it. Every visual setting comes from the
 * explicit argument first, then the theme properties, and for colors and background finally
 * `MillenniumTheme.colors`. The message takes the remaining width, and an optional action label
 * becomes a quiet button.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumPanelBrush
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Sets only dimensions and a 200 ms animation, leaving background, colors and glow to the
 * properties constructor's defaults; the host falls back to theme colors for any of those that are
 * null.
 */
fun defaultMillenniumSnackbarTheme(): MillenniumSnackbarTheme {
    return MillenniumSnackbarTheme(
        MillenniumSnackbarThemeProperties(
            shape = RoundedCornerShape(12.dp),
            margin = PaddingValues(
                horizontal = 16.dp,
                vertical = 10.dp,
            ),
            contentPadding = PaddingValues(
                horizontal = 16.dp,
                vertical = 12.dp,
            ),
            borderWidth = 1.dp,
            shadowElevation = 10.dp,
            maxWidth = 600.dp,
            actionSpacing = 12.dp,
            animationMillis = 200,
        )
    )
}

/**
 * Each nullable parameter, when non-null, overrides the matching property of `theme`, so passing
 * null means "use the theme".
 */
@Composable
fun MillenniumSnackbarHost(
    hostState: MillenniumSnackbarHostState,
    modifier: Modifier = Modifier,
    background: Brush? = null,
    foreground: Color? = null,
    actionForeground: Color? = null,
    shape: Shape? = null,
    margin: PaddingValues? = null,
    contentPadding: PaddingValues? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    shadowElevation: Dp? = null,
    innerGlowColor: Color? = null,
    maxWidth: Dp? = null,
    actionSpacing: Dp? = null,
    animationMillis: Int? = null,
    theme: MillenniumSnackbarTheme = MillenniumTheme.snackbarTheme,
) {
    val currentData = hostState.currentSnackbarData
    // Keeps the last shown data so the exit animation still has content to draw.
    var displayData by remember {
        mutableStateOf<MillenniumSnackbarData?>(null)
    }

    // Only non-null data is written, so when the host state clears, `displayData` still holds the
    // previous snackbar while the exit animation runs.
    if (currentData != null) {
        displayData = currentData
    }

    // Visibility follows the live host state, not `displayData`, so clearing the state starts the
    // exit animation.
    val visible = currentData != null
    val properties = theme.properties
    val resolvedAnimationMillis =
        animationMillis ?: properties.animationMillis
    // The exit takes 75% of the enter time, with a floor of 120 ms: 200 gives 150, while 100 gives
    // 75, which is raised to 120.
    val exitAnimationMillis =
        (resolvedAnimationMillis * 0.75f)
            .toInt()
            .coerceAtLeast(
                minimumValue = 120
            )
    // The effect is keyed on the data object, so new data cancels the old timer and starts a fresh
    // one. When the data becomes null, this block leaves composition and its timer is cancelled.
    currentData?.let { data ->
        LaunchedEffect(data) {
            // An indefinite snackbar is never auto-dismissed here and stays until something else
            // clears the host state.
            if (data.duration != MillenniumSnackbarDuration.Indefinite) {
                delay(data.duration.millis)
                data.dismiss()
            }
        }
    }
    val colors = MillenniumTheme.colors

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // On enter, the fade uses a tween of `resolvedAnimationMillis`, but the slide and scale
        // use springs, so their timing ignores that value. The snackbar rises from half its height
        // below and grows from 0.92 scale, anchored at its bottom center. On exit, all three parts
        // use `exitAnimationMillis` tweens, dropping half its height and shrinking to 0.95.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(
                animationSpec = tween(
                    durationMillis = resolvedAnimationMillis,
                    easing = FastOutSlowInEasing,
                )
            ) + slideInVertically(
                animationSpec = spring(
                    dampingRatio = 0.72f,
                    stiffness = 400f,
                ),
                initialOffsetY = { fullHeight ->
                    fullHeight / 2
                },
            ) + scaleIn(
                animationSpec = spring(
                    dampingRatio = 0.72f,
                    stiffness = 400f,
                ),
                initialScale = 0.92f,
                transformOrigin = TransformOrigin(
                    0.5f,
                    1f,
                ),
            ),
            exit = fadeOut(
                animationSpec = tween(
                    durationMillis = exitAnimationMillis,
                    easing = FastOutLinearInEasing,
                )
            ) + slideOutVertically(
                animationSpec = tween(
                    durationMillis = exitAnimationMillis,
                    easing = FastOutLinearInEasing,
                ),
                targetOffsetY = { fullHeight ->
                    fullHeight / 2
                },
            ) + scaleOut(
                animationSpec = tween(
                    durationMillis = exitAnimationMillis,
                    easing = FastOutLinearInEasing,
                ),
                targetScale = 0.95f,
                transformOrigin = TransformOrigin(
                    0.5f,
                    1f,
                ),
            ),
        ) {
            // `displayData` is null only if no snackbar has ever been shown, and then nothing is
            // drawn.
            val data = displayData
                ?: return@AnimatedVisibility

            val resolvedMaxWidth = maxWidth ?: properties.maxWidth
            val resolvedMargin = margin ?: properties.margin

            // The width cap comes before the margin, so the margin counts inside the cap: 600 dp
            // minus 16 dp on each side leaves a surface of at most 568 dp. The polite live region
            // lets accessibility services announce a new message without interrupting.
            val snackbarModifier = Modifier
                .widthIn(max = resolvedMaxWidth)
                .padding(resolvedMargin)
                .semantics(mergeDescendants = false) {
                    liveRegion = LiveRegionMode.Polite
                }

            // An explicit brush wins, then the theme's brush, then a panel brush built from the
            // current colors.
            val resolvedBackground =
                background
                    ?: properties.background
                    ?: millenniumPanelBrush(colors)

            val resolvedShape =
                shape
                    ?: properties.shape

            val resolvedBorderColor =
                borderColor
                    ?: properties.borderColor
                    ?: colors.border

            val resolvedBorderWidth =
                borderWidth
                    ?: properties.borderWidth

            val resolvedShadowElevation =
                shadowElevation
                    ?: properties.shadowElevation

            // With no explicit or themed glow, the theme highlight is used at 40% opacity.
            val resolvedInnerGlowColor =
                innerGlowColor
                    ?: properties.innerGlowColor
                    ?: colors.highlight.copy(alpha = 0.40f)

            // The surface comes after the margin padding, so the background, border and shadow sit
            // inside the margin.
            val finalModifier = snackbarModifier.millenniumSurface(
                background = resolvedBackground,
                shape = resolvedShape,
                borderColor = resolvedBorderColor,
                borderWidth = resolvedBorderWidth,
                shadowElevation = resolvedShadowElevation,
                innerGlowColor = resolvedInnerGlowColor,
            )
            // Content padding is added after the surface, so it insets the text from the border.
            // The spacing only appears between the message and the action when both are present.
            Row(
                modifier = finalModifier.padding(
                    contentPadding ?: properties.contentPadding
                ),
                horizontalArrangement = Arrangement.spacedBy(
                    actionSpacing ?: properties.actionSpacing
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A weight of 1 gives the message all the width the action does not use, which
                // pushes the action to the end.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    MillenniumText(
                        text = data.message,
                        color = foreground ?: properties.foreground ?: colors.text,
                    )
                }

                // Without an action label, no button is composed and the row holds only the
                // message.
                data.actionLabel?.let { label ->
                    MillenniumButton(
                        onClick = { data.performAction() },
                        style = MillenniumButtonStyle.Quiet,
                    ) {
                        MillenniumText(
                            text = label,
                            color = actionForeground ?: properties.actionForeground ?: colors.accent,
                        )
                    }
                }
            }
        }
    }
}
