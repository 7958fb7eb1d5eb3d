package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.longNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

import ru.cyvolor.homemedkit.activities.IntakeScreen

object IntakeScreenDestination : BaseRoute(), TypedDestinationSpec<IntakeScreenDestinationNavArgs> {

    override val baseRoute = "intake_screen"

    /**
     * An intakeId of 0 opens a new intake of medicineId.
     */
    public operator fun invoke(
        intakeId: Long = 0L,
        medicineId: Long = 0L,
    ): Direction {
        return Direction(
            route = baseRoute +
                "?intakeId=${longNavType.serializeValue(intakeId)}" +
                "&medicineId=${longNavType.serializeValue(medicineId)}"
        )
    }

    override fun invoke(navArgs: IntakeScreenDestinationNavArgs): Direction = with(navArgs) {
        invoke(intakeId, medicineId)
    }

    override val route = "$baseRoute?intakeId={intakeId}&medicineId={medicineId}"

    override val arguments: List<NamedNavArgument> get() = listOf(
        navArgument("intakeId") {
            type = longNavType
            defaultValue = 0L
        },
        navArgument("medicineId") {
            type = longNavType
            defaultValue = 0L
        },
    )

    @Composable
    override fun DestinationScope<IntakeScreenDestinationNavArgs>.Content() {
        val (intakeId, medicineId) = navArgs
        IntakeScreen(intakeId = intakeId, medicineId = medicineId, navigator = destinationsNavigator)
    }

    override fun argsFrom(bundle: Bundle?): IntakeScreenDestinationNavArgs {
        return IntakeScreenDestinationNavArgs(
            intakeId = longNavType.safeGet(bundle, "intakeId") ?: 0L,
            medicineId = longNavType.safeGet(bundle, "medicineId") ?: 0L,
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): IntakeScreenDestinationNavArgs {
        return IntakeScreenDestinationNavArgs(
            intakeId = longNavType.get(savedStateHandle, "intakeId") ?: 0L,
            medicineId = longNavType.get(savedStateHandle, "medicineId") ?: 0L,
        )
    }

    override fun toString() = "IntakeScreenDestination"
}
