/*
 * Lays out one dropdown menu item's row: an optional leading slot, a weighted column holding the
 * label and an optional description, then optional shortcut, trailing and selection indicator
 * slots. Theme spacing is added only beside slots that are present. Colors come from the visuals
 * argument, and text styles come from the theme properties, with an optional override for the
 * label. The small helpers turn plain strings and an icon vector into slot content. The scale
 * helpers copy an animated State<Float> into a graphics layer, and the row helper hands the
 * resolved visuals to the caller's row content.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import com.composeunstyled.Text
import org.rallabex.millennium.theme.MillenniumStyledContent

// Row content of a menu item: leading slot, label/description column, then shortcut,
// trailing and selection indicator, each separated by the theme's icon/label spacing.
@Composable
internal fun RowScope.MillenniumDropdownMenuItemContent(
    leading: (@Composable () -> Unit)?,
    base: MillenniumDropdownMenuThemeProperties,
    shortcut: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
    selected: Boolean,
    selectedIndicator: (@Composable () -> Unit)?,
    textStyle: TextStyle?,
    label: @Composable () -> Unit,
    description: (@Composable () -> Unit)?,
    visuals: MillenniumDropdownMenuItemVisuals,
) {
    // Each spacer is emitted together with its slot, so absent slots leave no empty gaps.
    if (leading != null) {
        leading()
        Spacer(Modifier.width(base.iconLabelSpacing))
    }

    // Weight 1f gives the label column all width the other slots leave, which pushes shortcut,
    // trailing and indicator to the row's end.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A non-null textStyle replaces the theme's item style entirely; null falls back to it.
        MillenniumStyledContent(textStyle ?: base.itemTextStyle, visuals.foreground, label)
        // A null description adds nothing to the column, so the column then holds only the label.
        if (description != null) {
            // Description shares the muted foreground with the shortcut, while the label uses the
            // full foreground.
            MillenniumStyledContent(base.descriptionTextStyle, visuals.mutedForeground, description)
        }
    }

    // From here on the spacer comes before its slot rather than after it, because these slots
    // follow the label column; trailing and the indicator use the same gap.
    if (shortcut != null) {
        Spacer(Modifier.width(base.iconLabelSpacing))
        // The shortcut is wrapped in styled content so that plain text inside it gets the theme's
        // shortcut style and the muted color.
        MillenniumStyledContent(base.shortcutTextStyle, visuals.mutedForeground, shortcut)
    }

    if (trailing != null) {
        Spacer(Modifier.width(base.iconLabelSpacing))
        // Trailing content is invoked bare, with no style or color wrapper of its own at this
        // level.
        trailing()
    }

    // The indicator and its spacer appear only when the item is selected and an indicator is
    // supplied; otherwise nothing is added, so no trailing gap is left.
    if (selected && selectedIndicator != null) {
        Spacer(Modifier.width(base.iconLabelSpacing))
        selectedIndicator()
    }
}

@Composable
internal fun itemIcon(
    icon: ImageVector,
    theme: MillenniumDropdownMenuTheme,
) {
    // The theme given to the item is passed through, so the icon's styling follows any per-call
    // theme override.
    MillenniumDropdownMenuItemIcon(imageVector = icon, theme = theme)
}

@Composable
internal fun itemDescription(text: String) {
    // Carries no style of its own, so it takes the style and color of the enclosing slot, such as
    // the muted description styling applied in MillenniumDropdownMenuItemContent.
    Text(text)
}

@Composable
internal fun itemShortcut(shortcut: String) {
    // Unstyled for the same reason; the shortcut slot wrapper supplies its style and muted color.
    Text(shortcut)
}

@Composable
internal fun itemContent(label: String) {
    // Unstyled, so the label slot's styling (textStyle when given, otherwise the theme's item
    // style) decides how it looks.
    Text(label)
}

// Applies the animated item scale uniformly on both axes.
private fun GraphicsLayerScope.MillenniumDropdownMenuItemContainerScale(itemScale: State<Float>) {
    scaleX = MillenniumDropdownMenuItemContainerScaleValue(itemScale)
    scaleY = MillenniumDropdownMenuItemContainerScaleValue(itemScale)
}

/**
 * Reads the State's current value each time it is called; a value of 0.95 sets both scaleX and
 * scaleY to 0.95.
 */
private fun MillenniumDropdownMenuItemContainerScaleValue(itemScale: State<Float>): Float = itemScale.value

@Composable
private fun RowScope.MillenniumDropdownMenuItemContainerRowContent(
    content: @Composable RowScope.(MillenniumDropdownMenuItemVisuals) -> Unit,
    visuals: MillenniumDropdownMenuItemVisuals,
) {
    // Passes the caller the same visuals the item resolved, so custom row content can use the
    // item's colors.
    content(visuals)
}
