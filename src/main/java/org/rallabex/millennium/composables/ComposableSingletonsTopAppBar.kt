/*
 * Holds composable lambdas as fields of one object: blank ones that draw nothing, and sample ones
 * for a top app bar's title, subtitle, navigation icon and actions, which topAppBarPreview passes
 * to MillenniumTopAppBar.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Empty slot contents and a sample top app bar with a title, subtitle, navigation icon and actions.
 */
object ComposableSingletonsTopAppBar {
internal val emptyTitle: @Composable () -> Unit = @Composable { }

internal val emptyNavigationIcon: @Composable () -> Unit = @Composable { }

/**
 * The RowScope receiver gives this the same type as previewActions, so either can fill one actions
 * parameter.
 */
internal val emptyActions: @Composable RowScope.() -> Unit = @Composable { }

internal val previewTitle: @Composable () -> Unit = @Composable {
	MillenniumText("Millennium")
}

internal val previewSubtitle: @Composable () -> Unit = @Composable {
	MillenniumText("A familiar feeling.")
}

internal val previewNavigationIcon: @Composable () -> Unit = @Composable {
	// The empty onClick means tapping this icon does nothing.
	MillenniumIconButton(MillenniumIcons.Sparkle, "Home", {  }, style = MillenniumIconButtonStyle.Quiet)
}

internal val previewActions: @Composable RowScope.() -> Unit = @Composable {
	MillenniumIconButton(MillenniumIcons.Sparkle, "Favorite", {  }, style = MillenniumIconButtonStyle.Quiet)
	MillenniumIconButton(MillenniumIcons.Chevron, "More", {  }, style = MillenniumIconButtonStyle.Quiet)
}

/**
 * Each slot gets its sample lambda by name.
 */
internal val topAppBarPreview: @Composable () -> Unit = @Composable {
	MillenniumTopAppBar(
		title = previewTitle,
		subtitle = previewSubtitle,
		navigationIcon = previewNavigationIcon,
		actions = previewActions
	)
}

}
