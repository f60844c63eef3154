/*
 * Builds a full-screen shell that stacks content, a top bar pinned to the top and an optional
 * bottom bar pinned to the bottom in one Box. Content is drawn first, so both bars paint over it.
 * Each bar reports its measured pixel size into remembered state. Those heights, the window insets
 * and the padding that children register in the scaffold state are combined by
 * millenniumScaffoldInnerPadding, and the result is handed to content. Descendants register
 * padding through MillenniumScaffoldPadding, which finds the state through a composition local and
 * registers for as long as it stays in composition. Each nullable style argument overrides its
 * theme property on its own.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.CompositionLocalProvider
import com.composeunstyled.Text
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumPanelBrush

/**
 * Defaults to null, so a MillenniumScaffoldPadding placed outside any scaffold finds no state and
 * only shows its content. Being static, a change to the provided value recomposes the whole
 * subtree under the provider rather than only the places that read it.
 */
private val LocalMillenniumScaffoldState = staticCompositionLocalOf<MillenniumScaffoldState?> { null }

/**
 * Sets only the five non-null defaults. titleForeground and topBarBackground keep the
 * constructor's values, and when those are null ScaffoldTopBar falls back to colors.text and
 * millenniumPanelBrush.
 */
fun defaultMillenniumScaffoldTheme(): MillenniumScaffoldTheme =
    MillenniumScaffoldTheme(
        MillenniumScaffoldThemeProperties(
            titleStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 22.sp),
            topBarPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
            topBarMinimumHeight = 56.dp,
            leadingSpacing = 10.dp,
            actionsSpacing = 8.dp,
        ),
    )

/**
 * Keyless remember, so each call site keeps one state object for as long as it stays in
 * composition.
 */
@Composable
fun rememberMillenniumScaffoldState() = remember { MillenniumScaffoldState() }

@Composable
fun MillenniumScaffoldPadding(
    padding: PaddingValues,
    content: @Composable () -> Unit,
) {
    val state = LocalMillenniumScaffoldState.current
    if (state != null) {
        // A fresh identity per call site lets two siblings that register equal padding still be
        // told apart by the state.
        val key = remember { Any() }
        // Keyed on padding as well, so a new padding value first runs onDispose, which unregisters
        // the old entry, and then registers the new one.
        DisposableEffect(key, padding) {
            state.register(key, padding)
            onDispose { state.unregister(key) }
        }
    }
    // Content is composed whether or not a scaffold is present, so the wrapper never hides
    // anything.
    content()
}

/**
 * Passing null for a style argument means use the theme's value. An Unspecified containerColor
 * means the theme background.
 */
@Composable
fun MillenniumScaffold(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    leading: (@Composable () -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    bottomBar: (@Composable () -> Unit)? = null,
    windowInsets: WindowInsets = MillenniumScaffoldDefaults.windowInsets,
    containerColor: Color = Color.Unspecified,
    state: MillenniumScaffoldState = rememberMillenniumScaffoldState(),
    titleStyle: TextStyle? = null,
    titleForeground: Color? = null,
    topBarBackground: Brush? = null,
    topBarPadding: PaddingValues? = null,
    topBarMinimumHeight: Dp? = null,
    leadingSpacing: Dp? = null,
    actionsSpacing: Dp? = null,
    theme: MillenniumScaffoldTheme = MillenniumTheme.scaffoldTheme,
    content: @Composable (PaddingValues) -> Unit,
) {
    val colors = MillenniumTheme.colors
    val themeProperties = theme.properties
    // Example: topBarMinimumHeight = 48.dp with the other arguments null keeps the theme's padding
    // and spacings and lowers only the minimum height from 56 to 48.
    val resolvedTheme = themeProperties.copy(
        titleStyle = titleStyle ?: themeProperties.titleStyle,
        titleForeground = titleForeground ?: themeProperties.titleForeground,
        topBarBackground = topBarBackground ?: themeProperties.topBarBackground,
        topBarPadding = topBarPadding ?: themeProperties.topBarPadding,
        topBarMinimumHeight = topBarMinimumHeight ?: themeProperties.topBarMinimumHeight,
        leadingSpacing = leadingSpacing ?: themeProperties.leadingSpacing,
        actionsSpacing = actionsSpacing ?: themeProperties.actionsSpacing,
    )
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val safeInsets = windowInsets.asPaddingValues()
    // Sizes are in pixels and start at zero. In the first composition the content is padded by
    // insets alone, and the state write from onSizeChanged then recomposes with the real heights.
    var topBarSize by remember { mutableStateOf(IntSize.Zero) }
    var bottomBarSize by remember { mutableStateOf(IntSize.Zero) }

    val measuredTopHeight = with(density) { topBarSize.height.toDp() }
    // Null marks that there is no bottom bar. Before measurement a present bar gives 0.dp, which
    // maxOf still turns into the bottom inset.
    val measuredBottomHeight = if (bottomBar == null) null else with(density) { bottomBarSize.height.toDp() }
    val inner = millenniumScaffoldInnerPadding(
        insets = safeInsets,
        topBarHeight = measuredTopHeight,
        bottomBarHeight = measuredBottomHeight,
        extraPadding = state.padding,
        layoutDirection = layoutDirection,
    )

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(if (containerColor == Color.Unspecified) colors.background else containerColor),
    ) {
        // Provided inside the root Box so content and both bars can reach the same state.
        CompositionLocalProvider(LocalMillenniumScaffoldState provides state) {
            // Consuming inner means descendants that apply window-inset padding treat that amount
            // as already applied and do not pad for it again.
            Box(Modifier.fillMaxSize().consumeWindowInsets(inner)) {
                content(inner)
            }

            // The bottom inset is left out here because the bottom bar, or the content padding
            // when there is no bottom bar, accounts for it.
            val topInsets = windowInsets.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)
            ScaffoldTopBar(
                title = title,
                leading = leading,
                actions = actions,
                properties = resolvedTheme,
                windowInsets = topInsets,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .onSizeChanged { topBarSize = it },
            )

            // The outer Box is measured, so the reported height also includes the bottom inset
            // padding that the inner Box applies.
            bottomBar?.let { barContent ->
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .onSizeChanged { bottomBarSize = it },
                ) {
                    Box(
                        modifier = Modifier.windowInsetsPadding(
                            windowInsets.only(WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal),
                        ),
                    ) {
                        barContent()
                    }
                }
            }
        }
    }
}

@Composable
private fun ScaffoldTopBar(
    title: @Composable () -> Unit,
    leading: (@Composable () -> Unit)?,
    actions: (@Composable RowScope.() -> Unit)?,
    properties: MillenniumScaffoldThemeProperties,
    windowInsets: WindowInsets,
    modifier: Modifier = Modifier,
) {
    val colors = MillenniumTheme.colors
    // An explicit brush from the theme or the caller wins. Otherwise the panel brush built from
    // the current colors is used.
    val background = properties.topBarBackground ?: millenniumPanelBrush(colors)
    Column(
        modifier = modifier
            .background(background)
            .windowInsetsPadding(windowInsets),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // heightIn comes before padding, so the 56.dp minimum covers the vertical padding too.
        // With the default 10.dp vertical padding, that leaves at least 36.dp for the row's items.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = properties.topBarMinimumHeight)
                .padding(properties.topBarPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            leading?.invoke()
            // The gap is added only when there is a leading slot, so a title on its own starts
            // right at the padding.
            if (leading != null) {
                Spacer(Modifier.width(properties.leadingSpacing))
            }
            // Weight makes the title take the remaining width, which pushes the actions to the end
            // edge.
            Box(modifier = Modifier.weight(1f)) {
                MillenniumStyledContent(
                    textStyle = properties.titleStyle,
                    contentColor = properties.titleForeground ?: colors.text,
                    content = { title() },
                )
            }
            // actionsSpacing is used twice: as the gap before the actions and as the gap between
            // each action.
            if (actions != null) {
                Spacer(Modifier.width(properties.actionsSpacing))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(properties.actionsSpacing),
                    verticalAlignment = Alignment.CenterVertically,
                    content = actions,
                )
            }
        }
        // Sits below the row inside the Column, so its height counts toward the measured top-bar
        // height.
        MillenniumSeparator()
    }
}

// Content padding that clears the measured top and bottom bars, the window insets and any padding registered by children.
internal fun millenniumScaffoldInnerPadding(
    insets: PaddingValues,
    topBarHeight: Dp,
    bottomBarHeight: Dp?,
    extraPadding: PaddingValues,
    layoutDirection: LayoutDirection,
): PaddingValues {
    // maxOf keeps the inset as a floor while the bar is still unmeasured. Example: a bar of 81.dp,
    // a top inset of 24.dp and an extra top of 8.dp give 89.dp. Before measurement the same inputs
    // give 24 + 8 = 32.dp.
    val top = maxOf(topBarHeight, insets.calculateTopPadding()) + extraPadding.calculateTopPadding()
    val baseBottom = insets.calculateBottomPadding()
    // Example: with no bar and a 16.dp inset the result is 16.dp. A 64.dp bar raises it to 64.dp,
    // and any extra bottom padding is added after the maxOf.
    val bottom =
        (if (bottomBarHeight == null) baseBottom else maxOf(bottomBarHeight, baseBottom)) +
            extraPadding.calculateBottomPadding()
    // The horizontal sides ignore the bars. Passing layoutDirection maps start and end onto the
    // correct physical side under right-to-left layouts.
    val start =
        insets.calculateStartPadding(layoutDirection) +
            extraPadding.calculateStartPadding(layoutDirection)
    val end =
        insets.calculateEndPadding(layoutDirection) +
            extraPadding.calculateEndPadding(layoutDirection)
    return PaddingValues(start = start, top = top, end = end, bottom = bottom)
}

/**
 * Lets two paddings be written a + b. The combining is left to SummedPaddingValues.
 */
internal operator fun PaddingValues.plus(other: PaddingValues): PaddingValues =
    SummedPaddingValues(this, other)

@Preview
@Composable
private fun MillenniumScaffoldPreview() {
    // The content applies innerPadding itself, inside its own 16.dp horizontal margin, so the
    // empty state clears both the top bar and the insets.
    MillenniumPreview {
        MillenniumScaffold(
            title = { Text("Library") },
            leading = {
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .background(MillenniumTheme.colors.surface, RoundedCornerShape(16.dp))
                        .border(1.dp, MillenniumTheme.colors.border, RoundedCornerShape(16.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    MillenniumIcon(MillenniumIcons.Search, tint = MillenniumTheme.colors.muted, size = 16.dp)
                }
            },
            actions = {
                MillenniumIconButton(
                    icon = MillenniumIcons.ChevronRight,
                    contentDescription = "More",
                    onClick = {},
                    background = SolidColor(MillenniumTheme.colors.surface),
                    borderColor = MillenniumTheme.colors.border,
                    size = DpSize(32.dp, 32.dp),
                )
            },
        ) { innerPadding ->
            MillenniumEmptyState(
                title = "Sidebar, topbar, and player overlay share one shell.",
                description = "The preview stays generic so library screens can opt into the same layout contract.",
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(innerPadding),
                action = {
                    MillenniumButton(
                        onClick = {},
                    ) {
                        MillenniumIcon(
                            MillenniumIcons.Search,
                            tint = MillenniumTheme.colors.onAccent,
                            size = 14.dp,
                        )
                        Text("Open Library")
                    }
                },
            )
        }
    }
}

// Preview helper: a centred title, a muted description under it, then the action.
@Composable
private fun MillenniumEmptyState(
    title: String,
    description: String,
    modifier: Modifier,
    action: @Composable () -> Unit,
) {
    // spacedBy with CenterVertically puts 8.dp between the items and centres the group as a whole
    // in the full height.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MillenniumText(title, fontWeight = FontWeight.SemiBold)
        MillenniumText(description, color = MillenniumTheme.colors.muted)
        // The action is placed last, under the description, and takes its look from the caller.
        action()
    }
}
