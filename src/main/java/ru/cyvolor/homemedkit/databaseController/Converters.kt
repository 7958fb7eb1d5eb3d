package ru.cyvolor.homemedkit.databaseController

import androidx.room.TypeConverter
import java.time.LocalTime

/**
 * Keeps an intake's times of day as one string, e.g. "08:00,20:30".
 */
class Converters {
    @TypeConverter
    fun fromTimeList(time: List<LocalTime>): String = time.joinToString(",")

    @TypeConverter
    fun toTimeList(time: String): List<LocalTime> =
        if (time.isEmpty()) emptyList() else time.split(",").map(LocalTime::parse)
}
