/*
 * Builds a themed modal bottom sheet on top of an unstyled sheet component. Each visual property
 * comes from an explicit argument first, then from the theme's Default-state properties, then from
 * the shared theme colors. The default theme factory fills a per-state property set with copies of
 * one rest set, changing a few values in some copies. Hover and press on the drag handle are
 * collected from one shared interaction source and passed to the handle's interaction surface. The
 * scrim fades in and out with durations derived from the resolved animation time.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.composeunstyled.DragIndication
import com.composeunstyled.ModalBottomSheetState
import com.composeunstyled.Scrim
import com.composeunstyled.Sheet
import com.composeunstyled.UnstyledModalBottomSheet

import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumPanelBrush
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Returns the theme used when no other is supplied: rounded top corners, a width cap of 640 dp, 24
 * dp padding and a 40 by 5 dp handle.
 */
fun defaultMillenniumModalBottomSheetTheme(): MillenniumModalBottomSheetTheme {
    // Every state entry starts from this set, so a value changed here changes all states that are
    // not overridden below.
    val rest = MillenniumModalBottomSheetThemeProperties(
        shape = RoundedCornerShape(18.dp, 18.dp),
        maximumWidth = 640.dp,
        contentPadding = PaddingValues(24.dp),
        contentSpacing = 16.dp,
        handleSize = DpSize(40.dp, 5.dp),
        borderWidth = 1.dp,
        shadowElevation = 12.dp,
        animationMillis = 220,
        alpha = 1f,
    )
    // The seven entries are positional, so their order must match MillenniumControlStateProperty's
    // constructor. The third and seventh widen the border to 2 dp, the fourth lowers elevation to
    // 8 dp, and the fifth drops alpha to 0.55.
    return MillenniumModalBottomSheetTheme(
        MillenniumControlStateProperty(
            rest,
            rest,
            rest.copy(borderWidth = 2.dp),
            rest.copy(shadowElevation = 8.dp),
            rest.copy(alpha = 0.55f),
            rest,
            rest.copy(borderWidth = 2.dp),
        ),
    )
}

/**
 * A null argument means "use the theme value", and a null theme colour means "use the palette
 * colour". Passing a value therefore always wins over both.
 */
@Composable
fun MillenniumModalBottomSheet(
    state: ModalBottomSheetState,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues? = null,
    background: Brush? = null,
    foreground: Color? = null,
    shape: Shape? = null,
    maximumWidth: Dp? = null,
    contentSpacing: Dp? = null,
    handleSize: DpSize? = null,
    handleColor: Color? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    shadowElevation: Dp? = null,
    innerGlowColor: Color? = null,
    scrimColor: Color? = null,
    animationMillis: Int? = null,
    alpha: Float? = null,
    theme: MillenniumModalBottomSheetTheme = MillenniumTheme.modalBottomSheetTheme,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = MillenniumTheme.colors
    // Remembered so the same source survives recomposition. DragIndication emits into it, and the
    // two collectors below read from it.
    val handleInteraction = remember { MutableInteractionSource() }
    val handleHovered by handleInteraction.collectIsHoveredAsState()
    val handlePressed by handleInteraction.collectIsPressedAsState()
    // Pressed is checked before hovered, so a press while the pointer hovers yields Pressed. With
    // neither active, the state is Default.
    val handleState = when {
        handlePressed -> MillenniumControlState.Pressed
        handleHovered -> MillenniumControlState.Hovered
        else -> MillenniumControlState.Default
    }
    // Sheet-wide properties are always resolved from the Default state, not from handleState.
    // Handle hover or press therefore never changes the sheet's border, shadow or alpha; it only
    // reaches the handle's interaction surface.
    val base = theme.states.resolve(MillenniumControlState.Default)
    // The default theme sets no background, so this falls through to the panel brush built from
    // the current colours.
    val resolvedBackground = background ?: base.background ?: millenniumPanelBrush(colors)
    val resolvedForeground = foreground ?: base.foreground ?: colors.text
    val resolvedHandleColor = handleColor ?: base.handleColor ?: colors.muted
    val resolvedBorderColor = borderColor ?: base.borderColor ?: colors.border
    // Without an argument or theme value, the glow is the highlight colour at 55 percent alpha.
    val resolvedInnerGlow = innerGlowColor ?: base.innerGlowColor ?: colors.highlight.copy(alpha = 0.55f)
    val resolvedScrim = scrimColor ?: base.scrimColor ?: colors.scrim
    val resolvedAnimation = animationMillis ?: base.animationMillis
    val resolvedShape = shape ?: base.shape

    // The exit fade lasts 80 percent of the enter time, but never less than 120 ms. For example,
    // 220 ms gives 176 ms, while 100 ms gives 80 ms, which is raised to 120 ms.
    UnstyledModalBottomSheet(
        state = state,
        scrim = {
            Scrim(
                modifier = Modifier.millenniumActionPointer(),
                color = resolvedScrim,
                enter = fadeIn(tween(resolvedAnimation, easing = FastOutSlowInEasing)),
                exit = fadeOut(
                    tween(
                        (resolvedAnimation * 0.8f).toInt().coerceAtLeast(120),
                        easing = FastOutLinearInEasing,
                    ),
                ),
            )
        },
    ) {
        // The full-width box centres the sheet horizontally when the width cap is narrower than
        // the screen.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            // widthIn comes before fillMaxWidth, so the fill stops at the cap. The caller's
            // modifier is applied first, and alpha is applied last, so it fades the surface and
            // all content together.
            Sheet(
                modifier = modifier
                    .widthIn(max = maximumWidth ?: base.maximumWidth)
                    .fillMaxWidth()
                    .millenniumSurface(
                        background = resolvedBackground,
                        shape = resolvedShape,
                        borderColor = resolvedBorderColor,
                        borderWidth = borderWidth ?: base.borderWidth,
                        shadowElevation = shadowElevation ?: base.shadowElevation,
                        innerGlowColor = resolvedInnerGlow,
                    )
                    .alpha(alpha ?: base.alpha),
            ) {
                // Navigation bar padding is added inside the content padding, which keeps the
                // content above the system bar.
                Column(
                    modifier = Modifier
                        .padding(contentPadding ?: base.contentPadding)
                        .navigationBarsPadding(),
                    verticalArrangement = Arrangement.spacedBy(contentSpacing ?: base.contentSpacing),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The handle colour is drawn beneath the interaction surface, so state
                    // feedback appears on top of it. The handle shares the interaction source read
                    // above.
                    DragIndication(
                        modifier = Modifier
                            .millenniumActionPointer()
                            .size(handleSize ?: base.handleSize)
                            .background(resolvedHandleColor, CircleShape)
                            .millenniumInteractionSurface(
                                state = handleState,
                                shape = CircleShape,
                            ),
                        interactionSource = handleInteraction,
                    )
                    // The resolved foreground is applied both as content colour and as text
                    // colour, so plain text in the caller's content picks it up.
                    MillenniumStyledContent(
                        contentColor = resolvedForeground,
                        textStyle = TextStyle(color = resolvedForeground),
                        content = { content() },
                    )
                }
            }
        }
    }
}

/**
 * Renders an empty preview frame; the sheet itself is not shown.
 */
@Preview
@Composable
private fun MillenniumModalBottomSheetPreview() {
    MillenniumPreview { }
}
