package mmm.elvofen.fpCaptureApi;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TemplateTest {
	MMMElvofenCSD200DeviceImpl device = new MMMElvofenCSD200DeviceImpl();

	@Test
	void rawToIsoGivesAnIsoTemplate() {
		byte[] iso = device.RawToIso(TestPrints.raw(1), TestPrints.HEIGHT, TestPrints.WIDTH);
		assertNotNull(iso);
		assertEquals("FMR\0", new String(iso, 0, 4));
	}

	@Test
	void matchingTellsPrintsApart() {
		byte[] first = device.RawToIso(TestPrints.raw(1), TestPrints.HEIGHT, TestPrints.WIDTH);
		byte[] again = device.RawToIso(TestPrints.raw(1), TestPrints.HEIGHT, TestPrints.WIDTH);
		byte[] other = device.RawToIso(TestPrints.raw(2), TestPrints.HEIGHT, TestPrints.WIDTH);
		assertTrue(device.matchIso19794_2Templates(first, again));
		assertFalse(device.matchIso19794_2Templates(first, other));
		assertFalse(device.matchIso19794_2Templates(first, null));
	}
}
