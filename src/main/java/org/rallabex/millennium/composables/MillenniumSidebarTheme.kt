package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

/**
 * State-aware theme bundle for the sidebar. Each property slot maps to
 * a different region of the rail and is resolved through
 * [org.rallabex.millennium.theme.MillenniumControlStateProperty] so callers can
 * swap the look by state.
 *
 * @property root Surface, width, border, shadow.
 * @property header Header slot.
 * @property content Group list area.
 * @property footer Footer slot.
 * @property group Group properties.
 * @property item Item rendering.
 * @property badge Item-attached badge styling.
 * @property trigger Toggle trigger styling.
 *
 * @see org.rallabex.millennium.theme.MillenniumControlStateProperty
 */
@Immutable
data class MillenniumSidebarTheme(
    val root: MillenniumControlStateProperty<MillenniumSidebarRootProperties>,
    val header: MillenniumControlStateProperty<MillenniumSidebarHeaderProperties>,
    val content: MillenniumControlStateProperty<MillenniumSidebarContentProperties>,
    val footer: MillenniumControlStateProperty<MillenniumSidebarFooterProperties>,
    val group: MillenniumControlStateProperty<MillenniumSidebarGroupProperties>,
    val item: MillenniumControlStateProperty<MillenniumSidebarItemProperties>,
    val badge: MillenniumControlStateProperty<MillenniumSidebarBadgeProperties>,
    val trigger: MillenniumControlStateProperty<MillenniumSidebarTriggerProperties>,
)
