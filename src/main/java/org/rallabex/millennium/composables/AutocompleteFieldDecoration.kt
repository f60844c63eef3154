/*
 * Draws everything around the autocomplete input and hosts the suggestion popup. A Column stacks
 * an optional label, a surface Box and an optional error line. The Box measures its own width into
 * anchorWidth and carries hover into the shared interaction source, and the popup is composed
 * inside it so the position provider anchors the menu to the field. The popup exists only while
 * menuOpen or the caller's MutableTransitionState says it is visible or animating, and only after
 * a positive width has been recorded. All menu state arrives from MillenniumAutocomplete as shared
 * holders: the popup writes dismissedQuery and highlightedIndex directly, and every styling
 * argument passes through unchanged.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.composeunstyled.Text
import com.composeunstyled.TextFieldScope
import com.composeunstyled.TextInput
import org.rallabex.millennium.theme.MillenniumColors
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumSurface

// Decoration of the autocomplete text field: the label, the input surface with the
// suggestion popup anchored to it, and the error text.
@Composable
internal fun <T> TextFieldScope.MillenniumAutocompleteField(
    field: MillenniumTextFieldThemeProperties,
    label: String?,
    foreground: Color,
    interaction: MutableInteractionSource,
    enabled: Boolean,
    density: Density,
    colors: MillenniumColors,
    controlState: MillenniumControlState,
    error: String?,
    anchorWidth: MutableState<Dp>,
    animatedBorder: State<Color>,
    menuOpen: Boolean,
    menuVisibility: MutableTransitionState<Boolean>,
    popupPositionProvider: PopupPositionProvider,
    query: String,
    placeholder: String?,
    placeholderColor: Color,
    dismissedQuery: MutableState<String?>,
    highlightedIndex: MutableIntState,
    suggestions: List<T>,
    suggestionLabel: (T) -> String,
    state: TextFieldState,
    onSuggestionSelected: (T) -> Unit,
    leadingContent: (@Composable (T) -> Unit)?,
    trailingContent: (@Composable (T) -> Unit)?,
    suggestionContent: (@Composable RowScope.(T, MillenniumAutocompleteItemVisuals) -> Unit)?,
    menuHeader: (@Composable ColumnScope.() -> Unit)?,
    menuFooter: (@Composable ColumnScope.() -> Unit)?,
    emptyContent: (@Composable ColumnScope.() -> Unit)?,
    resolvedMenu: MillenniumAutocompleteThemeProperties,
    theme: MillenniumAutocompleteTheme,
    itemShape: Shape?,
    itemPadding: PaddingValues?,
    itemMinimumHeight: Dp?,
    itemTextStyle: TextStyle?,
    itemForeground: Color?,
    highlightedItemForeground: Color?,
    itemBackground: Brush?,
    highlightedItemBackground: Brush?,
    itemStateAnimationMillis: Int?,
) {
    // If the theme gives no background, an inset bevel built from the palette is used.
    val background = field.background ?: millenniumBevelBrush(colors, inset = true)
    // spacedBy puts gaps only between the children present, so a field with neither label nor
    // error has no extra gap.
    Column(verticalArrangement = Arrangement.spacedBy(field.contentSpacing)) {
        // A null or blank label is skipped, so no gap from contentSpacing is left above the field.
        if (!label.isNullOrBlank()) {
            // The label follows the current state's foreground. It therefore dims along with the
            // input text when the field is disabled and no theme colour overrides it.
            Text(
                text = label,
                style = field.labelStyle.copy(color = foreground),
            )
        }
        // This Box is the popup's anchor: the Popup inside it is positioned against these bounds,
        // and its fillMaxWidth width is what anchorWidth records. hoverable reports to the same
        // interaction source the text field uses, so hovering anywhere on the surface changes the
        // field's control state. Null glow, rim and shade colours fall back to palette colours at
        // reduced alpha: border at 40%, highlight at 80% and text at 9%.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = field.minimumHeight)
                .hoverable(interaction, enabled)
                .onGloballyPositioned { anchorWidth.value = with(density) { it.size.width.toDp() } }
                .millenniumSurface(
                    background = background,
                    shape = field.shape,
                    borderColor = animatedBorder.value,
                    borderWidth = field.borderWidth,
                    innerGlowColor = field.innerGlowColor ?: colors.border.copy(alpha = .4f),
                    bottomRimColor = field.bottomRimColor ?: colors.highlight.copy(alpha = .8f),
                    insetShadeColor = field.insetShadeColor ?: colors.text.copy(alpha = .09f),
                )
                .millenniumInteractionSurface(
                    state = controlState,
                    shape = field.shape,
                    animationMillis = field.stateAnimationMillis,
                ),
            contentAlignment = Alignment.CenterStart,
        ) {
            // field.contentPadding is applied to TextInput itself, so the placeholder inside its
            // lambda is inset from the surface edges by that amount.
            TextInput(
                Modifier
                    .fillMaxWidth()
                    .padding(field.contentPadding),
            ) {
                // A null placeholder composes nothing, while an empty string would still add a
                // Text.
                if (placeholder != null) {
                    // Uses the input's text style with only the colour swapped, so the placeholder
                    // matches the typed text in size and font.
                    Text(
                        placeholder,
                        style = field.textStyle.copy(color = placeholderColor),
                    )
                }
            }
            // The popup stays composed while its enter or exit animation is running.
            if (menuOpen || menuVisibility.currentState || menuVisibility.targetState) {
                // The popup waits for a positive measured anchor width. Before the first layout
                // pass has run onGloballyPositioned, there is no width to size the menu to, so
                // nothing is shown.
                if (anchorWidth.value > 0.dp) {
                    // Keyed on query so the callback always records the text that was visible when
                    // the popup was dismissed. dismissedQuery keeps the menu closed for that text,
                    // and the highlight is reset to -1.
                    val onDismissRequest = remember(query) {
                        {
                            // With "ap" stored here, menuOpen turns false on the next composition
                            // and the exit animation starts. Typing "app" reopens the menu.
                            dismissedQuery.value = query
                            // With the highlight cleared, a later Enter finds no suggestion at
                            // index -1 and falls through to the text field, unless something sets
                            // the highlight again first.
                            highlightedIndex.intValue = -1
                        }
                    }
                    // focusable = false leaves keyboard focus in the text field, so typing
                    // continues while the menu is open. A click outside dismisses the menu, but
                    // the back button does not.
                    Popup(
                        popupPositionProvider = popupPositionProvider,
                        onDismissRequest = onDismissRequest,
                        properties = PopupProperties(focusable = false, dismissOnBackPress = false, dismissOnClickOutside = true),
                    ) {
                        // The menu shares the highlightedIndex and dismissedQuery state with the
                        // field, so changes from either side stay in sync.
                        MillenniumAutocompleteMenuContent(
                            menuVisibility = menuVisibility,
                            suggestions = suggestions,
                            suggestionLabel = suggestionLabel,
                            state = state,
                            onSuggestionSelected = onSuggestionSelected,
                            leadingContent = leadingContent,
                            trailingContent = trailingContent,
                            suggestionContent = suggestionContent,
                            menuHeader = menuHeader,
                            menuFooter = menuFooter,
                            emptyContent = emptyContent,
                            resolvedMenu = resolvedMenu,
                            theme = theme,
                            itemShape = itemShape,
                            itemPadding = itemPadding,
                            itemMinimumHeight = itemMinimumHeight,
                            itemTextStyle = itemTextStyle,
                            itemForeground = itemForeground,
                            highlightedItemForeground = highlightedItemForeground,
                            itemBackground = itemBackground,
                            highlightedItemBackground = highlightedItemBackground,
                            itemStateAnimationMillis = itemStateAnimationMillis,
                            highlightedIndex = highlightedIndex,
                            dismissedQuery = dismissedQuery,
                            anchorWidth = anchorWidth,
                        )
                    }
                }
            }
        }
        // Only null hides the error, so an empty string still adds a Text and its spacing. The
        // colour falls back to colors.danger.
        if (error != null) {
            // Shown even for a disabled field, since only a null error hides it.
            Text(
                text = error,
                style = field.errorStyle.copy(color = field.errorColor ?: colors.danger),
            )
        }
    }
}
