package ru.cyvolor.homemedkit.activities

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

/**
 * The back arrow that leads from an intake to the intakes list.
 */
@Composable
fun IntakeNavigationIcon() {
    Icon(Icons.Filled.ArrowBack, stringResource(R.string.bottom_bar_intakes))
}
