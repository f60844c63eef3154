// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledTabGroup, TabList, Tab, TabPanel.
package com.composeunstyled

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role

/** What the parts of an [UnstyledTabGroup] share: the selected tab, its setter and the tabs. */
public class TabGroupScope<T> internal constructor(
    internal val selectedTab: T,
    internal val onSelectedTabChange: (T) -> Unit,
    internal val tabs: List<T>,
    internal val focusRequesters: MutableMap<T, FocusRequester>,
)

/** A tab group over [tabs]: its [Tab]s select through [onSelectedTabChange]. */
@Composable
public fun <T> UnstyledTabGroup(
    selectedTab: T,
    onSelectedTabChange: (T) -> Unit,
    tabs: List<T>,
    modifier: Modifier,
    content: @Composable TabGroupScope<T>.() -> Unit,
) {
    val focusRequesters = remember { mutableMapOf<T, FocusRequester>() }
    Box(modifier) { TabGroupScope(selectedTab, onSelectedTabChange, tabs, focusRequesters).content() }
}

/** The container of the [Tab]s, announced as one selectable group. */
@Composable
public fun <T> TabGroupScope<T>.TabList(modifier: Modifier, content: @Composable () -> Unit) {
    Box(modifier.selectableGroup()) { content() }
}

/**
 * A focusable tab, selected when [value] is the selected tab: a click, Space or Enter selects it,
 * and the left and right arrows select and focus the previous or next tab (wrapping round). Press,
 * hover and focus go into [interactionSource]. [content] is aligned by [contentAlignment].
 */
@Composable
public fun <T> TabGroupScope<T>.Tab(
    value: T,
    modifier: Modifier,
    indication: Indication?,
    interactionSource: MutableInteractionSource,
    contentAlignment: Alignment,
    content: @Composable () -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    DisposableEffect(value) {
        focusRequesters[value] = focusRequester
        onDispose { focusRequesters.remove(value) }
    }
    Box(
        Modifier
            .focusRequester(focusRequester)
            .onKeyEvent { event ->
                val step = when (event.key) {
                    Key.DirectionRight -> 1
                    Key.DirectionLeft -> -1
                    else -> return@onKeyEvent false
                }
                if (event.type == KeyEventType.KeyDown && tabs.isNotEmpty()) {
                    val next = tabs[(tabs.indexOf(value) + step).mod(tabs.size)]
                    onSelectedTabChange(next)
                    focusRequesters[next]?.requestFocus()
                }
                true
            }
            .selectable(value == selectedTab, interactionSource, indication, role = Role.Tab) {
                onSelectedTabChange(value)
            }
            .then(modifier),
        contentAlignment = contentAlignment,
    ) { content() }
}

/**
 * The panel of the tab [value]. It always shows [content]: which panel is on screen is left to
 * the caller (which may keep an outgoing panel while it animates away).
 */
@Composable
public fun <T> TabGroupScope<T>.TabPanel(value: T, content: @Composable () -> Unit) {
    Box { content() }
}
