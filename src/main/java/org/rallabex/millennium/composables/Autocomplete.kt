package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.rallabex.millennium.theme.MillenniumControlStateProperty

// Builds the default autocomplete theme from a base set of properties; some states use a
// thicker border and one state reduces the alpha.
fun defaultMillenniumAutocompleteTheme(): MillenniumAutocompleteTheme {
    // Every state variant is derived from this one object, so editing a field here changes all
    // seven states unless that state overrides it.
    val base = MillenniumAutocompleteThemeProperties(
        shape = RoundedCornerShape(10.dp),
        borderWidth = 1.dp,
        textGap = 8.dp,
        menuWidth = 240.dp,
        menuHeight = 320.dp,
        containerPadding = PaddingValues(all = 4.dp),
        suggestionContainerPadding = PaddingValues(vertical = 10.dp, horizontal = 12.dp),
        suggestionShape = RoundedCornerShape(7.dp),
        suggestionTextPadding = PaddingValues(vertical = 8.dp, horizontal = 12.dp),
        simpleIconSize = 44.dp,
        shadowElevation = 2.dp,
        textStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
        glowDuration = 120,
    )
    // Only the third and seventh arguments thicken the border to 2.dp, and only the fifth sets
    // glow strength to 0.45f; the rest pass base unchanged.
    return MillenniumAutocompleteTheme(
        MillenniumControlStateProperty(
            base,
            base,
            base.copy(borderWidth = 2.dp),
            base,
            base.copy(suggestionGlowStrength = 0.45f),
            base,
            base.copy(borderWidth = 2.dp),
        ),
    )
}
