/*
 * Fills a dropdown menu column with edit and delete items. Their labels come from string
 * resources, and their clicks forward SetEditing or Delete events to the intake view model.
 */
package ru.cyvolor.homemedkit.activities

import android.content.res.Resources

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.viewModels.IntakeEvent
import ru.cyvolor.homemedkit.viewModels.IntakeViewModel

private class IntakeMenuContent(
    private val resources: Resources,
    private val viewModel: IntakeViewModel
) : @Composable (ColumnScope) -> Unit {
    /**
     * Items are emitted in call order, so edit is shown above delete.
     */
    @Composable override fun invoke(scope: ColumnScope) {
        DropdownMenuItem(
            text = { Text(resources.getString(R.string.text_edit)) },
            onClick = { viewModel.onEvent(IntakeEvent.SetEditing) }
        )

        // The click sends the Delete event directly, with no confirmation step in this composable.
        DropdownMenuItem(
            text = { Text(resources.getString(R.string.text_delete)) },
            onClick = { viewModel.onEvent(IntakeEvent.Delete) }
        )
    }
}
