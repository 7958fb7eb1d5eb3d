/*
 * Asks for POST_NOTIFICATIONS through the given launcher on API 33 and above; on older versions
 * nothing is launched.
 */
package ru.cyvolor.homemedkit.activities

import android.Manifest
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher

fun requestNotificationPermission(launcher: ManagedActivityResultLauncher<String, Boolean>) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
