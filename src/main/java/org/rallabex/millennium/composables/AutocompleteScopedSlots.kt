package org.rallabex.millennium.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.EaseInCubic
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import com.composeunstyled.Text
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.isUnspecified
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.gelBrush
import org.rallabex.millennium.theme.millenniumBevelBrush

/**
 * Overload for plain string suggestions. It forwards to the generic overload with each string as
 * its own label, so selection and matching compare the raw strings.
 */
@Composable
fun MillenniumAutocomplete(
    state: TextFieldState,
    suggestions: List<String>,
    onSuggestionSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    enabled: Boolean = true,
    error: String? = null,
    leadingContent: (@Composable AutocompleteItemScope.() -> Unit)? = null,
    trailingContent: (@Composable AutocompleteItemScope.() -> Unit)? = null,
    menuHeader: (@Composable AutocompleteMenuScope.() -> Unit)? = null,
    menuFooter: (@Composable AutocompleteMenuScope.() -> Unit)? = null,
    emptyContent: (@Composable AutocompleteMenuScope.() -> Unit)? = null,
    suggestionContent: (@Composable AutocompleteSuggestionScope.() -> Unit)? = null,
    panelBackground: Brush? = null,
    panelShape: Shape? = null,
    panelBorderColor: Color? = null,
    panelBorderWidth: Dp? = null,
    panelShadowElevation: Dp? = null,
    panelGlowColor: Color? = null,
    minimumMenuWidth: Dp? = null,
    menuMaxHeight: Dp? = null,
    menuPadding: PaddingValues? = null,
    menuSectionPadding: PaddingValues? = null,
    dividerColor: Color? = null,
    itemBackground: Brush? = null,
    highlightedItemBackground: Brush? = null,
    itemForeground: Color? = null,
    highlightedItemForeground: Color? = null,
    itemShape: Shape? = null,
    itemPadding: PaddingValues? = null,
    itemMinimumHeight: Dp? = null,
    itemSpacing: Dp? = null,
    itemTextStyle: TextStyle? = null,
    openAnimationMillis: Int? = null,
    closeAnimationMillis: Int? = null,
    itemStateAnimationMillis: Int? = null,
    morphTransitionAlpha: Float? = null,
    theme: MillenniumAutocompleteTheme = MillenniumTheme.autocompleteTheme,
    textFieldTheme: MillenniumTextFieldTheme = MillenniumTheme.textFieldTheme
) = MillenniumAutocomplete(
    state = state,
    suggestions = suggestions,
    onSuggestionSelected = onSuggestionSelected,
    suggestionLabel = { it },
    modifier = modifier,
    label = label,
    placeholder = placeholder,
    enabled = enabled,
    error = error,
    leadingContent = leadingContent,
    trailingContent = trailingContent,
    menuHeader = menuHeader,
    menuFooter = menuFooter,
    emptyContent = emptyContent,
    suggestionContent = if (suggestionContent == null) {
        // Passing null lets the generic overload fall back to its default row layout. When a
        // lambda is given, the third argument (the highlight flag) is ignored: `selected` is true
        // only when the suggestion equals the current field text exactly.
        null
    } else {
        { item, itemLabel, _ ->
            AutocompleteSuggestionScope(
                suggestion = item,
                label = itemLabel,
                selected = item == state.text.toString(),
            ).suggestionContent()
        }
    },
    panelBackground = panelBackground,
    panelShape = panelShape,
    panelBorderColor = panelBorderColor,
    panelBorderWidth = panelBorderWidth,
    panelShadowElevation = panelShadowElevation,
    panelGlowColor = panelGlowColor,
    minimumMenuWidth = minimumMenuWidth,
    menuMaxHeight = menuMaxHeight,
    menuPadding = menuPadding,
    menuSectionPadding = menuSectionPadding,
    dividerColor = dividerColor,
    itemBackground = itemBackground,
    highlightedItemBackground = highlightedItemBackground,
    itemForeground = itemForeground,
    highlightedItemForeground = highlightedItemForeground,
    itemShape = itemShape,
    itemPadding = itemPadding,
    itemMinimumHeight = itemMinimumHeight,
    itemSpacing = itemSpacing,
    itemTextStyle = itemTextStyle,
    openAnimationMillis = openAnimationMillis,
    closeAnimationMillis = closeAnimationMillis,
    itemStateAnimationMillis = itemStateAnimationMillis,
    alpha = morphTransitionAlpha,
    theme = theme,
    textFieldTheme = textFieldTheme,
)

/**
 * Generic overload. `suggestionLabel` turns each item into the text used for display,
 * accessibility descriptions and matching against the field. The menu is shown in a popup under the
 * field, with its width taken from the field's measured width.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T : Any> MillenniumAutocomplete(
    state: TextFieldState,
    label: String? = null,
    suggestions: List<T>,
    onSuggestionSelected: (T) -> Unit,
    suggestionLabel: (T) -> String,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    enabled: Boolean = true,
    error: String? = null,
    leadingContent: (@Composable AutocompleteItemScope.() -> Unit)? = null,
    trailingContent: (@Composable AutocompleteItemScope.() -> Unit)? = null,
    menuHeader: (@Composable AutocompleteMenuScope.() -> Unit)? = null,
    menuFooter: (@Composable AutocompleteMenuScope.() -> Unit)? = null,
    emptyContent: (@Composable AutocompleteMenuScope.() -> Unit)? = null,
    suggestionContent: (@Composable (item: T, label: String, highlighted: Boolean) -> Unit)? = null,
    panelBackground: Brush? = null,
    panelShape: Shape? = null,
    panelBorderColor: Color? = null,
    panelBorderWidth: Dp? = null,
    panelShadowElevation: Dp? = null,
    panelGlowColor: Color? = null,
    minimumMenuWidth: Dp? = null,
    menuMaxHeight: Dp? = null,
    menuPadding: PaddingValues? = null,
    menuSectionPadding: PaddingValues? = null,
    dividerColor: Color? = null,
    itemBackground: Brush? = null,
    highlightedItemBackground: Brush? = null,
    itemForeground: Color? = null,
    highlightedItemForeground: Color? = null,
    itemShape: Shape? = null,
    itemPadding: PaddingValues? = null,
    itemMinimumHeight: Dp? = null,
    itemSpacing: Dp? = null,
    itemTextStyle: TextStyle? = null,
    openAnimationMillis: Int? = null,
    closeAnimationMillis: Int? = null,
    itemStateAnimationMillis: Int? = null,
    alpha: Float? = null,
    theme: MillenniumAutocompleteTheme = MillenniumTheme.autocompleteTheme,
    textFieldTheme: MillenniumTextFieldTheme = MillenniumTheme.textFieldTheme,
) {
    // When the theme is disabled, only the text field is shown and no menu state is created.
    // Leading and trailing content still get a scope holding the first suggestion whose label
    // equals the text exactly, or null if none does.
    if (!theme.enabled) {
        // This is the same field as the enabled path below, minus the size and key modifiers.
        // Arrow keys and Escape therefore get no autocomplete handling here, and no width is
        // measured. The leading and trailing lambdas search the whole list by label on every
        // composition of the icon. With three suggestions and the text "b", they compare "b"
        // against each label in order and pass the first exact match, or null, to the scope
        // together with `true`.
        MillenniumTextField(
            state = state,
            modifier = modifier,
            enabled = enabled,
            label = label,
            placeholder = placeholder,
            error = error,
            leadingIcon = leadingContent?.let {
                { AutocompleteItemScope(suggestions.firstOrNull { item -> suggestionLabel(item) == state.text.toString() }, true).it() }
            },
            trailingIcon = trailingContent?.let {
                { AutocompleteItemScope(suggestions.firstOrNull { item -> suggestionLabel(item) == state.text.toString() }, true).it() }
            },
            theme = textFieldTheme,
        )
        // Returning here keeps every menu call below out of composition.
        return
    }

    // Each explicit argument overrides the ambient property of the same name, and null means
    // inherit it. `enabled` and `performanceMode` are not overridable here, so they always come
    // from the ambient properties.
    val localProperties = theme.states.default
    // Because `copy` starts from the theme's default state, every property that has no matching
    // parameter here keeps its theme value. A caller cannot set a property back to null through
    // this call, because a null argument always falls back to the theme value. For example,
    // passing only `menuMaxHeight = 200.dp` gives the theme's default state with just the height
    // cap changed, and everything else taken from the theme.
    val properties = localProperties.copy(
        panelBackground = panelBackground ?: localProperties.panelBackground,
        panelShape = panelShape ?: localProperties.panelShape,
        panelBorderColor = panelBorderColor ?: localProperties.panelBorderColor,
        panelBorderWidth = panelBorderWidth ?: localProperties.panelBorderWidth,
        panelShadowElevation = panelShadowElevation ?: localProperties.panelShadowElevation,
        panelGlowColor = panelGlowColor ?: localProperties.panelGlowColor,
        minimumMenuWidth = minimumMenuWidth ?: localProperties.minimumMenuWidth,
        menuMaxHeight = menuMaxHeight ?: localProperties.menuMaxHeight,
        menuPadding = menuPadding ?: localProperties.menuPadding,
        menuSectionPadding = menuSectionPadding ?: localProperties.menuSectionPadding,
        dividerColor = dividerColor ?: localProperties.dividerColor,
        itemBackground = itemBackground ?: localProperties.itemBackground,
        highlightedItemBackground = highlightedItemBackground ?: localProperties.highlightedItemBackground,
        itemForeground = itemForeground ?: localProperties.itemForeground,
        highlightedItemForeground = highlightedItemForeground ?: localProperties.highlightedItemForeground,
        itemShape = itemShape ?: localProperties.itemShape,
        itemPadding = itemPadding ?: localProperties.itemPadding,
        itemMinimumHeight = itemMinimumHeight ?: localProperties.itemMinimumHeight,
        itemSpacing = itemSpacing ?: localProperties.itemSpacing,
        itemTextStyle = itemTextStyle ?: localProperties.itemTextStyle,
        openAnimationMillis = openAnimationMillis ?: localProperties.openAnimationMillis,
        closeAnimationMillis = closeAnimationMillis ?: localProperties.closeAnimationMillis,
        itemStateAnimationMillis = itemStateAnimationMillis ?: localProperties.itemStateAnimationMillis,
    )

    // Starts hidden so that the first time the menu can open, it runs the enter transition instead
    // of appearing already shown.
    val visibleState = remember { MutableTransitionState(false) }
    // Width of the text field in pixels. 0 means "not measured", and the menu then falls back to
    // `minimumMenuWidth`.
    var width by remember { mutableFloatStateOf(0f) }
    // The text the user dismissed the menu for (Escape, a pick or a click outside), and the
    // highlighted row, -1 for none; arrow keys and hover move it.
    val dismissedQuery = remember { mutableStateOf<String?>(null) }
    // The highlight lives up here, outside the popup, so the key handler on the field and the rows
    // in the popup read and write one shared value. A row is highlighted only when its index
    // equals this value exactly. An index of -1, or one past the end of a shorter list, therefore
    // matches no row, and no highlight is drawn.
    val highlightedIndex = remember { mutableIntStateOf(-1) }
    // The density is read here so that the popup position provider below is created again only
    // when the density changes, and not on every recomposition of this function.
    val density = LocalDensity.current
    // The menu can open only when the text has a non-whitespace character, there is at least
    // one suggestion or an empty content to show, and the menu was not dismissed for this text.
    // Spaces alone count as blank.
    val canOpen = !state.text.isBlank() && (suggestions.isNotEmpty() || emptyContent != null) && dismissedQuery.value != state.text.toString()
    // Keyed on the flag rather than on the text, so typing does not restart the effect unless the
    // open/closed decision actually flips.
    LaunchedEffect(canOpen) {
        // Setting the target starts the transition. `currentState` lags behind until the animation
        // settles, and the popup condition and `menuAlpha` both rely on that lag. For example,
        // typing "a" into an empty field with suggestions flips the flag to true and starts
        // opening. Typing "ab" keeps it true, so nothing restarts. Replacing the text with spaces
        // flips it to false and starts the close.
        visibleState.targetState = canOpen
    }
    // An explicit alpha is clamped to 0..1 and always wins. Otherwise the menu is hidden only once
    // the transition has settled closed, so the exit animation stays visible while it runs.
    val menuAlpha = alpha?.coerceIn(0f, 1f) ?: if (visibleState.isIdle && !visibleState.targetState) 0f else 1f

    // Raising zIndex while the target is "open" lets the menu draw over later siblings. It drops
    // back to 0 as soon as the target becomes closed.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .zIndex(if (visibleState.targetState) 6f else 0f),
    ) {
        // The field's pixel width drives the menu width in `AutocompleteMenu`.
        MillenniumTextField(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { size -> width = size.width.toFloat() }
                .onPreviewKeyEvent {
                    // The handler receives the open flag and the text from this composition,
                    // together with both state holders, so it can move the highlight or record a
                    // dismissal without any state of its own. `onPreviewKeyEvent` runs before the
                    // field sees the key. A true result consumes the key, and false lets it reach
                    // the text field as normal typing.
                    handleAutocompleteKey(it, canOpen, state.text.toString(), suggestions, suggestionLabel, state, onSuggestionSelected, dismissedQuery, highlightedIndex)
                },
            enabled = enabled,
            label = label,
            placeholder = placeholder,
            error = error,
            leadingIcon = leadingContent?.let {
                { AutocompleteItemScope(suggestions.firstOrNull { item -> suggestionLabel(item) == state.text.toString() }, true).it() }
            },
            trailingIcon = trailingContent?.let {
                { AutocompleteItemScope(suggestions.firstOrNull { item -> suggestionLabel(item) == state.text.toString() }, true).it() }
            },
            theme = textFieldTheme,
        )

        // The popup sits under the field (above it when there is no room) and stays composed while
        // the menu opens, is open or closes. It takes no focus, so typing goes on in the field.
        if (visibleState.currentState || visibleState.targetState) Popup(
            popupPositionProvider = remember(density) { AutocompletePopupPositionProvider(density) },
            onDismissRequest = { dismissedQuery.value = state.text.toString() },
            properties = PopupProperties(focusable = false),
        ) {
        // The layer alpha applies to the whole menu subtree at once, so the menu fades as one unit
        // instead of per child.
        Box(modifier = Modifier.graphicsLayer { this.alpha = menuAlpha }) {
            // `highlightedIndex.intValue` is read here, in the popup content, so a highlight
            // change recomposes this call and the rows under it. `onHighlight` writes back into
            // the state holder the key handler also uses. The raw item arguments are passed down
            // alongside the merged `properties`. Row code checks the raw argument first and the
            // merged property second, and both give the same value, because the merge already
            // preferred the argument.
            AutocompleteAnimatedMenu(
                visibleState = visibleState,
                suggestions = suggestions,
                suggestionLabel = suggestionLabel,
                highlightedIndex = highlightedIndex.intValue,
                onHighlight = { highlightedIndex.intValue = it },
                onSelect = MenuSuggestionHandler(suggestions, suggestionLabel, state, onSuggestionSelected, dismissedQuery, highlightedIndex),
                leadingContent = leadingContent,
                trailingContent = trailingContent,
                suggestionContent = suggestionContent,
                header = menuHeader,
                footer = menuFooter,
                emptyContent = emptyContent,
                width = width,
                properties = properties,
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
            )
        }
        }
    }
}

/**
 * Wraps the menu in `AnimatedVisibility`, which keeps the content composed during the exit
 * transition and removes it once that finishes.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun <T : Any> AutocompleteAnimatedMenu(
    visibleState: MutableTransitionState<Boolean>,
    suggestions: List<T>,
    suggestionLabel: (T) -> String,
    highlightedIndex: Int,
    onHighlight: (Int) -> Unit,
    onSelect: (T) -> Unit,
    leadingContent: (@Composable AutocompleteItemScope.() -> Unit)?,
    trailingContent: (@Composable AutocompleteItemScope.() -> Unit)?,
    suggestionContent: (@Composable (item: T, label: String, highlighted: Boolean) -> Unit)?,
    header: (@Composable AutocompleteMenuScope.() -> Unit)?,
    footer: (@Composable AutocompleteMenuScope.() -> Unit)?,
    emptyContent: (@Composable AutocompleteMenuScope.() -> Unit)?,
    width: Float,
    properties: MillenniumAutocompleteThemeProperties,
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
    // Negative durations from the theme are clamped to 0. Disabled means no transition,
    // performance mode means fade only, and otherwise fade, slide and scale together. Entry starts
    // a sixth of the menu height above, so a 240px menu slides in from 40px up. Exit moves up an
    // eighth, 30px for the same menu.
    AnimatedVisibility(
        visibleState = visibleState,
        enter = if (!properties.enabled) EnterTransition.None else if (properties.performanceMode) fadeIn(tween(properties.openAnimationMillis.coerceAtLeast(0))) else fadeIn(tween(properties.openAnimationMillis.coerceAtLeast(0), easing = EaseOutCubic)) + slideInVertically(tween(properties.openAnimationMillis.coerceAtLeast(0), easing = EaseOutCubic)) { -it / 6 } + scaleIn(tween(properties.openAnimationMillis.coerceAtLeast(0), easing = EaseOutCubic), initialScale = 0.97f),
        exit = if (!properties.enabled) ExitTransition.None else if (properties.performanceMode) fadeOut(tween(properties.closeAnimationMillis.coerceAtLeast(0))) else fadeOut(tween(properties.closeAnimationMillis.coerceAtLeast(0), easing = EaseInCubic)) + slideOutVertically(tween(properties.closeAnimationMillis.coerceAtLeast(0), easing = EaseInCubic)) { -it / 8 } + scaleOut(tween(properties.closeAnimationMillis.coerceAtLeast(0), easing = EaseInCubic), targetScale = 0.98f),
        label = "MillenniumAutocompleteMenu",
    ) {
        // This sits inside the `AnimatedVisibility` content, so the whole panel is composed only
        // while the menu is visible or still exiting, and every row's animations and interaction
        // sources are dropped when it leaves. Every argument passes straight through unchanged.
        AutocompleteMenu(
            suggestions = suggestions,
            suggestionLabel = suggestionLabel,
            highlightedIndex = highlightedIndex,
            onHighlight = onHighlight,
            onSelect = onSelect,
            leadingContent = leadingContent,
            trailingContent = trailingContent,
            suggestionContent = suggestionContent,
            header = header,
            footer = footer,
            emptyContent = emptyContent,
            width = width,
            properties = properties,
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
        )
    }
}

/**
 * Renders the menu panel: the glow, the background, a scrollable column of header, rows or empty
 * content, and footer.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
@Composable
private fun <T : Any> AutocompleteMenu(
    suggestions: List<T>,
    suggestionLabel: (T) -> String,
    highlightedIndex: Int,
    onHighlight: (Int) -> Unit,
    onSelect: (T) -> Unit,
    leadingContent: (@Composable AutocompleteItemScope.() -> Unit)?,
    trailingContent: (@Composable AutocompleteItemScope.() -> Unit)?,
    suggestionContent: (@Composable (item: T, label: String, highlighted: Boolean) -> Unit)?,
    header: (@Composable AutocompleteMenuScope.() -> Unit)?,
    footer: (@Composable AutocompleteMenuScope.() -> Unit)?,
    emptyContent: (@Composable AutocompleteMenuScope.() -> Unit)?,
    width: Float,
    properties: MillenniumAutocompleteThemeProperties,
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
        // Height is capped at `menuMaxHeight`, and anything taller scrolls inside the column.
        Surface(
            modifier = Modifier
                .heightIn(max = properties.menuMaxHeight)
                .width(
                    if (width > 0f) {
                        // The menu is 93.7% of the field width, but never narrower than the
                        // minimum. A 400px field gives 374.8px. With a 200dp minimum at density 2
                        // (400px), the result is 400px, which is 200dp.
                        with(LocalDensity.current) {
                            (width * 0.937f)
                                .coerceAtLeast(properties.minimumMenuWidth.toPx())
                                .toDp()
                        }
                    } else {
                        // Used until the field has been measured.
                        properties.minimumMenuWidth
                    },
                )
                .semantics {
                    // Reports one column and a row for each suggestion.
                    collectionInfo = CollectionInfo(suggestions.size, 1)
                }
                .drawWithCache {
                    // `onDrawBehind` paints before the modifiers and content that follow it in the
                    // Surface's chain. The glow therefore lies under the panel's shadow, border,
                    // background and rows. The lambda reads the properties again on each draw, so
                    // a theme change shows up on the next frame.
                    onDrawBehind {
                        // The glow is skipped entirely in performance mode or when no glow colour
                        // is set.
                        if (properties.performanceMode || properties.panelGlowColor == null || properties.panelGlowColor.isUnspecified) {
                            // Returning here skips only the glow for this draw. The Surface still
                            // draws its shadow, its border and its content as usual.
                            return@onDrawBehind
                        }

                        // The outline follows the panel shape, so the glow lines up with the panel
                        // border.
                        val shape = properties.panelShape.createOutline(size, layoutDirection, this)
                        // The colour alpha and the per-draw alpha multiply. At half alpha, the
                        // fill ends up near 1.75%, the 3dp stroke near 4% and the 1dp stroke near
                        // 8%.
                        val glow = properties.panelGlowColor.copy(alpha = 0.5f)
                        // A faint fill of the whole panel behind its content.
                        drawOutline(outline = shape, color = glow, alpha = 0.035f)
                        // Screen blending can only lighten, so the wide stroke brightens the edge
                        // without darkening what lies under it.
                        drawOutline(
                            outline = shape,
                            color = glow,
                            alpha = 0.08f,
                            blendMode = BlendMode.Screen,
                            style = Stroke(width = 3.dp.toPx()),
                        )
                        // The thin, brighter stroke is drawn last so that it sits on top of the
                        // wide one.
                        drawOutline(
                            outline = shape,
                            color = glow,
                            alpha = 0.16f,
                            blendMode = BlendMode.Screen,
                            style = Stroke(width = 1.dp.toPx()),
                        )
                    }
                },
            shape = properties.panelShape,
            color = if (properties.performanceMode || !properties.enabled) Color.Transparent else Color.Transparent,
            contentColor = properties.itemForeground ?: MillenniumTheme.colors.text,
            shadowElevation = if (properties.enabled) properties.panelShadowElevation else 0.dp,
            border = if (properties.enabled) BorderStroke(properties.panelBorderWidth, properties.panelBorderColor ?: MillenniumTheme.colors.border) else null,
        ) {
            // The panel background is drawn by a modifier, which accepts a `Brush`, and the
            // content is clipped to the panel shape so scrolled rows do not spill past its
            // corners.
            val surfaceModifier = Modifier
                .background(properties.panelBackground ?: millenniumBevelBrush(MillenniumTheme.colors), properties.panelShape)
                .clip(properties.panelShape)
            // The padding is applied before the scroll, so it stays fixed while the rows scroll.
            // Section gaps use only the top value of `menuSectionPadding`.
            Column(
                Modifier
                    .then(surfaceModifier)
                    .padding(properties.menuPadding)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(properties.menuSectionPadding.calculateTopPadding()),
            ) {
                // The header gets the same list and highlight index as the rows, plus a controller
                // whose third callback does nothing.
                header?.let { content ->
                    AutocompleteMenuScope(suggestions, highlightedIndex, MillenniumAutocompleteController(suggestions, highlightedIndex, {}, onHighlight, onSelect)).content()
                }

                // Empty content shows only when the list is empty.
                if (suggestions.isEmpty()) {
                    // An empty list can open the menu only when `emptyContent` is set. This null
                    // check therefore matters only when the arguments change while the menu is
                    // still shown or exiting. The empty content gets a scope and a controller
                    // built the same way as the header's, over the empty list.
                    emptyContent?.let { content ->
                        AutocompleteMenuScope(suggestions, highlightedIndex, MillenniumAutocompleteController(suggestions, highlightedIndex, {}, onHighlight, onSelect)).content()
                    }
                } else {
                    // Per-row state is remembered by position in this loop. If the list is
                    // reordered, hover, press and animation state stay with the index rather than
                    // with the item.
                    suggestions.forEachIndexed { index, item ->
                        val itemHeight = itemMinimumHeight ?: properties.itemMinimumHeight
                        // The initial -1 matches no index, so a newly opened menu shows no
                        // highlighted row until a key or a hover sets one. With the index at 2 and
                        // five suggestions, only the third row gets the highlighted brush, the
                        // hairline and the stronger shimmer.
                        val highlighted = index == highlightedIndex
                        // Each row owns its own infinite transition. When animation is disabled or
                        // performance mode is on, the durations collapse to 1ms, but the
                        // transitions still run.
                        val phase = rememberInfiniteTransition(label = "MillenniumAutocompleteFluidPhase")
                        // The shimmer runs from -0.8 to 1.8 row widths, then restarts. On a 300px
                        // row, the band centre sweeps from -240px to 540px, so it starts and ends
                        // fully off the row.
                        val shimmer = phase.animateFloat(
                            initialValue = -0.8f,
                            targetValue = 1.8f,
                            animationSpec = infiniteRepeatable(
                                animation = tween(if (properties.enabled && !properties.performanceMode) 7_600 else 1, easing = LinearEasing),
                                repeatMode = RepeatMode.Restart,
                            ),
                            label = "MillenniumAutocompleteShimmer",
                        )
                        // The pulse swings between 0.72 and 1.38 and back, taking 5.2s each way.
                        val pulse = phase.animateFloat(
                            initialValue = 0.72f,
                            targetValue = 1.38f,
                            animationSpec = infiniteRepeatable(
                                animation = tween(if (properties.enabled && !properties.performanceMode) 5_200 else 1, easing = LinearEasing),
                                repeatMode = RepeatMode.Reverse,
                            ),
                            label = "MillenniumAutocompletePulse",
                        )
                        // Shared by `hoverable` and `clickable`, so hover and press are read from
                        // one source.
                        val interaction = remember(index) { MutableInteractionSource() }
                        // Hover is collected from the enter and exit interactions that `hoverable`
                        // emits into the shared source. It is driven by pointer hover, so on
                        // touch-only input it stays false and only presses change a row.
                        val hovered by interaction.collectIsHoveredAsState()
                        // `clickable` emits press and release interactions into the same source.
                        // While a finger or button is down, `pressed` is true, the row shrinks to
                        // 0.992 and counts as active, so the glow and shimmer show even on a row
                        // that is not highlighted.
                        val pressed by interaction.collectIsPressedAsState()
                        // Hovering a row moves the highlight to it, as the arrow keys do.
                        LaunchedEffect(hovered) {
                            // Only entering a row moves the highlight. Leaving it does nothing, so
                            // the last hovered row stays highlighted until another row or a key
                            // changes it. The effect is keyed on `hovered`, so it runs once when
                            // the pointer enters and once when it leaves, and nothing happens on
                            // the leaving run.
                            if (hovered) onHighlight(index)
                        }
                        // A row shows its hover effects when it is highlighted, hovered or
                        // pressed.
                        val active = highlighted || hovered || pressed
                        // The glow, shimmer and hairline are tinted with the item foreground.
                        val rowForeground = properties.itemForeground ?: MillenniumTheme.colors.text
                        // A press shrinks the row slightly and a hover grows it. A low stiffness
                        // gives a slow, bouncy settle.
                        val rowScale by animateFloatAsState(
                            targetValue = if (pressed) 0.992f else if (hovered) 1.012f else 1f,
                            animationSpec = spring(
                                dampingRatio = Spring.DampingRatioLowBouncy,
                                stiffness = if (properties.enabled) Spring.StiffnessLow else Spring.StiffnessHigh,
                            ),
                            label = "MillenniumAutocompleteRowScale",
                        )
                        // The row is exactly `itemHeight` tall. The scale layer comes before
                        // `hoverable` and `clickable`, so the hit area scales along with the row.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(itemHeight)
                                .semantics {
                                    // Exposes the highlight to accessibility services as the
                                    // selected state.
                                    selected = highlighted
                                    // Screen readers read the label, whatever the custom row
                                    // content shows.
                                    contentDescription = suggestionLabel(item)
                                }
                                .graphicsLayer {
                                    // Scaling in a graphics layer changes drawing, not layout. At
                                    // the 1.012 hover scale, a 300px row draws about 303.6px wide,
                                    // but the rows around it keep their places, and the column's
                                    // spacing does not move.
                                    scaleX = rowScale
                                    // Both axes use one factor, and the layer's default transform
                                    // origin is the centre. The row therefore grows or shrinks
                                    // evenly on all sides and keeps its proportions. On a 48px row
                                    // the hover scale adds about 0.29px above and below.
                                    scaleY = rowScale
                                }
                                .hoverable(interaction)
                                .clickable(interaction, null, role = Role.Button) {
                                    // Highlighting happens before selection, so a selection
                                    // handler already sees this row as highlighted.
                                    onHighlight(index)
                                    // The item captured for this row at composition is passed, not
                                    // whatever the highlight index points at. A click therefore
                                    // selects the row that was clicked, even if a key had just
                                    // moved the highlight elsewhere.
                                    onSelect(item)
                                }
                                .clip(
                                    properties.itemShape,
                                ),
                        ) {
                            // The row background is taken from the theme's item brushes.
                            Box(
                                Modifier
                                    .matchParentSize()
                                    .background(
                                        if (highlighted) {
                                            // When the theme has no highlighted brush, one is
                                            // built by `gelBrush` from the theme's two accent
                                            // colours. The highlighted row then still differs from
                                            // the others with no extra setup.
                                            properties.highlightedItemBackground ?: gelBrush(MillenniumTheme.colors.accentTop, MillenniumTheme.colors.accentBottom)
                                        } else {
                                            // Rows that are not highlighted default to a fully
                                            // transparent solid brush. The panel background then
                                            // shows through them, and only the shared glow and
                                            // shimmer layers mark hover or press.
                                            properties.itemBackground ?: SolidColor(Color.Transparent)
                                        },
                                        properties.itemShape,
                                    ),
                            )
                            if (!properties.enabled) Box(Modifier.matchParentSize().clip(properties.itemShape).border(0.dp, Color.Transparent, properties.itemShape))

                            // The radial glow is drawn only on active rows, and never in
                            // performance mode.
                            if (properties.enabled && active && !properties.performanceMode) {
                                // `matchParentSize` sizes this layer to the row after the row is
                                // measured, without taking part in that measurement. The row's
                                // height stays at `itemHeight` whatever the layers inside it do.
                                Box(
                                    Modifier
                                        .matchParentSize()
                                        .drawWithCache {
                                            // On a 300x48 row the base radius is 150px. Scaled by
                                            // the pulse, it ranges from 108px to 207px. The centre
                                            // alpha goes from about 2.9% to 5.5%.
                                            val center = Offset(size.width / 2f, size.height / 2f)
                                            // This is half of the longer side. On a wide row at
                                            // pulse 1, the circle reaches the left and right edges
                                            // and runs well past the top and bottom. The clip on
                                            // the row keeps the overflow inside the item shape.
                                            val radius = size.maxDimension * 0.5f
                                            // The pulse is read only inside the draw lambda. Each
                                            // pulse frame therefore invalidates only the drawing
                                            // of this layer, without rebuilding the cached centre
                                            // and radius or recomposing the row.
                                            onDrawBehind {
                                                // The gradient and the circle share one centre and
                                                // one radius. The gradient reaches transparent
                                                // exactly at the circle's edge, so the hard edge of
                                                // the circle never shows. Between the centre and the
                                                // edge, the colour passes through a faint middle
                                                // stop at 1.4% alpha.
                                                drawCircle(
                                                    brush = Brush.radialGradient(
                                                        colors = listOf(
                                                            rowForeground.copy(alpha = 0.040f * pulse.value.coerceIn(0.7f, 1.4f)),
                                                            rowForeground.copy(alpha = 0.014f),
                                                            Color.Transparent,
                                                        ),
                                                        center = center,
                                                        radius = radius * pulse.value,
                                                    ),
                                                    center = center,
                                                    radius = radius * pulse.value,
                                                )
                                            }
                                        },
                                )
                            }

                            // The shimmer layer follows the same gate as the glow above.
                            if (properties.enabled && active && !properties.performanceMode) {
                                // This is declared after the glow, so the moving band draws over
                                // it. Both draw under the hairline and the row content declared
                                // later in this Box.
                                Box(
                                    Modifier
                                        .matchParentSize()
                                        .drawWithCache {
                                            // The shimmer value is read in the cache block, so the
                                            // cached sizes are rebuilt on every shimmer frame. The
                                            // band spans ±1.45 × 18% of the width: ±78.3px on a
                                            // 300px row.
                                            val band = size.width * 0.18f
                                            // The shift moves the gradient's start and end
                                            // together, so the band keeps its width and only
                                            // slides. At a shimmer of 0.5 on a 300px row, the
                                            // centre is at 150px, in the middle of the row. At 0
                                            // it sits on the left edge, half of the band lies off
                                            // the row, and the clip hides that half.
                                            val shift = size.width * shimmer.value
                                            onDrawBehind {
                                                // The gradient runs from the top of one end of the
                                                // band to the bottom of the other, so the band
                                                // crosses the row at a slant rather than straight up
                                                // and down. The overall alpha multiplies the stop
                                                // alphas. The 7.2% peak ends near 3% on a
                                                // highlighted row (0.42) and near 1.6% on a row that
                                                // is only hovered or pressed (0.22).
                                                drawRect(
                                                    brush = Brush.linearGradient(
                                                        colors = listOf(
                                                            Color.Transparent,
                                                            rowForeground.copy(alpha = 0.018f),
                                                            rowForeground.copy(alpha = 0.072f),
                                                            rowForeground.copy(alpha = 0.026f),
                                                            Color.Transparent,
                                                        ),
                                                        start = Offset(shift - band * 1.45f, 0f),
                                                        end = Offset(shift + band * 1.45f, size.height),
                                                    ),
                                                    alpha = if (highlighted) 0.42f else 0.22f,
                                                )
                                            }
                                        },
                                )
                            }
                            // A 1dp hairline across the top 72% of the highlighted row only.
                            if (properties.enabled && highlighted) {
                                // The line is aligned to the top centre, so at 72% width a 300px
                                // row gets a 216px line with 42px free on each side. Both ends
                                // fade to transparent through the gradient. Unlike the glow and
                                // shimmer, it also shows in performance mode, because only
                                // `enabled` and the highlight gate it.
                                Box(
                                    Modifier
                                        .align(Alignment.TopCenter)
                                        .fillMaxWidth(0.72f)
                                        .height(1.dp)
                                        .background(
                                            Brush.horizontalGradient(
                                                listOf(
                                                    Color.Transparent,
                                                    rowForeground.copy(alpha = 0.22f),
                                                    rowForeground.copy(alpha = 0.22f),
                                                    Color.Transparent,
                                                ),
                                            ),
                                            properties.itemShape,
                                        ),
                                )
                            }
                            // Custom content replaces the default padded layout, and `return@Box`
                            // skips it. The background, glow and shimmer layers are still drawn
                            // underneath.
                            suggestionContent?.let { content ->
                                content(item, suggestionLabel(item), highlighted)
                                // The labelled return leaves only this Box's content lambda. The
                                // `forEachIndexed` loop goes on, and later rows are still
                                // composed, each with its own custom content.
                                return@Box
                            }
                            // The default layout insets the row content by the item padding.
                            Box(
                                Modifier
                                    .fillMaxSize()
                                    .padding(properties.itemPadding),
                            ) {
                                // Rows always receive `enabled = true`. Each row gets its own
                                // controller over the same list, index and callbacks.
                                AutocompleteItemContent(
                                    item = item,
                                    label = suggestionLabel(item),
                                    selected = highlighted,
                                    hovered = hovered,
                                    pressed = pressed,
                                    enabled = true,
                                    index = index,
                                    suggestions = suggestions,
                                    controller = MillenniumAutocompleteController(suggestions, highlightedIndex, {}, onHighlight, onSelect),
                                    leadingContent = leadingContent,
                                    trailingContent = trailingContent,
                                    itemTextStyle = itemTextStyle ?: properties.itemTextStyle,
                                    itemForeground = itemForeground ?: properties.itemForeground,
                                    highlightedItemForeground = highlightedItemForeground ?: properties.highlightedItemForeground,
                                )
                            }
                        }
                    }
                }

                // The footer goes after the rows and is built the same way as the header.
                footer?.let { content ->
                    AutocompleteMenuScope(suggestions, highlightedIndex, MillenniumAutocompleteController(suggestions, highlightedIndex, {}, onHighlight, onSelect)).content()
                }
            }
        }
}

/**
 * Default row content: the leading content, the label in the item text style (in the highlighted
 * foreground while [selected]) and the trailing content, each slot in a scope holding [item].
 */
@Composable
private fun <T : Any> AutocompleteItemContent(
    item: T,
    label: String,
    selected: Boolean,
    hovered: Boolean,
    pressed: Boolean,
    enabled: Boolean,
    index: Int,
    suggestions: List<T>,
    controller: MillenniumAutocompleteController<T>,
    leadingContent: (@Composable AutocompleteItemScope.() -> Unit)?,
    trailingContent: (@Composable AutocompleteItemScope.() -> Unit)?,
    itemTextStyle: TextStyle,
    itemForeground: Color?,
    highlightedItemForeground: Color?,
) {
    // A highlighted row tries the highlighted foreground, then the plain item foreground, then the
    // theme's on-accent colour. Any other row tries the item foreground, then the theme's text
    // colour. With only `itemForeground` set, both states use that single colour.
    val foreground = if (selected) highlightedItemForeground ?: itemForeground ?: MillenniumTheme.colors.onAccent else itemForeground ?: MillenniumTheme.colors.text
    // The 10dp gap goes only between slots that are present. With no leading or trailing content,
    // the label is the only child and fills the row's full width.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        // A fresh scope is built on every composition, holding this row's own item. The field's
        // icons work differently: they get the item whose label matches the text, or null.
        leadingContent?.let { AutocompleteItemScope(item, enabled).it() }
        // Weight 1 makes the label take the width left over after the unweighted leading and
        // trailing content are measured. A long label therefore stays inside that space and does
        // not push the trailing content out of the row.
        Text(label, Modifier.weight(1f), style = itemTextStyle, color = foreground)
        // Trailing content is measured before the weighted label, so it keeps its natural width at
        // the row's end. It gets the same item and `enabled` flag as the leading slot.
        trailingContent?.let { AutocompleteItemScope(item, enabled).it() }
    }
}
