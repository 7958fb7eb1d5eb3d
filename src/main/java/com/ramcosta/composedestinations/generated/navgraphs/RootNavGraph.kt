package com.ramcosta.composedestinations.generated.navgraphs

import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.animations.NavHostAnimatedDestinationStyle
import com.ramcosta.composedestinations.generated.destinations.HomeScreenDestination
import com.ramcosta.composedestinations.generated.destinations.IntakeScreenDestination
import com.ramcosta.composedestinations.generated.destinations.IntakesScreenDestination
import com.ramcosta.composedestinations.generated.destinations.MedicineScreenDestination
import com.ramcosta.composedestinations.generated.destinations.MedicinesScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ScannerScreenDestination
import com.ramcosta.composedestinations.generated.destinations.SettingsScreenDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionNavHostGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

/**
 * The root graph: HomeScreen is its start.
 */
public object RootNavGraph : BaseRoute(), DirectionNavHostGraphSpec {

    override val startRoute = HomeScreenDestination

    override val defaultStartDirection: Direction = HomeScreenDestination

    override val destinations: List<TypedDestinationSpec<*>> get() = listOf(
        HomeScreenDestination,
        IntakeScreenDestination,
        IntakesScreenDestination,
        MedicineScreenDestination,
        MedicinesScreenDestination,
        ScannerScreenDestination,
        SettingsScreenDestination,
    )

    override val defaultTransitions: NavHostAnimatedDestinationStyle = DefaultFadingTransitions

    override val route: String = "root"

    override fun toString(): String = "RootNavGraph"
}
