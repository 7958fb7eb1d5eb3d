/*
 * Defines the four bottom-bar entries. Each entry pairs a generated Compose Destinations direction
 * with a string resource id for its label and with an icon. Declaration order fixes the order that
 * entries and ordinal report.
 */
package ru.cyvolor.homemedkit.fragments

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import com.ramcosta.composedestinations.generated.destinations.HomeScreenDestination
import com.ramcosta.composedestinations.generated.destinations.IntakesScreenDestination
import com.ramcosta.composedestinations.generated.destinations.MedicinesScreenDestination
import com.ramcosta.composedestinations.generated.destinations.SettingsScreenDestination
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import ru.cyvolor.homemedkit.R

/**
 * icon is typed Any because Home and Settings use Icons.Default vectors while Medicines and
 * Intakes use drawable resource ids, so code that draws it must check which type it holds.
 */
enum class Menu(val route: DirectionDestinationSpec, val title: Int, val icon: Any){
    Home(
        route = HomeScreenDestination,
        title = R.string.bottom_bar_main,
        icon = Icons.Default.Home
    ),
    Medicines(
        route = MedicinesScreenDestination,
        title = R.string.bottom_bar_medicines,
        icon = R.drawable.vector_medicine
    ),
    Intakes(
        route = IntakesScreenDestination,
        title = R.string.bottom_bar_intakes,
        icon = R.drawable.vector_time
    ),
    Settings(
        route = SettingsScreenDestination,
        title = R.string.bottom_bar_settings,
        icon = Icons.Default.Settings
    )
}
