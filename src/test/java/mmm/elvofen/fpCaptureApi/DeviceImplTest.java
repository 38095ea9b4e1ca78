/*
 * Tests MMMElvofenCSD200DeviceImpl against the simulated scanner, with the test instance as the
 * capture listener. Only callbacks for session 7 are counted, so other events do not disturb the
 * queue or the preview count. It also holds the dialog helpers that AppletTest uses to press
 * notices as a person would.
 */
package mmm.elvofen.fpCaptureApi;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DeviceImplTest implements IFingerprintCaptureCallbackAPI {
	/**
	 * Each test gets a new device object, but the driver state behind it is shared, so the setup
	 * deinitializes and initializes again.
	 */
	MMMElvofenCSD200DeviceImpl device = new MMMElvofenCSD200DeviceImpl();
	BlockingQueue<CapturedImageData> completed = new LinkedBlockingQueue<>();
	AtomicInteger previews = new AtomicInteger();

	@Override
	public void onPreviewImageAvailable(int captSessionId, byte[] imageByteArray, int iWidth, int iHeight) {
		// Counts only non-empty frames of the full 320 by 480 size.
		if (captSessionId == 7 && imageByteArray.length > 0 && iWidth == 320 && iHeight == 480)
			previews.incrementAndGet();
	}

	@Override
	public void onFingerprintCaptureCompleted(int captSessionId, CapturedImageData capturedImgData) {
		if (captSessionId == 7)
			completed.add(capturedImgData);
	}

	@BeforeEach
	void initialized() throws Exception {
		TestScanner.plugIn();
		device.deinitDevice();
		assertEquals(0, device.initDevice());
	}

	CapturedImageData completion() throws InterruptedException {
		// Waits up to 10 s, then fails with a message instead of hanging.
		CapturedImageData data = completed.poll(10, TimeUnit.SECONDS);
		assertNotNull(data, "no completion callback");
		return data;
	}

	void waitForCapturing() throws InterruptedException {
		for (int i = 0; i < 100 && !capturing(); i++)
			Thread.sleep(20);
		assertTrue(capturing());
	}

	/**
	 * Reads the driver's running state directly, not through the device object.
	 */
	static boolean capturing() {
		Elvofen.CG4RunningInfo info = new Elvofen.CG4RunningInfo();
		Elvofen.CgtFpCaptureAccess.cgtGetRunningInfo(info);
		return info.isbIsCaptueing();
	}

	/** Presses the button of the notice that a dialog shows, as a person would, with the print laid first, if any. */
	public static boolean dismissNotice(long timeoutMillis, byte[] finger) throws Exception {
		// Every 50 ms it scans all windows for a showing JDialog that contains a button. It lays
		// the finger first, then clicks on the event thread and waits for the click to finish. It
		// returns false if no such dialog appears in time.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				AbstractButton button = window instanceof JDialog && window.isShowing() ? button(window) : null;
				if (button != null) {
					if (finger != null)
						TestScanner.layFinger(finger);
					SwingUtilities.invokeAndWait(button::doClick);
					return true;
				}
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Whether no dialog shows once the given time has passed. */
	public static boolean dialogsClosedAfter(long millis) throws InterruptedException {
		Thread.sleep(millis);
		// True when no JDialog is showing.
		return java.util.Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof JDialog && w.isShowing());
	}

	/**
	 * Depth-first search that returns the first AbstractButton in the component tree, or null if
	 * there is none.
	 */
	static AbstractButton button(java.awt.Container container) {
		for (java.awt.Component c : container.getComponents()) {
			AbstractButton found = c instanceof AbstractButton ? (AbstractButton) c
					: c instanceof java.awt.Container ? button((java.awt.Container) c) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	void captureDeliversImageTemplateAndPreview() throws Exception {
		assertTrue(device.isDeviceConnected());
		assertTrue(device.isDeviceInitialized());
		byte[] bmp = TestScanner.bmp(TestScanner.raw(3));
		TestScanner.layFinger(bmp);
		device.enablePreview(true);
		// The finger is already down and preview is on before the start, so the capture completes
		// with both an image and preview frames.
		assertEquals(0, device.startCapture(this, 7));
		CapturedImageData data = completion();
		assertEquals(0, data.getErrorCode());
		assertArrayEquals(bmp, data.getBmpImageData());
		assertEquals(320, data.getImageWidth());
		assertEquals(480, data.getImageHeight());
		assertTrue(data.getNfiq() >= 1 && data.getNfiq() <= 5);
		// The captured template matches one made from the same pixels.
		assertTrue(device.matchIso19794_2Templates(data.getIso19794_2Template(),
				device.RawToIso(TestScanner.raw(3), TestScanner.HEIGHT, TestScanner.WIDTH)));
		assertTrue(previews.get() > 0);
	}

	@Test
	void timedCaptureWithNoFingerTimesOutAndCalibrates() throws Exception {
		// With no finger and a 1 s timeout, the completion carries the timeout code, a null image
		// and an NFIQ of -1. A notice then follows, and every dialog must be gone 3 s after it is
		// dismissed.
		device.startCapture(this, 7, 1);
		CapturedImageData data = completion();
		assertEquals(IFingerprintCaptureAPI.ERR_CAPTURE_TIMEOUT, data.getErrorCode());
		assertNull(data.getBmpImageData());
		assertEquals(-1, data.getNfiq());
		assertTrue(dismissNotice(5000, null));
		assertTrue(dialogsClosedAfter(3000));
		// A finger laid before the notice is dismissed makes calibration fail at once.
		device.startCapture(this, 7, 1);
		assertEquals(IFingerprintCaptureAPI.ERR_CAPTURE_TIMEOUT, completion().getErrorCode());
		assertTrue(dismissNotice(5000, TestScanner.bmp(TestScanner.raw(3))));
		assertTrue(dialogsClosedAfter(1000));
	}

	@Test
	void cancelAndForceEndARunningCapture() throws Exception {
		device.startCapture(this, 7);
		waitForCapturing();
		assertEquals(0, device.cancelCapture());
		// A cancelled capture completes with a code below -1.
		assertTrue(completion().getErrorCode() < -1);
		device.startCapture(this, 7, 30);
		waitForCapturing();
		assertEquals(0, device.forceCapture());
		CapturedImageData data = completion();
		assertTrue(data.getErrorCode() < -1);
		// Forcing within the 30 s timeout also ends the capture below -1, and with a code other
		// than the timeout's, so the timer is not what ended it.
		assertNotEquals(IFingerprintCaptureAPI.ERR_CAPTURE_TIMEOUT, data.getErrorCode());
	}

	@Test
	void deviceInfoFromTheDriver() throws Exception {
		DeviceInfo info = device.getDeviceInfo();
		assertEquals("CSD200", info.getModel());
		assertEquals(500, info.getResolution());
		assertEquals(TestScanner.SERIAL, info.getSerialNumber());
		assertFalse(info.getFirmwareVersion().isEmpty());
		TestScanner.unplug();
		// Once the scanner is unplugged, getDeviceInfo returns null.
		assertNull(device.getDeviceInfo());
		assertFalse(device.isDeviceConnected());
	}

	@Test
	void unplugDeinitializesTheDevice() throws Exception {
		Thread.sleep(300);
		TestScanner.unplug();
		// Unplugging alone must deinitialize the device, which this polls for over up to 2 s.
		for (int i = 0; i < 100 && device.isDeviceInitialized(); i++)
			Thread.sleep(20);
		assertFalse(device.isDeviceInitialized());
	}
}
