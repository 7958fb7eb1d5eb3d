/*
 * Builds the Material 3 top bar for the intake screen. It has no title and a close button on the
 * left that pops the navigator's back stack. The right-hand action area is handed to
 * IntakeTopAppBarActions, which receives the same view model, state and resources.
 */
package ru.cyvolor.homemedkit.activities

import android.content.res.Resources
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.states.IntakeState
import ru.cyvolor.homemedkit.viewModels.IntakeViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun IntakeTopAppBar(
    navigator: DestinationsNavigator,
    viewModel: IntakeViewModel,
    state: State<IntakeState>,
    resources: Resources
) {
    // The bar sits on tertiaryContainer, and the icon content colours are set to
    // onTertiaryContainer.
    TopAppBar(
        title = {},
        navigationIcon = {
            IconButton(onClick = { navigator.popBackStack() }) {
                val baseLineClose =
                    ImageVector.vectorResource(id = R.drawable.baseline_close_24)
                val contentDescription =
                    stringResource(id = R.string.cancel_add_medicine)
                // Color.Unspecified applies no tint, so the drawable keeps its own colours and is
                // not recoloured by the navigationIconContentColor set below.
                Icon(
                    imageVector = baseLineClose,
                    contentDescription = contentDescription,
                    tint = Color.Unspecified
                )
            }
        },
        actions = { IntakeTopAppBarActions(viewModel, state, resources) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.tertiaryContainer,
            navigationIconContentColor = MaterialTheme.colorScheme.onTertiaryContainer,
            actionIconContentColor = MaterialTheme.colorScheme.onTertiaryContainer
        )
    )
}
