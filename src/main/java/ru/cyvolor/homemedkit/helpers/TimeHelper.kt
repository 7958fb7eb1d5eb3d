package ru.cyvolor.homemedkit.helpers

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

fun longSeconds(start: String, time: List<LocalTime>): List<Long> {
    // Results follow ascending time of day, not input order. Each is the first day from start that
    // is not yet past.
    return time.sortedBy { it }.map { time ->
        var dateTime = LocalDateTime.of(LocalDate.parse(start, DateHelper.FORMAT_S), time)
        // Move forward day by day until the moment is no longer in the past
        while (dateTime.toInstant(DateHelper.ZONE).toEpochMilli() < System.currentTimeMillis())
            dateTime = dateTime.plusDays(1)
        return@map dateTime.toInstant(DateHelper.ZONE).toEpochMilli()
    }
}
