package ru.cyvolor.homemedkit.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.rememberNavController
import ru.cyvolor.homemedkit.alarms.AlarmSetter
import ru.cyvolor.homemedkit.fragments.RootScreen

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlarmSetter(this).checkExpiration()
        setContent {
            MaterialTheme {
                val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
                LaunchedEffect(Unit) { requestNotificationPermission(launcher) }
                RootScreen(navController = rememberNavController())
            }
        }
    }
}
