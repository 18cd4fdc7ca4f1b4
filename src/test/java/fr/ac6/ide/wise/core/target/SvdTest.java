/*
 * Tests reading SVD device files: the device tied to a loaded target, the plug-in's own SVD by
 * file name, and a pack's SVD found in an ordered list of folders, with its peripherals,
 * registers, interrupts and errors.
 */
package fr.ac6.ide.wise.core.target;

import static fr.ac6.ide.wise.core.target.TestPackProvider.PACK;
import static org.junit.jupiter.api.Assertions.*;

import fr.ac6.ide.wise.core.target.svd.IDevice;
import fr.ac6.ide.wise.core.target.svd.IPeripheralType;
import fr.ac6.ide.wise.core.target.svd.SVDEmptyElementException;
import fr.ac6.ide.wise.exceptions.FileNotFoundException;

import java.io.File;

import org.junit.jupiter.api.Test;

class SvdTest {

	/**
	 * Lookups search these folders in order; None.svd is in neither of them.
	 */
	private final File[] folders = { new File(PACK, "missing"), new File(PACK, "svd") };

	@Test
	void readsTheDeviceOfATargetFromItsNearestSvd() throws Exception {
		TargetManager manager = TargetManager.getDefault();
		// Reloads the built-in definitions and then adds the pack's, so packboard and testseries
		// exist before their devices are asked for.
		manager.reloadDefinitions();
		manager.parseExternalDefinitions(PACK);
		assertEquals("Pack", manager.getDevice(manager.getBoardFromId("packboard")).getName());
		// The series has no SVD, so no device is read and null comes back rather than an
		// exception.
		assertNull(manager.getDevice(manager.getSeriesFromId("testseries")));
		assertEquals("BlueNRG1", manager.getDevice(manager.getBoardFromId("steval-idb007v1")).getName());
	}

	@Test
	void readsThePluginsOwnSvd() throws Exception {
		IPeripheralType sysTick = TargetManager.getDevice("BlueNRG1.svd").getPeripheral("SysTick");
		assertEquals("0xE000E010", sysTick.getBaseAddress());
		assertEquals("read-only", sysTick.getRegister("CALIB").getAccess());
		assertEquals("0x10", sysTick.getListAddressBlock().get(0).getSize());
	}

	@Test
	void readsPeripheralsRegistersInterruptsAndDerivedPeripherals() throws Exception {
		IDevice device = TargetManager.getDevice(folders, "Pack.svd");
		assertEquals("2", device.getVersion());
		IPeripheralType timer0 = device.getPeripheral("TIMER0");
		IPeripheralType timer1 = device.getPeripheral("TIMER1");
		assertEquals("5", timer0.getInterrupt("TIMER0_IRQ").getValue());
		assertEquals("0x100", timer0.getListAddressBlock().get(0).getSize());
		// TIMER1 has its own base address and interrupt and a CTRL register at offset 0x0, but
		// none of TIMER0's interrupts.
		assertEquals("0x40001000", timer1.getBaseAddress());
		assertEquals("0x0", timer1.getRegister("CTRL").getAddressOffset());
		assertEquals("6", timer1.getInterrupt("TIMER1_IRQ").getValue());
		assertNull(timer1.getInterrupt("TIMER0_IRQ"));
		assertNotNull(timer0.getInterrupt("TIMER0_IRQ"));
		assertNull(device.getPeripheral("TIMER2"));
	}

	@Test
	void reportsAMissingFileAndAnEmptyRequiredElement() {
		assertThrows(FileNotFoundException.class, () -> TargetManager.getDevice(folders, "None.svd"));
		assertThrows(SVDEmptyElementException.class, () -> TargetManager.getDevice(folders, "NoName.svd"));
	}
}
