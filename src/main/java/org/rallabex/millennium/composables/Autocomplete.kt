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
        panelShape = RoundedCornerShape(10.dp),
        panelBorderWidth = 1.dp,
        itemSpacing = 8.dp,
        minimumMenuWidth = 240.dp,
        menuMaxHeight = 320.dp,
        menuPadding = PaddingValues(all = 4.dp),
        menuSectionPadding = PaddingValues(vertical = 10.dp, horizontal = 12.dp),
        itemShape = RoundedCornerShape(7.dp),
        itemPadding = PaddingValues(vertical = 8.dp, horizontal = 12.dp),
        itemMinimumHeight = 44.dp,
        panelShadowElevation = 2.dp,
        itemTextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
        animationMillis = 120,
    )
    // Only the third and seventh arguments thicken the border to 2.dp, and only the fifth sets
    // alpha to 0.45f; the rest pass base unchanged.
    return MillenniumAutocompleteTheme(
        MillenniumControlStateProperty(
            base,
            base,
            base.copy(panelBorderWidth = 2.dp),
            base,
            base.copy(alpha = 0.45f),
            base,
            base.copy(panelBorderWidth = 2.dp),
        ),
    )
}
