/*
 * Checks template creation and matching without a scanner: a template starts with the ISO 19794-2
 * record header, the same pixels converted twice match, another print does not, and a null
 * template never matches.
 */
package mmm.elvofen.fpCaptureApi;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TemplateTest {
	MMMElvofenCSD200DeviceImpl device = new MMMElvofenCSD200DeviceImpl();

	@Test
	void rawToIsoGivesAnIsoTemplate() {
		// RawToIso takes the height before the width.
		byte[] iso = device.RawToIso(TestScanner.raw(1), TestScanner.HEIGHT, TestScanner.WIDTH);
		assertNotNull(iso);
		assertEquals("FMR\0", new String(iso, 0, 4));
	}

	@Test
	void matchingTellsPrintsApart() {
		byte[] first = device.RawToIso(TestScanner.raw(1), TestScanner.HEIGHT, TestScanner.WIDTH);
		byte[] again = device.RawToIso(TestScanner.raw(1), TestScanner.HEIGHT, TestScanner.WIDTH);
		byte[] other = device.RawToIso(TestScanner.raw(2), TestScanner.HEIGHT, TestScanner.WIDTH);
		assertTrue(device.matchIso19794_2Templates(first, again));
		assertFalse(device.matchIso19794_2Templates(first, other));
		assertFalse(device.matchIso19794_2Templates(first, null));
	}
}
