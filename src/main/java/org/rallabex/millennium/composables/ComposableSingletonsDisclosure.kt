package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsDisclosure {
    val disclosureContent: @Composable (() -> Unit) = composableLambdaInstance(
        key = -1611322659,
        tracked = false,
        block = @Composable {
            MillenniumText(
                text = "Familiar depth and a little shine," +
                    " with the accessibility and flexibility of modern Compose.",
            )
        },
    ) as @Composable (() -> Unit)

    val disclosurePreview: @Composable (() -> Unit) = composableLambdaInstance(
        key = -1943109819,
        tracked = false,
        block = @Composable {
            MillenniumDisclosure(
                expanded = true,
                onExpandedChange = {},
                title = "Why the glossy details?",
                content = disclosureContent,
            )
        },
    ) as @Composable (() -> Unit)
}
