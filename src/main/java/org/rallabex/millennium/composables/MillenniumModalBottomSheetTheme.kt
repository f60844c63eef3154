package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import org.rallabex.millennium.theme.MillenniumControlStateProperty

/** Theme properties for [MillenniumModalBottomSheet]. */
@Immutable
data class MillenniumModalBottomSheetTheme(
    val states: MillenniumControlStateProperty<MillenniumModalBottomSheetThemeProperties>,
)
