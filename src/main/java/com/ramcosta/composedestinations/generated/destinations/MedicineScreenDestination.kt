package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.longNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

import ru.cyvolor.homemedkit.activities.MedicineScreen

object MedicineScreenDestination : BaseRoute(), TypedDestinationSpec<MedicineScreenDestinationNavArgs> {

    override val baseRoute = "medicine_screen"

    /**
     * With no arguments the screen opens for adding a medicine.
     */
    public operator fun invoke(
        id: Long = 0L,
        cis: String = "",
        duplicate: Boolean = false,
    ): Direction {
        return Direction(
            route = baseRoute +
                "?id=${longNavType.serializeValue(id)}" +
                "&cis=${stringNavType.serializeValue("cis", cis)}" +
                "&duplicate=${booleanNavType.serializeValue(duplicate)}"
        )
    }

    override fun invoke(navArgs: MedicineScreenDestinationNavArgs): Direction = with(navArgs) {
        invoke(id, cis, duplicate)
    }

    override val route = "$baseRoute?id={id}&cis={cis}&duplicate={duplicate}"

    override val arguments: List<NamedNavArgument> get() = listOf(
        navArgument("id") {
            type = longNavType
            defaultValue = 0L
        },
        navArgument("cis") {
            type = stringNavType
            defaultValue = ""
        },
        navArgument("duplicate") {
            type = booleanNavType
            defaultValue = false
        },
    )

    @Composable
    override fun DestinationScope<MedicineScreenDestinationNavArgs>.Content() {
        val (id, cis, duplicate) = navArgs
        MedicineScreen(id = id, cis = cis, duplicate = duplicate, navigator = destinationsNavigator)
    }

    override fun argsFrom(bundle: Bundle?): MedicineScreenDestinationNavArgs {
        return MedicineScreenDestinationNavArgs(
            id = longNavType.safeGet(bundle, "id") ?: 0L,
            cis = stringNavType.safeGet(bundle, "cis") ?: "",
            duplicate = booleanNavType.safeGet(bundle, "duplicate") ?: false,
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): MedicineScreenDestinationNavArgs {
        return MedicineScreenDestinationNavArgs(
            id = longNavType.get(savedStateHandle, "id") ?: 0L,
            cis = stringNavType.get(savedStateHandle, "cis") ?: "",
            duplicate = booleanNavType.get(savedStateHandle, "duplicate") ?: false,
        )
    }

    override fun toString() = "MedicineScreenDestination"
}
