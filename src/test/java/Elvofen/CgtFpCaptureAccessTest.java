/*
 * Tests the static CgtFpCaptureAccess calls against a scanner simulated through TestScanner's
 * folder: presence and unplugging, the init and deinit lifecycle, blocking captures run on a
 * background thread, abort and force, snapshots, calibration, NFIQ scoring, device info and the
 * connection callback. The driver's state is static and shared by all tests. Each test therefore
 * starts by plugging the scanner in and initializing, and it accepts whatever state the previous
 * test left behind.
 */
package Elvofen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mmm.elvofen.fpCaptureApi.TestScanner;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CgtFpCaptureAccessTest {
	static final int CSD200 = CgtFpCaptureAccess.CG4_SCANNER_CSD200;
	/**
	 * Built once: the seed-1 print encoded as BMP bytes, compared byte for byte with what captures
	 * and snapshots return.
	 */
	static final byte[] BMP = bmp();

	static byte[] bmp() {
		try {
			// The checked exceptions are wrapped so that bmp() can be used in a static field
			// initializer.
			return TestScanner.bmp(TestScanner.raw(1));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@BeforeEach
	void initialized() throws Exception {
		TestScanner.plugIn();
		int ret = CgtFpCaptureAccess.cgtFingerPrintInit(CSD200);
		// Init gives 0 on a fresh driver and -607 when an earlier test left it initialized
		// (initLifecycle shows a second init returning -607); any other code fails the setup.
		assertTrue(ret == 0 || ret == -607, "init " + ret);
	}

	/**
	 * Starts a blocking capture on the common pool, then polls every 20 ms, up to 100 times (2 s),
	 * until the driver reports capturing. Only then can the caller safely lay a finger, abort or
	 * force without racing the start.
	 */
	static CompletableFuture<byte[]> captureInBackground() throws Exception {
		CompletableFuture<byte[]> capture = CompletableFuture.supplyAsync(() -> {
			try {
				return CgtFpCaptureAccess.cgtFingerPrintCaptureStart(1, CgtFpCaptureAccess.CG4_FLAT_SINGLE_FINGER, CgtFpCaptureAccess.CG4_IMAGE_RESOLUTION_500, true, true);
			} catch (FpCaptureFailedException e) {
				// The supplier cannot throw checked exceptions, so the failure is wrapped here and
				// unwrapped two levels deep in failure().
				throw new RuntimeException(e);
			}
		});
		for (int i = 0; i < 100 && !CgtFpCaptureAccess.isCapturing(); i++)
			Thread.sleep(20);
		assertTrue(CgtFpCaptureAccess.isCapturing());
		return capture;
	}

	static FpCaptureFailedException failure(CompletableFuture<byte[]> capture) throws Exception {
		try {
			capture.get(5, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			// The ExecutionException's cause is the wrapping RuntimeException, and its cause is
			// the driver's exception. A capture that does not finish within 5 s throws
			// TimeoutException instead.
			return (FpCaptureFailedException) e.getCause().getCause();
		}
		// fail() is generic, so it can serve as the return value of a capture that succeeded.
		return fail("capture did not fail");
	}

	@Test
	void scannerPresence() throws Exception {
		CG4Scanners scanners = new CG4Scanners();
		assertTrue(CgtFpCaptureAccess.cgtGetConnectedScanner(scanners));
		assertEquals(1, scanners.getnDevConnected());
		assertTrue(scanners.getbCSD200());
		TestScanner.unplug();
		scanners = new CG4Scanners();
		CgtFpCaptureAccess.cgtGetConnectedScanner(scanners);
		assertEquals(0, scanners.getnDevConnected());
		assertFalse(scanners.getbCSD200());
	}

	@Test
	void initLifecycle() {
		// While the driver is initialized, another scanner type and cgtFastStartup(802, false)
		// both give -600. After deinit, a type other than the plugged-in one fails.
		assertEquals(-600, CgtFpCaptureAccess.cgtFingerPrintInit(CgtFpCaptureAccess.CG4_SCANNER_ONE_FINGER));
		assertEquals(-600, CgtFpCaptureAccess.cgtFastStartup(802, false));
		assertEquals(0, CgtFpCaptureAccess.cgtFingerPrintDeInit());
		assertTrue(CgtFpCaptureAccess.cgtFingerPrintInit(CgtFpCaptureAccess.CG4_SCANNER_CSD301) < 0);
		assertEquals(0, CgtFpCaptureAccess.cgtFingerPrintInit(CSD200));
		assertEquals(-607, CgtFpCaptureAccess.cgtFingerPrintInit(CSD200));
		CG4RunningInfo info = new CG4RunningInfo();
		assertEquals(0, CgtFpCaptureAccess.cgtGetRunningInfo(info));
		assertTrue(info.isbIsInitialized());
		assertFalse(info.isbIsCaptueing());
		// The refused second init leaves -607 as the last error code, while the driver stays
		// initialized and idle.
		assertEquals(-607, info.getnErrorCode());
		assertEquals(0, CgtFpCaptureAccess.cgtFingerPrintDeInit());
		info = new CG4RunningInfo();
		CgtFpCaptureAccess.cgtGetRunningInfo(info);
		assertFalse(info.isbIsInitialized());
		// Fast startup initializes just as init does, and calling it a second time also gives
		// -607.
		assertEquals(0, CgtFpCaptureAccess.cgtFastStartup(CSD200, false));
		assertEquals(-607, CgtFpCaptureAccess.cgtFastStartup(CSD200, false));
	}

	@Test
	void initWithNoScannerFails() throws Exception {
		// Deinit comes before unplugging, so init has to find the scanner again and fails.
		CgtFpCaptureAccess.cgtFingerPrintDeInit();
		TestScanner.unplug();
		assertTrue(CgtFpCaptureAccess.cgtFingerPrintInit(CSD200) < 0);
		assertTrue(CgtFpCaptureAccess.cgtFastStartup(CSD200, false) < 0);
	}

	@Test
	void captureReturnsTheFingersImage() throws Exception {
		CompletableFuture<byte[]> capture = captureInBackground();
		// The finger is laid only once the capture is running, and the capture returns the BMP
		// bytes unchanged.
		TestScanner.layFinger(BMP);
		assertArrayEquals(BMP, capture.get(5, TimeUnit.SECONDS));
		assertFalse(CgtFpCaptureAccess.isCapturing());
	}

	@Test
	void secondCaptureWhileOneRunsFails() throws Exception {
		CompletableFuture<byte[]> capture = captureInBackground();
		FpCaptureFailedException e = assertThrows(FpCaptureFailedException.class,
				() -> CgtFpCaptureAccess.cgtFingerPrintCaptureStart(1, CgtFpCaptureAccess.CG4_FLAT_SINGLE_FINGER, CgtFpCaptureAccess.CG4_IMAGE_RESOLUTION_500, true, true, 5, false));
		assertEquals(CgtFpCaptureAccess.CG4_ERR_CAPTURING, e.getExceptionCode());
		assertEquals("Previous capture is in progress. Cannot continue.", e.toString());
		TestScanner.layFinger(BMP);
		assertArrayEquals(BMP, capture.get(5, TimeUnit.SECONDS));
	}

	@Test
	void abortEndsCaptureWithTheDriversCode() throws Exception {
		CompletableFuture<byte[]> capture = captureInBackground();
		assertEquals(0, CgtFpCaptureAccess.cgtFingerPrintCaptureAbort());
		FpCaptureFailedException e = failure(capture);
		// An aborted capture fails with a code below -1 that matches the driver's last error code.
		// A second abort, with nothing running, is negative.
		assertTrue(e.getExceptionCode() < -1);
		assertEquals(CgtFpCaptureAccess.cgtFingerPrintGetLastErrorCode(), e.getExceptionCode());
		assertTrue(CgtFpCaptureAccess.cgtFingerPrintCaptureAbort() < 0);
	}

	@Test
	void captureWhenNotInitializedFails() {
		CgtFpCaptureAccess.cgtFingerPrintDeInit();
		FpCaptureFailedException e = assertThrows(FpCaptureFailedException.class,
				() -> CgtFpCaptureAccess.cgtFingerPrintCaptureStart(1, CgtFpCaptureAccess.CG4_FLAT_SINGLE_FINGER, CgtFpCaptureAccess.CG4_IMAGE_RESOLUTION_500, true, true));
		// Below -1, which is lower than the -1 that forcing gives when no capture is running.
		assertTrue(e.getExceptionCode() < -1);
	}

	@Test
	void timedCaptureWithNoFingerTimesOut() {
		long start = System.currentTimeMillis();
		FpCaptureFailedException e = assertThrows(FpCaptureFailedException.class,
				() -> CgtFpCaptureAccess.cgtFingerPrintCaptureStart(1, CgtFpCaptureAccess.CG4_FLAT_SINGLE_FINGER, CgtFpCaptureAccess.CG4_IMAGE_RESOLUTION_500, true, true, 1, false));
		assertEquals(CgtFpCaptureAccess.CG4_ERR_CAPTURE_TIMEOUT, e.getExceptionCode());
		assertEquals("Fingerprint capture timed out.", e.toString());
		// The timeout is 1 s, and the 900 ms bound leaves 100 ms of slack for clock granularity.
		assertTrue(System.currentTimeMillis() - start >= 900);
	}

	@Test
	void forceCapture() throws Exception {
		CompletableFuture<byte[]> capture = captureInBackground();
		// Forcing with no finger ends the capture in a failure whose code is the last error code
		// and is not -1. Forcing again, when no capture runs, throws with -1.
		assertEquals(0, CgtFpCaptureAccess.cgtFingerPrintForceCapture());
		int code = failure(capture).getExceptionCode();
		assertEquals(CgtFpCaptureAccess.cgtFingerPrintGetLastErrorCode(), code);
		assertNotEquals(-1, code);
		FpCaptureFailedException e = assertThrows(FpCaptureFailedException.class, CgtFpCaptureAccess::cgtFingerPrintForceCapture);
		assertEquals(-1, e.getExceptionCode());
	}

	@Test
	void snapshotShowsTheFingerOnTheSensor() throws Exception {
		// With no finger the snapshot is null; with a finger it is the BMP bytes.
		assertNull(CgtFpCaptureAccess.cgtFingerPrintSnapShot());
		TestScanner.layFinger(BMP);
		assertArrayEquals(BMP, CgtFpCaptureAccess.cgtFingerPrintSnapShot());
	}

	@Test
	void calibrate() throws Exception {
		// Calibration succeeds on an empty sensor, and fails with a finger on it or after deinit,
		// even once the finger is lifted.
		assertEquals(0, CgtFpCaptureAccess.cgtFingerPrintCalibrate());
		TestScanner.layFinger(BMP);
		assertTrue(CgtFpCaptureAccess.cgtFingerPrintCalibrate() < 0);
		CgtFpCaptureAccess.cgtFingerPrintDeInit();
		TestScanner.liftFinger();
		assertTrue(CgtFpCaptureAccess.cgtFingerPrintCalibrate() < 0);
	}

	@Test
	void nfiqFollowsContrast() {
		byte[] print = TestScanner.raw(1);
		byte[] faint = new byte[print.length];
		for (int i = 0; i < print.length; i++)
			faint[i] = (byte) (128 + ((print[i] & 0xff) - 128) / 8);
		int nfiq = CgtFpCaptureAccess.calculateNfiq(print, TestScanner.WIDTH, TestScanner.HEIGHT);
		// NFIQ runs from 1 (best) to 5 (worst). The sharp print scores 1 or 2, the faint one
		// scores worse, an image with no contrast scores 5, and a short or null pixel array gives
		// a negative code.
		assertTrue(nfiq >= 1 && nfiq <= 2, "print " + nfiq);
		assertTrue(CgtFpCaptureAccess.calculateNfiq(faint, TestScanner.WIDTH, TestScanner.HEIGHT) > nfiq);
		assertEquals(5, CgtFpCaptureAccess.calculateNfiq(new byte[print.length], TestScanner.WIDTH, TestScanner.HEIGHT));
		assertTrue(CgtFpCaptureAccess.calculateNfiq(new byte[100], TestScanner.WIDTH, TestScanner.HEIGHT) < 0);
		assertTrue(CgtFpCaptureAccess.calculateNfiq(null, TestScanner.WIDTH, TestScanner.HEIGHT) < 0);
	}

	@Test
	void deviceInfoAndApiVersion() throws Exception {
		FpDeviceInfo info = new FpDeviceInfo();
		CgtFpCaptureAccess.cgtDeviceInfo(info);
		assertEquals("CSD200", info.getSzModel());
		assertEquals(500, info.getnResolution());
		assertEquals(TestScanner.SERIAL, info.getSzSerial());
		assertFalse(info.getSzMaker().isEmpty());
		assertFalse(info.getSzVer().isEmpty());
		FpAPIVersion version = new FpAPIVersion();
		CgtFpCaptureAccess.cgtAPIVersion(version);
		assertFalse(version.getSzVersion().isEmpty());
		TestScanner.unplug();
		info = new FpDeviceInfo();
		CgtFpCaptureAccess.cgtDeviceInfo(info);
		// Once the scanner is unplugged, the driver reports an empty serial and a resolution of 0.
		assertEquals("", info.getSzSerial());
		assertEquals(0, info.getnResolution());
	}

	@Test
	void connectionCallbackOnUnplugAndReplug() throws Exception {
		BlockingQueue<Boolean> events = new LinkedBlockingQueue<>();
		// A null listener is refused with -1. A registered one gets false on unplugging and true
		// on plugging in again, each within 3 s.
		assertEquals(-1, CgtFpCaptureAccess.cgtRegisterCallbackDeviceConnected(null));
		assertEquals(0, CgtFpCaptureAccess.cgtRegisterCallbackDeviceConnected(events::add));
		Thread.sleep(300);
		TestScanner.unplug();
		assertEquals(Boolean.FALSE, events.poll(3, TimeUnit.SECONDS));
		TestScanner.plugIn();
		assertEquals(Boolean.TRUE, events.poll(3, TimeUnit.SECONDS));
	}
}
