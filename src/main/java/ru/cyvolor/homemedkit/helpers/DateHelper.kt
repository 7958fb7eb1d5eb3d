package ru.cyvolor.homemedkit.helpers

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object DateHelper {
    /** The format of an intake's startDate and finalDate. */
    val FORMAT_S: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    /** The device's current offset from UTC. */
    val ZONE: ZoneOffset
        get() = ZoneId.systemDefault().rules.getOffset(Instant.now())

    /** The last millisecond of the given day. */
    fun lastDay(date: String): Long =
        LocalDate.parse(date, FORMAT_S).atTime(LocalTime.MAX).toInstant(ZONE).toEpochMilli()
}
