/*
 * Resolves the dropdown's look and motion before handing off to the unstyled menu. Most visual
 * options fall back from the explicit argument to the theme's default state, and colours fall back
 * once more to the theme palette. Enter and exit transitions are built for whichever anchor side
 * is chosen. All values are computed on each recomposition and captured by the panelContent
 * lambda. No open or closed state is held here: the caller owns expanded and learns of changes
 * through onExpandedChange.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Dp

import com.composeunstyled.AnchorAlignment
import com.composeunstyled.AnchorSide
import com.composeunstyled.UnstyledDropdownMenu

import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumPanelBrush

/*
 * Dropdown menu that picks enter and exit transitions for the chosen anchor side
 * and passes its styled panel to the unstyled menu. Explicit arguments win over
 * the theme's default state.
 */
@Composable
fun MillenniumDropdownMenu(
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    side: AnchorSide = AnchorSide.Bottom,
    alignment: AnchorAlignment = AnchorAlignment.Start,
    width: Dp? = null,
    panelBackground: Brush? = null,
    panelShape: Shape? = null,
    panelBorderColor: Color? = null,
    panelBorderWidth: Dp? = null,
    panelShadowElevation: Dp? = null,
    panelGlowColor: Color? = null,
    minimumWidth: Dp? = null,
    sideOffset: Dp? = null,
    panelPadding: PaddingValues? = null,
    sectionSpacing: Dp? = null,
    openAnimationMillis: Int? = null,
    closeAnimationMillis: Int? = null,
    enterScale: Float? = null,
    exitScale: Float? = null,
    alpha: Float? = null,
    theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
    anchor: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Only the default state of the theme is read, so every theme fallback below comes from it
    // whatever the expanded flag is.
    val panelProperties = theme.states.default
    val colors = MillenniumTheme.colors
    // Three-level fallback: a null argument defers to the theme state, and a null there defers to
    // the brush built from the palette. For example, if no argument is given and the theme state
    // leaves it null, the panel brush is millenniumPanelBrush(colors).
    val resolvedPanelBackground =
        panelBackground
            ?: panelProperties.panelBackground
            ?: millenniumPanelBrush(colors)
    val resolvedPanelBorderColor =
        panelBorderColor ?: panelProperties.panelBorderColor ?: colors.border
    // The palette fallback sets the highlight's alpha to exactly 0.5, replacing whatever alpha the
    // highlight had, so an opaque highlight becomes half transparent.
    val resolvedPanelGlowColor =
        panelGlowColor
            ?: panelProperties.panelGlowColor
            ?: colors.highlight.copy(alpha = .5f)
    // Timing and scale values fall back to the theme state alone, with no palette step, unlike the
    // colours above.
    val resolvedOpenMillis =
        openAnimationMillis ?: panelProperties.openAnimationMillis
    val resolvedCloseMillis =
        closeAnimationMillis ?: panelProperties.closeAnimationMillis
    val resolvedEnterScale =
        enterScale ?: panelProperties.enterScale
    val resolvedExitScale =
        exitScale ?: panelProperties.exitScale
    // The origin sits on the panel edge that matches the expand and shrink alignment used below.
    // Bottom gives top-centre (0.5, 0), Top gives bottom-centre, and the horizontal sides give the
    // vertical middle of the right or left edge, so scaling grows from and collapses toward that
    // edge.
    val transformOrigin =
        when (side) {
            AnchorSide.Bottom -> TransformOrigin(.5f, 0f)
            AnchorSide.Top -> TransformOrigin(.5f, 1f)
            AnchorSide.Start -> TransformOrigin(1f, .5f)
            AnchorSide.End -> TransformOrigin(0f, .5f)
        }
    // This spring is not used in this function; it is handed to the panel together with
    // resolvedOpenMillis and resolvedEnterScale.
    val enterSpring =
        spring<Float>(
            dampingRatio = 0.76f,
            stiffness = Spring.StiffnessMediumLow,
        )
    // Enter motion is spring-driven, so its length does not depend on resolvedOpenMillis. The
    // vertical sides combine an expand with a slide that starts a quarter of the height away. For
    // a 201 px panel on Bottom, the start offset is -201 / 4 = -50 px, because integer division
    // truncates toward zero.
    val enterSlide =
        when (side) {
            AnchorSide.Bottom ->
                expandVertically(
                    animationSpec =
                        spring(
                            dampingRatio = 0.8f,
                            stiffness = Spring.StiffnessMediumLow,
                        ),
                    expandFrom = Alignment.Top,
                ) +
                    slideInVertically(
                        animationSpec =
                            spring(
                                dampingRatio = 0.78f,
                                stiffness = Spring.StiffnessMediumLow,
                            ),
                        initialOffsetY = { -it / 4 },
                    )

            // Mirrors the Bottom case: the panel expands from its bottom edge and starts a quarter
            // of its height lower.
            AnchorSide.Top ->
                expandVertically(
                    animationSpec =
                        spring(
                            dampingRatio = 0.8f,
                            stiffness = Spring.StiffnessMediumLow,
                        ),
                    expandFrom = Alignment.Bottom,
                ) +
                    slideInVertically(
                        animationSpec =
                            spring(
                                dampingRatio = 0.78f,
                                stiffness = Spring.StiffnessMediumLow,
                            ),
                        initialOffsetY = { it / 4 },
                    )

            // The horizontal sides only slide and have no expand step. Start begins shifted right
            // by a quarter of the width, for example +50 px for a 200 px wide panel.
            AnchorSide.Start ->
                slideInHorizontally(
                    animationSpec =
                        spring(
                            dampingRatio = 0.78f,
                            stiffness = Spring.StiffnessMediumLow,
                        ),
                    initialOffsetX = { it / 4 },
                )

            // End mirrors Start and begins shifted left by a quarter of the width.
            AnchorSide.End ->
                slideInHorizontally(
                    animationSpec =
                        spring(
                            dampingRatio = 0.78f,
                            stiffness = Spring.StiffnessMediumLow,
                        ),
                    initialOffsetX = { -it / 4 },
                )
        }
    // This tween has the same duration and easing as the ones inside exitSlide, but it is a
    // separate Float spec handed to the panel rather than used here.
    val exitSpec =
        tween<Float>(
            durationMillis = resolvedCloseMillis,
            delayMillis = 0,
            easing = FastOutLinearInEasing,
        )
    // Each exit target offset equals the matching enter start offset, so the panel leaves along
    // the path it came in. Every exit part uses resolvedCloseMillis with no delay, so with a 150
    // ms close time the shrink and slide both end at 150 ms.
    val exitSlide =
        when (side) {
            AnchorSide.Bottom ->
                shrinkVertically(
                    animationSpec =
                        tween(
                            durationMillis = resolvedCloseMillis,
                            delayMillis = 0,
                            easing = FastOutLinearInEasing,
                        ),
                    shrinkTowards = Alignment.Top,
                ) +
                    slideOutVertically(
                        animationSpec =
                            tween(
                                durationMillis = resolvedCloseMillis,
                                delayMillis = 0,
                                easing = FastOutLinearInEasing,
                            ),
                        targetOffsetY = { -it / 4 },
                    )

            // Shrinks toward the bottom edge and moves down a quarter of the height, matching the
            // Top entry.
            AnchorSide.Top ->
                shrinkVertically(
                    animationSpec =
                        tween(
                            durationMillis = resolvedCloseMillis,
                            delayMillis = 0,
                            easing = FastOutLinearInEasing,
                        ),
                    shrinkTowards = Alignment.Bottom,
                ) +
                    slideOutVertically(
                        animationSpec =
                            tween(
                                durationMillis = resolvedCloseMillis,
                                delayMillis = 0,
                                easing = FastOutLinearInEasing,
                            ),
                        targetOffsetY = { it / 4 },
                    )

            // Leaves by sliding right a quarter of the width, the reverse of the Start entry.
            AnchorSide.Start ->
                slideOutHorizontally(
                    animationSpec =
                        tween(
                            durationMillis = resolvedCloseMillis,
                            delayMillis = 0,
                            easing = FastOutLinearInEasing,
                        ),
                    targetOffsetX = { it / 4 },
                )

            // Leaves by sliding left a quarter of the width, the reverse of the End entry.
            AnchorSide.End ->
                slideOutHorizontally(
                    animationSpec =
                        tween(
                            durationMillis = resolvedCloseMillis,
                            delayMillis = 0,
                            easing = FastOutLinearInEasing,
                        ),
                    targetOffsetX = { -it / 4 },
                )
        }

    // sideOffset is resolved here against the theme state. Shape, border width, shadow, padding,
    // minimumWidth, width, alpha and sectionSpacing are instead passed through as given, alongside
    // panelProperties, without being resolved in this function.
    UnstyledDropdownMenu(
        expanded = expanded,
        onExpandedChange = onExpandedChange,
        modifier = modifier,
        side = side,
        alignment = alignment,
        sideOffset = sideOffset ?: panelProperties.sideOffset,
        panelContent = {
            MillenniumDropdownMenuPanel(
                minimumWidth = minimumWidth,
                panelProperties = panelProperties,
                resolvedPanelBackground = resolvedPanelBackground,
                panelShape = panelShape,
                resolvedPanelBorderColor = resolvedPanelBorderColor,
                panelBorderWidth = panelBorderWidth,
                panelShadowElevation = panelShadowElevation,
                resolvedPanelGlowColor = resolvedPanelGlowColor,
                panelPadding = panelPadding,
                alpha = alpha,
                resolvedOpenMillis = resolvedOpenMillis,
                enterSpring = enterSpring,
                resolvedEnterScale = resolvedEnterScale,
                transformOrigin = transformOrigin,
                enterSlide = enterSlide,
                resolvedCloseMillis = resolvedCloseMillis,
                exitSpec = exitSpec,
                resolvedExitScale = resolvedExitScale,
                exitSlide = exitSlide,
                width = width,
                sectionSpacing = sectionSpacing,
                colors = colors,
                content = content,
            )
        },
        anchor = anchor,
    )
}
