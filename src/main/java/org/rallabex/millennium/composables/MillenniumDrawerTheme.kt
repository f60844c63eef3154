package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

/**
 * Theme declaration for Millennium Drawer component.
 */
@Immutable
public data class MillenniumDrawerTheme(
    public val states: MillenniumControlStateProperty<MillenniumDrawerThemeProperties>,
)
