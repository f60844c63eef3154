package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Empty slot contents and a sample top app bar with a title, subtitle, navigation icon and actions.
 */
object `ComposableSingletons$TopAppBarKt_` {
/**
 * Empty content for slots meant to show nothing.
 */
internal val `lambda$-292121568`: @Composable () -> Unit = @Composable { }

internal val `lambda$537079503`: @Composable () -> Unit = @Composable { }

/**
 * Takes RowScope as receiver so it fits the actions slot, where children are laid out in a row.
 */
internal val `lambda$-70072531`: @Composable RowScope.() -> Unit = @Composable { }

internal val `lambda$-1533890167`: @Composable () -> Unit = @Composable {
	MillenniumText("Millennium")
}

internal val `lambda$-885297397`: @Composable () -> Unit = @Composable {
	MillenniumText("A familiar feeling.")
}

internal val `lambda$1586482636`: @Composable () -> Unit = @Composable {
	MillenniumIconButton(MillenniumIcons.Sparkle, "Home", {  }, style = MillenniumIconButtonStyle.Quiet)
}

/**
 * Both buttons are Quiet with no-op clicks; only the icon and description differ.
 */
internal val `lambda$2000213557`: @Composable RowScope.() -> Unit = @Composable {
	MillenniumIconButton(MillenniumIcons.Sparkle, "Favorite", {  }, style = MillenniumIconButtonStyle.Quiet)
	MillenniumIconButton(MillenniumIcons.Chevron, "More", {  }, style = MillenniumIconButtonStyle.Quiet)
}

internal val `lambda$-1561483827`: @Composable () -> Unit = @Composable {
	MillenniumTopAppBar(
		title = `lambda$-1533890167`,
		subtitle = `lambda$-885297397`,
		navigationIcon = `lambda$1586482636`,
		actions = `lambda$2000213557`
	)
}

}
