package ru.cyvolor.homemedkit.databaseController

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One scheduled reminder of an intake; trigger is its next time in milliseconds.
 */
@Entity(tableName = "alarms")
data class Alarm(
    @PrimaryKey(autoGenerate = true) val alarmId: Long = 0L,
    val intakeId: Long = 0L,
    val trigger: Long = 0L
)
