/*
 * Draws a themed bottom sheet on top of an unstyled sheet primitive, with a drag handle above the
 * caller's content. `defaultMillenniumBottomSheetTheme` builds one set of base properties and a
 * seven-entry state table. `MillenniumBottomSheet` resolves each visual property in order: the
 * explicit argument, then the theme's Default entry, then a palette color. It then lays the
 * content out in a centered, width-capped surface. The handle reports hover and press through its
 * own interaction source, and that state changes only the handle's interaction styling, not the
 * sheet.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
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

import com.composeunstyled.BottomSheetState
import com.composeunstyled.DragIndication
import com.composeunstyled.Sheet
import com.composeunstyled.SheetDetent
import com.composeunstyled.Text
import com.composeunstyled.UnstyledBottomSheet
import com.composeunstyled.rememberBottomSheetState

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
 * The color properties stay null here so that `MillenniumBottomSheet` fills them from the current
 * palette at composition time, which lets the same theme follow palette changes.
 */
fun defaultMillenniumBottomSheetTheme() = run {
    val shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)
    val paddingValues = PaddingValues(24.dp)
    val handleSize = DpSize(40.dp, 5.dp)
    val baseTheme = MillenniumBottomSheetThemeProperties(
        background = null,
        foreground = null,
        shape = shape,
        maximumWidth = 640.dp,
        contentPadding = paddingValues,
        contentSpacing = 16.dp,
        handleSize = handleSize,
        handleColor = null,
        borderColor = null,
        borderWidth = 1.dp,
        shadowElevation = 10.dp,
        innerGlowColor = null,
        alpha = 1f,
    )
    // Seven entries share the base values, and each copy changes a single field: border width 2dp,
    // shadow elevation 6dp or alpha 0.55.
    MillenniumBottomSheetTheme(
        states =
            MillenniumControlStateProperty(
                baseTheme,
                baseTheme,
                baseTheme.copy(borderWidth = 2.dp),
                baseTheme.copy(shadowElevation = 6.dp),
                baseTheme.copy(alpha = 0.55f),
                baseTheme,
                baseTheme.copy(borderWidth = 2.dp),
            ),
    )
}

@Composable
fun MillenniumBottomSheet(
    state: BottomSheetState,
    modifier: Modifier = Modifier,
    background: Brush? = null,
    foreground: Color? = null,
    shape: Shape? = null,
    maximumWidth: Dp? = null,
    contentPadding: PaddingValues? = null,
    contentSpacing: Dp? = null,
    handleSize: DpSize? = null,
    handleColor: Color? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    shadowElevation: Dp? = null,
    innerGlowColor: Color? = null,
    alpha: Float? = null,
    theme: MillenniumBottomSheetTheme = MillenniumTheme.bottomSheetTheme,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = MillenniumTheme.colors
    // It is remembered so the same source survives recomposition; `DragIndication` emits into it,
    // and the two collected states below recompose the handle when hover or press changes.
    val handleInteractionSource = remember { MutableInteractionSource() }
    val handleIsHovered by handleInteractionSource.collectIsHoveredAsState()
    val handleIsPressed by handleInteractionSource.collectIsPressedAsState()
    // Pressed is checked first, so a handle that is both hovered and pressed resolves to Pressed.
    val handleState =
        when {
            handleIsPressed -> MillenniumControlState.Pressed
            handleIsHovered -> MillenniumControlState.Hovered
            else -> MillenniumControlState.Default
        }
    // Only the Default entry is resolved for the sheet, so the other state entries in the table do
    // not affect its look here.
    val componentTheme = theme.states.resolve(MillenniumControlState.Default)
    // Precedence example: with no `background` argument and the default theme's null background,
    // the brush comes from `millenniumPanelBrush(colors)`.
    val resolvedBackground = background ?: componentTheme.background ?: millenniumPanelBrush(colors)
    val resolvedForeground = foreground ?: componentTheme.foreground ?: colors.text
    val resolvedHandleColor = handleColor ?: componentTheme.handleColor ?: colors.muted
    val resolvedBorderColor = borderColor ?: componentTheme.borderColor ?: colors.border
    // If neither the argument nor the theme sets a glow, it falls back to the palette highlight at
    // 55% alpha.
    val resolvedInnerGlowColor = innerGlowColor ?: componentTheme.innerGlowColor ?: colors.highlight.copy(alpha = 0.55F)

    UnstyledBottomSheet(
        state = state,
        modifier = modifier,
    ) {
        // A full-size box aligned to the top center keeps a capped sheet horizontally centered. On
        // a 1000dp-wide screen with the 640dp default, the sheet takes 640dp and leaves 180dp on
        // each side.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            // `widthIn` comes before `fillMaxWidth`, so the fill takes the available width but
            // stops at the maximum: a 400dp screen gives 400dp, a wider one gives 640dp.
            val sheetModifier = Modifier
                .widthIn(max = maximumWidth ?: componentTheme.maximumWidth)
                .fillMaxWidth()
                .millenniumSurface(
                    background = resolvedBackground,
                    shape = shape ?: componentTheme.shape,
                    borderColor = resolvedBorderColor,
                    borderWidth = borderWidth ?: componentTheme.borderWidth,
                    shadowElevation = shadowElevation ?: componentTheme.shadowElevation,
                    innerGlowColor = resolvedInnerGlowColor,
                ).alpha(alpha ?: componentTheme.alpha)
            Sheet(
                modifier = sheetModifier,
            ) {
                // `navigationBarsPadding` is added inside the content padding, so the last items
                // stay above the system navigation bar as well as keeping the themed margin.
                Column(
                    modifier = Modifier
                        .padding(contentPadding ?: componentTheme.contentPadding)
                        .navigationBarsPadding(),
                    verticalArrangement = Arrangement.spacedBy(contentSpacing ?: componentTheme.contentSpacing),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The handle is sized and filled as a circle, then styled from `handleState`.
                    // Passing the same interaction source keeps that state in step with the user's
                    // hover and press.
                    DragIndication(
                        modifier = Modifier
                            .millenniumActionPointer()
                            .size(handleSize ?: componentTheme.handleSize)
                            .background(resolvedHandleColor, CircleShape)
                            .millenniumInteractionSurface(handleState, CircleShape),
                        interactionSource = handleInteractionSource,
                    )
                    // Both the text style and the content color are set to the resolved
                    // foreground, so caller text that sets no color takes it.
                    MillenniumStyledContent(
                        textStyle = TextStyle(color = resolvedForeground),
                        contentColor = resolvedForeground,
                        content = { content() },
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun MillenniumBottomSheetPreview() {
    MillenniumPreview {
        MillenniumBottomSheet(
            state = rememberBottomSheetState(SheetDetent.FullyExpanded),
        ) {
            Text("Bottom sheet")
            MillenniumListTile(title = { Text("Settings") })
            MillenniumListTile(title = { Text("Library") })
        }
    }
}
