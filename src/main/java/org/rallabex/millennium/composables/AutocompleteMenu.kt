/*
 * Renders the suggestion panel and each row's interactive look. A Column sized to the given width
 * and capped at menuMaxHeight draws the panel surface. Inside it stack an optional header with a
 * divider, then either the empty slot or a scrollable list, then an optional divider with a
 * footer. Every row owns its own interaction source, and its hover, press and highlighted flags
 * choose a theme state and drive animated colour, border, elevation and scale, with explicit
 * arguments overriding that state's theme values. Rows report hover through onHighlight and clicks
 * through onSelect by position, and the caller decides what highlightedIndex becomes.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composeunstyled.UnstyledButton
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumSurface
import org.rallabex.millennium.theme.gelBrush

// Lays out the suggestion panel: an optional header, the scrollable list of
// suggestion rows (or the empty state when there are none) and an optional footer.
@Composable
internal fun <T> AutocompleteMenu(
    suggestions: List<T>,
    suggestionLabel: (T) -> String,
    highlightedIndex: Int,
    onHighlight: (Int) -> Unit,
    onSelect: (Int) -> Unit,
    leadingContent: (@Composable (T) -> Unit)?,
    trailingContent: (@Composable (T) -> Unit)?,
    suggestionContent: (@Composable RowScope.(T, MillenniumAutocompleteItemVisuals) -> Unit)?,
    header: (@Composable ColumnScope.() -> Unit)?,
    footer: (@Composable ColumnScope.() -> Unit)?,
    emptyContent: (@Composable ColumnScope.() -> Unit)?,
    width: Dp,
    properties: MillenniumAutocompleteThemeProperties,
    theme: MillenniumAutocompleteTheme,
    itemShape: Shape?,
    itemPadding: PaddingValues,
    itemMinimumHeight: Dp?,
    itemTextStyle: TextStyle,
    itemForeground: Color?,
    highlightedItemForeground: Color?,
    itemBackground: Brush?,
    highlightedItemBackground: Brush?,
    itemStateAnimationMillis: Int?,
) {
    // Palette for every colour that the properties or item arguments leave null.
    val colors = MillenniumTheme.colors
    // Remembered once, so the scroll position survives recomposition when the suggestions change.
    val scroll = rememberScrollState()

    // Padding comes after millenniumSurface, so menuPadding insets the content inside the panel's
    // border and background.
    Column(
        modifier = Modifier
            .width(width)
            .heightIn(max = properties.menuMaxHeight)
            .alpha(properties.alpha)
            .millenniumSurface(
                background = properties.panelBackground ?: millenniumBevelBrush(colors),
                shape = properties.panelShape,
                borderColor = properties.panelBorderColor ?: colors.border,
                borderWidth = properties.panelBorderWidth,
                shadowElevation = properties.panelShadowElevation,
                innerGlowColor = properties.panelGlowColor ?: colors.highlight.copy(alpha = 0.50f),
            )
            .padding(properties.menuPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header sits outside the scrolling column, so it stays in view however far the list
        // is scrolled.
        if (header != null) {
            // menuSectionPadding applies to the header and footer only, never to the list rows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(properties.menuSectionPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = header,
            )

            // The divider is drawn only when a header exists, separating it from the list.
            AutocompleteDivider(color = properties.dividerColor ?: colors.border)
        }

        // The empty state replaces the list only when there are no suggestions and an empty slot
        // is given; with no slot an empty list still renders the list column, which is simply
        // blank.
        if (suggestions.isEmpty() && emptyContent != null) {
            // Takes the same weight as the list, so the header and footer keep their height and
            // the empty content gets whatever remains under menuMaxHeight.
            Column(
                modifier = Modifier.weight(1f, fill = false).fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = emptyContent,
            )
        } else {
            // weight(1f, fill = false) lets the list take only the height left under menuMaxHeight
            // after header and footer, so those stay visible while the list scrolls, yet the panel
            // still shrinks to fit a short list.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .fillMaxWidth()
                    .verticalScroll(scroll),
                verticalArrangement = Arrangement.spacedBy(properties.itemSpacing),
                horizontalAlignment = Alignment.Start,
            ) {
                // Rows have no composition key, so their remembered state follows position;
                // remember(item) below is what resets that state when another item moves into a
                // slot. Both callbacks receive the index, so callers map it back to suggestions
                // themselves.
                suggestions.forEachIndexed { index, item ->
                    val highlighted = index == highlightedIndex
                    // Keyed by item, so when a different suggestion lands in this position its
                    // hover and press tracking starts fresh instead of inheriting the previous
                    // row's.
                    val interactionSource = remember(item) { MutableInteractionSource() }
                    // Hover and press are read from this row's own source, so only the row under
                    // the pointer changes.
                    val hovered by interactionSource.collectIsHoveredAsState()
                    val pressed by interactionSource.collectIsPressedAsState()
                    // Hovering a row moves the highlight to it
                    LaunchedEffect(hovered) {
                        // Only entering a row moves the highlight; leaving it keeps the highlight
                        // where it is, so keyboard and pointer share one highlighted index.
                        if (hovered) {
                            // The effect restarts only when hovered flips. A pointer resting on
                            // row 2 therefore does not pull the highlight back after the arrow
                            // keys move it to row 4, but leaving and re-entering row 2 does.
                            onHighlight(index)
                        }
                    }
                    // Pressed outranks highlighted, and highlighted outranks hovered, when picking
                    // the theme state for this row.
                    val state = when {
                        // A row pressed while highlighted resolves to Pressed, so for that moment
                        // the press styling replaces the highlighted theme.
                        pressed -> MillenniumControlState.Pressed
                        highlighted -> MillenniumControlState.Selected
                        hovered -> MillenniumControlState.Hovered
                        else -> MillenniumControlState.Default
                    }
                    // Resolved per row on every composition, so rows in different states draw from
                    // different theme entries at the same time.
                    val itemTheme = theme.states.resolve(state)
                    // An explicit duration overrides the theme's per-state duration for every
                    // tween below.
                    val itemAnimationMillis = itemStateAnimationMillis ?: itemTheme.itemStateAnimationMillis
                    // A fixed itemForeground, or a theme itemForeground, wins even on the
                    // highlighted row; the highlighted colours apply only when both are null.
                    val foreground by animateColorAsState(
                        targetValue = itemForeground
                            ?: itemTheme.itemForeground
                            ?: if (highlighted) highlightedItemForeground ?: itemTheme.highlightedItemForeground ?: colors.onAccent else colors.text,
                        animationSpec = tween(itemAnimationMillis),
                    )
                    // Unlike foreground, border and elevation, the background switches at once
                    // instead of animating.
                    val background = if (highlighted) {
                        // Fallback order: the explicit argument, then the row state's theme value,
                        // then a gel gradient built from the accent colours.
                        highlightedItemBackground
                            ?: itemTheme.highlightedItemBackground
                            ?: gelBrush(colors.accentTop, colors.accentBottom)
                    } else {
                        // A fully transparent gradient keeps the unhighlighted background a Brush
                        // while drawing nothing.
                        itemBackground ?: itemTheme.itemBackground ?: Brush.verticalGradient(listOf(Color.Transparent, Color.Transparent))
                    }
                    // The width below switches between 0 and 1dp at once while this colour fades
                    // over itemAnimationMillis. The border therefore fades in on hover, but it
                    // vanishes at once when hover ends because its width drops to 0.
                    val border by animateColorAsState(
                        targetValue = when {
                            // Highlight wins over hover, so a hovered highlighted row keeps the
                            // accent border.
                            highlighted -> colors.accentBottom
                            hovered -> colors.border
                            else -> Color.Transparent
                        },
                        animationSpec = tween(itemAnimationMillis),
                    )
                    // Pressing a highlighted row animates its shadow from 2dp down to 0, so the
                    // row looks pushed in.
                    val itemElevation by animateDpAsState(
                        targetValue = when {
                            pressed -> 0.dp
                            highlighted -> 2.dp
                            hovered -> 1.dp
                            else -> 0.dp
                        },
                        animationSpec = tween(itemAnimationMillis),
                    )
                    // Hover enlarges only rows that are not already highlighted. This uses a
                    // spring, so itemStateAnimationMillis does not affect it.
                    val rowScale by animateFloatAsState(
                        targetValue = when {
                            // Press wins over hover, so a hovered row that is pressed shrinks to
                            // 0.98 instead of growing.
                            pressed -> 0.98f
                            // On a 300dp-wide row, 1.008 adds about 2.4dp, so the growth is barely
                            // visible.
                            hovered && !highlighted -> 1.008f
                            else -> 1f
                        },
                        animationSpec = spring(dampingRatio = 0.72f, stiffness = 1_500f),
                    )
                    // indication is null, so there is no default press indication; hover and press
                    // feedback comes from the surface modifiers below.
                    UnstyledButton(
                        onClick = { onSelect(index) },
                        contentPadding = PaddingValues(0.dp),
                        modifier = Modifier
                            .millenniumActionPointer()
                            .fillMaxWidth()
                            .heightIn(min = itemMinimumHeight ?: itemTheme.itemMinimumHeight)
                            .semantics {
                                // The semantics lambda reads highlighted and item from this
                                // composition, so accessibility services see the same state that
                                // is drawn.
                                menuItemSemantics(
                                    highlighted = highlighted,
                                    suggestionLabel = suggestionLabel,
                                    item = item,
                                    receiver = this,
                                )
                            }
                            .graphicsLayer {
                                // Scaling in the graphics layer changes only drawing, so a growing
                                // or shrinking row never shifts its neighbours.
                                menuItemGraphicsLayer(rowScale = rowScale, scope = this)
                            }
                            .millenniumSurface(
                                background = background,
                                shape = itemShape ?: itemTheme.itemShape,
                                borderColor = border,
                                borderWidth = if (highlighted || hovered) 1.dp else 0.dp,
                                shadowElevation = itemElevation,
                                innerGlowColor = if (highlighted || hovered) colors.highlight.copy(alpha = 0.25f) else null,
                            )
                            .millenniumInteractionSurface(
                                state = when {
                                    // This state has no Selected branch; the highlighted look
                                    // comes only from millenniumSurface above.
                                    pressed -> MillenniumControlState.Pressed
                                    // A highlighted row that is neither hovered nor pressed falls
                                    // to Default here, so this layer adds no overlay for the
                                    // keyboard highlight.
                                    hovered -> MillenniumControlState.Hovered
                                    else -> MillenniumControlState.Default
                                },
                                shape = itemShape ?: itemTheme.itemShape,
                                animationMillis = itemAnimationMillis,
                            ),
                        indication = null,
                        interactionSource = interactionSource,
                    ) {
                        // The rememberUpdatedState wrappers give the content State holders whose
                        // values are refreshed on every composition, so it always reads the
                        // current foreground, hover and press values.
                        AutocompleteMenuItemContent(
                            itemTextStyle = itemTextStyle,
                            itemTheme = itemTheme,
                            foreground = rememberUpdatedState(foreground),
                            itemPadding = itemPadding,
                            suggestionContent = suggestionContent,
                            item = item,
                            highlighted = highlighted,
                            leadingContent = leadingContent,
                            trailingContent = trailingContent,
                            hovered = rememberUpdatedState(hovered),
                            pressed = rememberUpdatedState(pressed),
                            suggestionLabel = suggestionLabel,
                        )
                    }
                }
            }
        }

        // Like the header, the footer sits outside the scrolling list and stays visible while the
        // list scrolls.
        if (footer != null) {
            // The footer's divider sits above it and exists only when a footer is given.
            AutocompleteDivider(color = properties.dividerColor ?: colors.border)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(properties.menuSectionPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = footer,
            )
        }
    }
}

// Reports the highlight as the selected state and the label as the row's description.
private fun <T> menuItemSemantics(
    highlighted: Boolean,
    suggestionLabel: (T) -> String,
    item: T,
    receiver: SemanticsPropertyReceiver,
) {
    // selected mirrors highlightedIndex, so it follows both keyboard moves and hover-driven
    // highlights.
    receiver.selected = highlighted
    // The description is always the plain label, even when suggestionContent draws something else
    // for the row.
    receiver.contentDescription = suggestionLabel(item)
}

// Scales the drawn row by [rowScale] in both directions.
private fun menuItemGraphicsLayer(rowScale: Float, scope: GraphicsLayerScope) {
    // graphicsLayer scales about the centre by default, so 0.98 on a 300dp row pulls each edge in
    // by 3dp.
    scope.scaleX = rowScale
    // Using the same factor on both axes keeps the row's proportions while it scales.
    scope.scaleY = rowScale
}
