/*
 * Hosts the app's navigation inside a scaffold whose bottom bar lists every Menu entry, but only
 * while the current destination is one of their routes. Tapping an item either pops back to that
 * route or navigates to it with saved and restored tab state. The start page comes from the
 * Preferences home page setting, and a nonzero "id" extra on the activity's intent opens that
 * medicine once.
 */
package ru.cyvolor.homemedkit.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.generated.NavGraphs
import com.ramcosta.composedestinations.generated.destinations.HomeScreenDestination
import com.ramcosta.composedestinations.generated.destinations.MedicineScreenDestination
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.utils.currentDestinationAsState
import com.ramcosta.composedestinations.utils.findDestination
import com.ramcosta.composedestinations.utils.isRouteOnBackStack
import com.ramcosta.composedestinations.utils.rememberDestinationsNavigator
import com.ramcosta.composedestinations.utils.startDestination
import ru.cyvolor.homemedkit.helpers.Preferences

@Composable
fun RootScreen(
	navController: NavHostController,
	context: Context = LocalContext.current
) {
	val destinationsNavigator = navController.rememberDestinationsNavigator()
	// State that recomposes this screen whenever the back stack's current destination changes,
	// which drives both bar visibility and item selection.
	val currentDestination by navController.currentDestinationAsState()

	// Requires the context to be an Activity, because the intent is read from it below; the cast
	// throws otherwise.
	val activity = context as Activity

	Scaffold(
		bottomBar = {
			if (Menu.entries.any { menu -> menu.route == currentDestination }) {
				NavigationBar {
					Menu.entries.forEach { menu ->
						val selected = currentDestination == menu.route
						// If the route is already on the back stack, it pops back to it and keeps
						// it (inclusive false), instead of pushing a second copy.
						NavigationBarItem(
							selected = selected,
							onClick = {
								if (navController.isRouteOnBackStack(menu.route))
									destinationsNavigator.popBackStack(menu.route,false)
								else
									destinationsNavigator.navigate(menu.route) {
										// Clearing up to the root graph while saving state keeps
										// the stack shallow, and restoreState brings back the
										// saved tab state on return.
										popUpTo(NavGraphs.root) {
											saveState = true
										}
										launchSingleTop = true
										restoreState = true
									}
							},
							icon = {
								Image(
									painter = rememberVectorPainter(
										image = when (menu.icon) {
											is ImageVector -> menu.icon
											else -> ImageVector.vectorResource(menu.icon as Int)
										}
									),
									contentDescription = null,
								)
							},
							label = {
								Text(context.getString(menu.title))
							}
						)
					}
				}
			}
		}
	) { paddingValues ->
		val startDestination =
			NavGraphs.root.findDestination(Preferences(context).homePage)?.startDestination as? Direction ?: HomeScreenDestination
		// The start destination falls back to HomeScreenDestination when the lookup gives null or
		// something that is not a Direction.
		DestinationsNavHost(
			navGraph = NavGraphs.root,
			modifier = Modifier.padding(paddingValues),
			start = startDestination,
			navController = navController
		)

		// A zero "id" counts as no medicine to open.
		if (activity.intent.getLongExtra("id", 0L) != 0L) {
			destinationsNavigator.navigate(MedicineScreenDestination(activity.intent.getLongExtra("id", 0L)))
			// Clearing the extras stops later recompositions from navigating to the same medicine
			// again.
			activity.intent.replaceExtras(Bundle())
		}
	}
}
