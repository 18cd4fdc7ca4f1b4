/*
 * Checks the target model on its own, built in memory with no manager or files: default debug
 * choices, ordering and equality across kinds, overwriting, status and work area, and the debug
 * enums' frequencies and lookups.
 */
package fr.ac6.ide.wise.core.target;

import static org.junit.jupiter.api.Assertions.*;

import fr.ac6.ide.wise.core.target.parts.DebugDevice;
import fr.ac6.ide.wise.core.target.parts.DebugInterface;
import fr.ac6.ide.wise.core.target.parts.IMemory;
import fr.ac6.ide.wise.core.target.parts.Memory;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ModelTest {

	@Test
	void picksTheDefaultProbeAndInterface() {
		Board board = new Board("b");
		assertNull(board.getDefaultDbgDEV());
		assertNull(board.getDefaultDbgIF());
		board.addDbgDEV(DebugDevice.CMSIS_DAP);
		board.addDbgIF(DebugInterface.JTAG);
		assertEquals(DebugDevice.CMSIS_DAP, board.getDefaultDbgDEV());
		assertEquals(DebugInterface.JTAG, board.getDefaultDbgIF());
		// Adding SWD after JTAG makes SWD the default, so the default is not just the first
		// interface added.
		board.addDbgIF(DebugInterface.SWD);
		assertEquals(DebugInterface.SWD, board.getDefaultDbgIF());
	}

	@Test
	void ordersTargetsAcrossKinds() {
		Board board = named(new Board("b"), "B");
		Soc soc = named(new Soc("s"), "S");
		Series series = named(new Series("r"), "R");
		// Kind outranks name: by name R would sort first, yet the order is board, then SoC, then
		// series.
		assertEquals(-1, board.compareTo(series));
		assertEquals(1, series.compareTo(soc));
		assertEquals(-1, soc.compareTo(series));
		assertEquals(1, soc.compareTo(board));
		assertTrue(board.compareTo(named(new Board("c"), "C")) < 0);
	}

	@Test
	void overwritesOnlyFromTheSameKind() {
		Board board = named(new Board("b"), "B");
		// A SoC is ignored, so the name stays B.
		board.overwrites(named(new Soc("s"), "S"));
		assertEquals("B", board.getName());
		Board other = named(new Board("o"), "O");
		other.getListMemories().add(new Memory("RAM", IMemory.Type.RAM));
		board.overwrites(other);
		assertEquals("O", board.getName());
		// The id is kept while the name and memories are taken over, the memory list as the very
		// same object.
		assertEquals("b", board.getId());
		assertSame(other.getListMemories(), board.getListMemories());
	}

	@Test
	void activeStatusAndWorkArea() {
		Soc soc = new Soc("s");
		assertFalse(soc.isActive());
		// Status is compared with case: active leaves the SoC inactive.
		soc.setStatus("active");
		assertFalse(soc.isActive());
		soc.setStatus("Active");
		assertTrue(soc.isActive());
		assertNull(soc.getWorkAreaSize());
		Memory ram = new Memory("RAM", IMemory.Type.fromXmlKey("RAM"));
		ram.setSize("0x6000");
		soc.getListMemories().add(new Memory("FLASH", IMemory.Type.FLASH));
		soc.getListMemories().add(ram);
		// The work area is the RAM's size; the FLASH added first is skipped.
		assertEquals("0x6000", soc.getWorkAreaSize());
	}

	@Test
	void targetsAreEqualByKindAndId() {
		// Board x and SoC x coexist and series x is added, but a second board x with another name
		// is refused.
		Set<ITarget> targets = new HashSet<>(Set.of(named(new Board("x"), "One"), new Soc("x")));
		assertTrue(targets.add(new Series("x")));
		assertFalse(targets.add(named(new Board("x"), "Two")));
		assertEquals("One", named(new Board("x"), "One").toString());
	}

	@Test
	void debugInterfaceFrequenciesAndLookups() {
		DebugInterface swd = DebugInterface.SWD;
		assertEquals(5_000d, swd.getMinSupportedFrequency());
		assertEquals(24_000_000d, swd.getMaxSupportedFrequency());
		assertEquals(480_000d, swd.getDefaultSupportedFrequency());
		assertTrue(swd.getSupportedFrequencySet().contains(1_800_000d));
		// 1125000 prints as 1.125 MHz, 480000 as 480 KHz, and a negative value gives null.
		assertEquals("1.125 MHz", DebugInterface.getReadableFrequency(1_125_000d));
		assertEquals("480 KHz", DebugInterface.getReadableFrequency(480_000d));
		assertNull(DebugInterface.getReadableFrequency(-1d));
		assertEquals(swd, DebugInterface.fromXmlKey("swd"));
		assertNull(DebugInterface.fromXmlKey("usb"));
		assertEquals(swd, DebugInterface.getDefault());
		assertEquals(DebugDevice.JLINK, DebugDevice.fromDecoration("J-Link"));
		// Decoration lookup keeps case, so j-link finds nothing.
		assertNull(DebugDevice.fromDecoration("j-link"));
		assertEquals(DebugDevice.CMSIS_DAP, DebugDevice.fromXmlKey("CMSISDAP"));
		assertEquals(DebugDevice.STLINK, DebugDevice.getDefault());
	}

	private static <T extends ITarget> T named(T target, String name) {
		target.setName(name);
		return target;
	}
}
