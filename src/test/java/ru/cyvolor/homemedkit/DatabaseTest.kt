/*
 * Checks the Room database under Robolectric. Rows written through one connection must read back
 * equal through a fresh one, MedicineDAO's stock and code queries must return the expected values,
 * and Converters must turn lists of times into text and back. The reopen test uses its own
 * file-backed database named "medicines", while the other test uses the one that emptyDatabase
 * returns.
 */
package ru.cyvolor.homemedkit

import androidx.room.Room
import java.time.LocalTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.databaseController.Alarm
import ru.cyvolor.homemedkit.databaseController.Converters
import ru.cyvolor.homemedkit.databaseController.Intake
import ru.cyvolor.homemedkit.databaseController.Medicine
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.databaseController.Technical

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val database = emptyDatabase()

    /**
     * allowMainThreadQueries lets the DAOs be called directly from the test thread.
     */
    private fun open() = Room.databaseBuilder(context, MedicineDatabase::class.java, "medicines")
        .allowMainThreadQueries().build()

    @Before
    fun setUp() {
        emptyDatabase()
    }

    @Test
    fun rowsReadBackAfterReopening() = runBlocking {
        val medicine = Medicine(
            cis = "0104601234567890215ABC", productName = "Aspirin", expDate = 1_900_000_000_000L,
            trade = "Tablets", groupID = "500 mg", prodAmount = 20.0, doseType = "pcs", general = "Pain",
            comment = "Kitchen", thumbnail = "aspirin", technical = Technical(isChecked = true, expandPane = false)
        )
        val times = listOf(LocalTime.of(8, 0), LocalTime.of(20, 30))
        // Closing and reopening makes the reads go through a new connection, not the one that
        // wrote the rows.
        val written = open()
        val medicineId = written.medicineDAO().add(medicine)
        val intake = Intake(0L, medicineId, 1.5, 2, 1, times, 0, "01.02.2026", "28.02.2026")
        val intakeId = written.intakeDAO().add(intake)
        // Triggers are times of day in milliseconds, e.g. 08:00 is 28,800 s, giving 28,800,000,
        // and 20:30 gives 73,800,000.
        val alarmIds = times.map { written.alarmDAO().add(Alarm(intakeId = intakeId, trigger = it.toSecondOfDay() * 1000L)) }
        written.close()

        val read = open()
        // The inserted row with its generated id must equal what is read back, including the
        // Technical flags.
        assertEquals(medicine.copy(id = medicineId), read.medicineDAO().getByPK(medicineId))
        assertEquals(intake.copy(intakeId = intakeId), read.intakeDAO().getByPK(intakeId))
        // Alarm ids must come back in insertion order.
        assertEquals(alarmIds, read.intakeDAO().getAlarms(intakeId).map { it.alarmId })
        assertEquals(listOf(intake.copy(intakeId = intakeId)), read.intakeDAO().getAll())
        read.close()
    }

    @Test
    fun stockAndCodesAreKept() {
        val dao = database.medicineDAO()
        val id = dao.add(Medicine(cis = "0104601234567890215ABC", productName = "Aspirin", prodAmount = 20.0))
        dao.add(Medicine(productName = "Plaster", prodAmount = 5.0))
        dao.intakeMedicine(id, 1.5)
        // intakeMedicine takes 1.5 from the stock of 20.0, which must leave exactly 18.5, since
        // the delta is 0.0.
        assertEquals(18.5, dao.getProdAmount(id), 0.0)
        assertEquals("Aspirin", dao.getProductName(id))
        // Codes are listed in insertion order, and the second medicine was added without a code.
        assertEquals(listOf("0104601234567890215ABC", ""), dao.getAllCIS())
        assertEquals(id, dao.getIDbyCis("0104601234567890215ABC"))

        dao.update(dao.getByPK(id)!!.copy(productName = "Aspirin C"))
        assertEquals("Aspirin C", dao.getProductName(id))
        dao.delete(Medicine(id = id))
        assertNull(dao.getByPK(id))
        // Only the second medicine remains after the delete.
        assertEquals(1, dao.getAll().size)
    }

    @Test
    fun timesOfDayConvertBothWays() {
        val converters = Converters()
        assertEquals("08:00,20:30", converters.fromTimeList(listOf(LocalTime.of(8, 0), LocalTime.of(20, 30))))
        assertEquals(listOf(LocalTime.of(8, 0), LocalTime.of(20, 30)), converters.toTimeList("08:00,20:30"))
        // An empty list survives the round trip.
        assertEquals(emptyList<LocalTime>(), converters.toTimeList(converters.fromTimeList(emptyList())))
    }
}
