/*
 * Builds the dropdown's panel and its contents from values the caller has already resolved. The
 * panel takes each nullable setting when given, or otherwise its value from panelProperties, and
 * folds width, surface, padding and alpha into one modifier chain. The enter and exit transitions
 * each combine a fade, a scale and a slide. The fades are tweens with different easings for
 * opening and closing, and both scales share one transform origin. The header filter binds a field
 * to the caller's TextFieldState, and the item list draws either an empty placeholder or one item
 * per element.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.composeunstyled.DropdownMenuPanel
import com.composeunstyled.DropdownMenuScope
import org.rallabex.millennium.theme.MillenniumColors
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.millenniumSurface

// Dropdown panel: styled surface, padding and enter/exit animations around the item column.
@Composable
internal fun DropdownMenuScope.MillenniumDropdownMenuPanel(
    minimumWidth: Dp?,
    panelProperties: MillenniumDropdownMenuThemeProperties,
    panelShape: Shape?,
    resolvedPanelBackground: Brush,
    resolvedPanelBorderColor: Color,
    panelBorderWidth: Dp?,
    panelShadowElevation: Dp?,
    resolvedPanelGlowColor: Color,
    panelPadding: PaddingValues?,
    alpha: Float?,
    resolvedOpenMillis: Int,
    enterSpring: SpringSpec<Float>,
    resolvedEnterScale: Float,
    transformOrigin: TransformOrigin,
    enterSlide: EnterTransition,
    resolvedCloseMillis: Int,
    exitSpec: TweenSpec<Float>,
    resolvedExitScale: Float,
    exitSlide: ExitTransition,
    width: Dp?,
    sectionSpacing: Dp?,
    colors: MillenniumColors,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Each nullable argument overrides its theme value, and null falls back to panelProperties.
    // The minimum width comes before the surface so the surface spans it, and padding comes after
    // it so the items are inset inside the surface.
    DropdownMenuPanel(
        modifier =
            Modifier
                .widthIn(min = minimumWidth ?: panelProperties.minimumWidth)
                .millenniumSurface(
                    background = resolvedPanelBackground,
                    shape = panelShape ?: panelProperties.panelShape,
                    borderColor = resolvedPanelBorderColor,
                    borderWidth = panelBorderWidth ?: panelProperties.panelBorderWidth,
                    shadowElevation = panelShadowElevation ?: panelProperties.panelShadowElevation,
                    innerGlowColor = resolvedPanelGlowColor,
                ).padding(panelPadding ?: panelProperties.panelPadding)
                .alpha(alpha ?: panelProperties.alpha),
        enter =
            fadeIn(
                tween(resolvedOpenMillis, easing = FastOutSlowInEasing),
                initialAlpha = 0f,
            ) +
                scaleIn(enterSpring, resolvedEnterScale, transformOrigin) +
                enterSlide,
        exit =
            fadeOut(
                tween(resolvedCloseMillis, easing = FastOutLinearInEasing),
                targetAlpha = 0f,
            ) +
                scaleOut(exitSpec, resolvedExitScale, transformOrigin) +
                exitSlide,
    ) {
        // Items get the explicit width or the theme's itemWidth, not the panel's minimum width.
        // Spacing applies only between children.
        Column(
            modifier = Modifier.width(width ?: panelProperties.itemWidth),
            verticalArrangement = Arrangement.spacedBy(sectionSpacing ?: panelProperties.itemSpacing),
            content = {
                MillenniumStyledContent(panelProperties.itemTextStyle, colors.text) {
                    // Wrapping gives every item the theme's item text style and the palette text
                    // color unless an item overrides them.
                    content()
                }
            },
        )
    }
}

/**
 * Only renders the filter field. Nothing here reads the text or filters items, so whoever owns
 * filterState must apply the query to the list it passes to MillenniumDropdownMenuItems.
 */
@Composable
internal fun ColumnScope.MillenniumDropdownMenuHeaderFilter(
    filterState: TextFieldState,
    filterPlaceholder: String?,
) {
    // The filter text lives in the caller's filterState, so it survives recomposition of the
    // header. A null placeholder is passed on as null.
    MillenniumDropdownMenuFilter(
        state = filterState,
        placeholder = filterPlaceholder,
    )
}

/**
 * The nullable item styling arguments are passed through unchanged to every item. Null lets each
 * item fall back to the theme.
 */
@Composable
internal fun <T> ColumnScope.MillenniumDropdownMenuItems(
    visibleItems: List<T>,
    emptyText: String?,
    itemTextStyle: TextStyle?,
    theme: MillenniumDropdownMenuTheme,
    onItemClick: (T) -> Unit,
    itemBackground: Brush?,
    itemForeground: Color?,
    itemShape: Shape?,
    itemMinimumHeight: Dp?,
    itemPadding: PaddingValues?,
    itemBorderColor: Color?,
    itemBorderWidth: Dp?,
    itemGlowColor: Color?,
    stateAnimationMillis: Int?,
) {
    // The empty placeholder needs no else branch, because forEach over an empty list draws
    // nothing.
    if (visibleItems.isEmpty()) {
        // The placeholder gets the same theme and text style override as the items, and a null
        // emptyText or itemTextStyle is passed on unchanged. When the list is not empty, each
        // element becomes one item labelled by option.toString(), so a list of non-string values
        // shows whatever their toString returns. The shared item styling arguments apply to every
        // row alike, so individual rows cannot be styled differently through this function.
        MillenniumDropdownMenuEmpty(
            text = emptyText,
            textStyle = itemTextStyle,
            theme = theme,
        )
    }
    // Each click reports the item's own string, so duplicate strings give the caller identical
    // callbacks.
    visibleItems.forEach { option ->
        MillenniumDropdownMenuItem(
            label = option.toString(),
            theme = theme,
            onClick = { onItemClick(option) },
            background = itemBackground,
            foreground = itemForeground,
            shape = itemShape,
            textStyle = itemTextStyle,
            minimumHeight = itemMinimumHeight,
            contentPadding = itemPadding,
            borderColor = itemBorderColor,
            borderWidth = itemBorderWidth,
            innerGlowColor = itemGlowColor,
            stateAnimationMillis = stateAnimationMillis,
        )
    }
}
