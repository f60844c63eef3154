/*
 * Holds the slot lambdas for a dropdown menu preview, along with the preview itself. The preview
 * keeps three pieces of remembered state: the lyrics checkbox flag, the selected quality string
 * and the filter text field state. It hands them to the header filter, the checkbox item and the
 * radio group, and the footer reads the quality back. The menu is built as a header, then content,
 * then a footer. The content holds a track group, a playback group and a destructive item, with
 * separators between them.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composeunstyled.Text
import org.rallabex.millennium.theme.MillenniumTheme

// Shared slot lambdas for the dropdown menu composables and the menu preview.
internal object ComposableSingletonsDropdownMenu {
    /**
     * Each slot is created once when the object initializes, so callers pass the same lambda
     * instance on every recomposition rather than a fresh one.
     */
    val checkIcon: @Composable () -> Unit = { MillenniumDropdownMenuItemIcon(MillenniumIcons.Check) }
    /**
     * This draws the same check icon as checkIcon, but as its own lambda instance, so each use
     * site can be changed without touching the other.
     */
    val selectedCheckIcon: @Composable () -> Unit = { MillenniumDropdownMenuItemIcon(MillenniumIcons.Check) }
    /**
     * When no item visuals are provided, the dot falls back to the theme accent colour.
     */
    val accentDot: @Composable () -> Unit = {
        val tint = LocalMillenniumDropdownMenuItemVisuals.current?.iconTint ?: MillenniumTheme.colors.accent
        Box(Modifier.size(8.dp).clip(CircleShape).background(tint))
    }
    /**
     * These small label and badge lambdas are passed to the slot overloads below, so each slot
     * gets the same stored instance on every recomposition.
     */
    val trackOptionsLabel: @Composable () -> Unit = { Text("Track options") }
    /**
     * The anchor button's click is empty; the preview's menu stays open because expanded is fixed
     * at true, not because of this button.
     */
    val trackOptionsButton: @Composable () -> Unit = { MillenniumButton(onClick = {}, content = trackOptionsLabel) }
    val trackLabel: @Composable () -> Unit = { Text("Track") }
    val avatar: @Composable () -> Unit = { MillenniumAvatar("A", contentDescription = "Alex", size = 28.dp) }
    val followingLabel: @Composable () -> Unit = { Text("Following") }
    /**
     * The slot overload of MillenniumDropdownMenuItem takes description as a composable, so a
     * badge can sit where the string overload puts plain text.
     */
    val countBadge: @Composable () -> Unit = { MillenniumSidebarBadge("3") }
    val nameLabel: @Composable () -> Unit = { Text("Alex Morgan", fontWeight = FontWeight.SemiBold) }
    /**
     * This mixes both item forms. The string-label overload takes an icon, a shortcut or a
     * description string. The slot overload takes leading, trailing, description and label as
     * composables. The last item passes enabled = false.
     */
    val trackGroup: @Composable ColumnScope.() -> Unit = {
        MillenniumDropdownMenuLabel(content = trackLabel)

        MillenniumDropdownMenuItem(
            "Add to playlist",
            onClick = {},
            icon = MillenniumIcons.Music,
            shortcut = "Ctrl+P",
        )
        MillenniumDropdownMenuItem(
            "Share",
            onClick = {},
            icon = MillenniumIcons.Sparkle,
            description = "Copy a link",
        )
        MillenniumDropdownMenuItem(
            onClick = {},
            leading = avatar,
            trailing = followingLabel,
            description = countBadge,
            label = nameLabel,
        )
        MillenniumDropdownMenuItem("Unavailable", onClick = {}, enabled = false)
    }
    /**
     * The checkbox item's shortcut slot shows a single letter; no key handling is attached to it
     * here.
     */
    val lyricsShortcut: @Composable () -> Unit = { Text("L") }
    val showLyricsLabel: @Composable () -> Unit = { Text("Show lyrics") }
    /**
     * The same string is passed as both arguments, so each option's label and value stay identical
     * and comparable to the quality state.
     */
    val qualityRadioItems: @Composable ColumnScope.() -> Unit = {
        listOf("Low", "High", "Lossless").forEach { quality ->
            MillenniumDropdownMenuRadioItem(quality, quality)
        }
    }
    /**
     * The menu is pinned open and its dismiss callback is a remembered no-op, so outside clicks
     * never close this preview. The quality state starts at "High", which must match one of the
     * radio options for a row to show as selected.
     */
    val dropdownMenuPreview: @Composable () -> Unit = {
        var showLyrics by remember { mutableStateOf(true) }
        var quality by remember { mutableStateOf("High") }
        val filter = rememberTextFieldState()
        val onDismissRequest: (Boolean) -> Unit = remember { { _ -> } }

        MillenniumDropdownMenu(
            expanded = true,
            onExpandedChange = onDismissRequest,
            anchor = trackOptionsButton,
        ) {
            // The filter writes into the remembered text field state, so its text is kept across
            // recompositions of the preview.
            MillenniumDropdownMenuHeader {
                MillenniumDropdownMenuFilter(filter, placeholder = "Search actions")
            }

            MillenniumDropdownMenuContent {
                // The track group reuses the stored trackGroup lambda, so its label and four items
                // come from one shared instance.
                MillenniumDropdownMenuGroup(content = trackGroup)

                // Separators split the content between the track group, the playback group and the
                // final item.
                MillenniumDropdownMenuSeparator()

                MillenniumDropdownMenuGroup {
                    MillenniumDropdownMenuLabel("Playback")

                    // Remembering the setter keeps one callback instance across recompositions; it
                    // writes through the delegated state, so toggling recomposes with the new
                    // value.
                    MillenniumDropdownMenuCheckboxItem(
                        checked = showLyrics,
                        onCheckedChange = remember { { showLyrics = it } },
                        shortcut = lyricsShortcut,
                        label = showLyricsLabel,
                    )

                    // value and onValueChange form a controlled pair: the group shows whatever
                    // quality holds, and a choice only takes effect once the remembered setter
                    // writes it back.
                    MillenniumDropdownMenuRadioGroup(
                        value = quality,
                        onValueChange = remember { { quality = it } },
                        content = qualityRadioItems,
                    )
                }

                MillenniumDropdownMenuSeparator()

                // This item sits outside any group, after the second separator, so it ends the
                // content list. It is marked destructive.
                MillenniumDropdownMenuItem(
                    "Remove from library",
                    onClick = {},
                    destructive = true,
                )
            }

            // The footer follows the content, so the quality line sits below every item.
            MillenniumDropdownMenuFooter {
                // This reads the quality state, so picking a radio option updates the footer text
                // as well.
                MillenniumText("Quality: $quality", color = MillenniumTheme.colors.muted, fontSize = 11.sp)
            }
        }
    }
}
