/*
 * Holds shared composable lambdas for a disclosure sample: a text body, reused as the content of a
 * disclosure that is shown expanded.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDisclosure {
    val disclosureContent: @Composable (() -> Unit) = {
        MillenniumText(
            text = "Familiar depth and a little shine," +
                " with the accessibility and flexibility of modern Compose.",
        )
    }

    /**
     * Expanded is fixed at true and the change callback is empty, so this sample always stays
     * open.
     */
    val disclosurePreview: @Composable (() -> Unit) = {
        MillenniumDisclosure(
            expanded = true,
            onExpandedChange = {},
            title = "Why the glossy details?",
            content = disclosureContent,
        )
    }
}
