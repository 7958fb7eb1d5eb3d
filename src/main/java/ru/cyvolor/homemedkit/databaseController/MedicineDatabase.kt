/*
 * Declares the Room database over the medicine, intake and alarm entities, with Converters for the
 * intake time list. getInstance hands out one shared instance per process, and callers such as
 * AlarmSetter reach the tables only through the three DAO accessors.
 */
package ru.cyvolor.homemedkit.databaseController

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * The version must match the one checked when the file is opened, so changing an entity needs a
 * higher version and a migration.
 */
@Database(entities = [Medicine::class, Intake::class, Alarm::class], version = 1)
@TypeConverters(Converters::class)
abstract class MedicineDatabase : RoomDatabase() {
    abstract fun medicineDAO(): MedicineDAO
    abstract fun intakeDAO(): IntakeDAO
    abstract fun alarmDAO(): AlarmDAO

    companion object {
        @Volatile
        private var instance: MedicineDatabase? = null

        /**
         * One database a process. Receivers and helpers read it on the main thread, so main-thread
         * queries are allowed.
         */
        fun getInstance(context: Context): MedicineDatabase = instance ?: synchronized(this) {
            // The second check inside the lock means two threads that both saw null still build
            // only one database. Using applicationContext keeps the singleton from holding an
            // activity.
            instance ?: Room.databaseBuilder(context.applicationContext, MedicineDatabase::class.java, "medicines")
                .allowMainThreadQueries()
                .build()
                .also { instance = it }
        }
    }
}
