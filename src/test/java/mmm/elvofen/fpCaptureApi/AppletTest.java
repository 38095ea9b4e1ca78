/*
 * Exercises the applet the way a page hosts it: one applet for the whole class, put in a frame,
 * with init() called before the frame is shown. Tests then call its public methods and check the
 * strings a page script would read back. Because the applet and the driver are shared, each test
 * plugs the scanner in again and requires initDevice to return 0.
 */
package mmm.elvofen.fpCaptureApi;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The applet as a page holds it: in a window, after init(). */
class AppletTest {
	static MMMElvofenCSD200JApplet applet = new MMMElvofenCSD200JApplet();
	static JFrame frame = new JFrame();
	static boolean initializedByInit;

	@BeforeAll
	static void embed() throws Exception {
		TestScanner.plugIn();
		// The driver is deinitialized first, so init() itself has to initialize the device;
		// initializedByInit records whether it did.
		Elvofen.CgtFpCaptureAccess.cgtFingerPrintDeInit();
		frame.add(applet);
		frame.setSize(200, 200);
		applet.init();
		initializedByInit = applet.isDeviceInitialized();
		frame.setVisible(true);
	}

	@AfterAll
	static void close() {
		applet.deinitDevice();
		frame.dispose();
	}

	@BeforeEach
	void pluggedIn() throws Exception {
		TestScanner.plugIn();
		// The applet returns 0 even when the device is already initialized, unlike the driver's
		// own second init.
		assertEquals(0, applet.initDevice());
	}

	static JLabel label() {
		// Assumes the label is the content pane's first component.
		return (JLabel) applet.getContentPane().getComponent(0);
	}

	@Test
	void initShowsTheLabelAndInitializesTheDevice() {
		assertTrue(initializedByInit);
		assertTrue(label().isShowing());
		assertEquals(0, applet.initDevice());
		assertTrue(applet.isDeviceInitialized());
	}

	@Test
	void captureForIsoTemplateGivesTheTemplateAndShowsTheImage() throws Exception {
		TestScanner.layFinger(TestScanner.bmp(TestScanner.raw(3)));
		String iso = applet.captureForIsoTemplate(10);
		// RawToIso takes the height before the width, and templates are passed to the applet as
		// Base64 strings.
		String same = Base64.encodeBase64String(applet.RawToIso(TestScanner.raw(3), TestScanner.HEIGHT, TestScanner.WIDTH));
		assertTrue(applet.matchIso19794_2Templates(iso, same));
		Icon icon = null;
		// The image appears after the call has returned, so this polls for up to 2 s; the
		// 480-pixel-high print is shown 180 pixels high.
		for (int i = 0; i < 100 && (icon = label().getIcon()) == null; i++)
			Thread.sleep(20);
		assertNotNull(icon);
		assertEquals(180, icon.getIconHeight());
		applet.cancelCapture();
		for (int i = 0; i < 100 && label().getIcon() != null; i++)
			Thread.sleep(20);
		assertNull(label().getIcon());
	}

	@Test
	void captureWithNoFingerTimesOutAndCalibrates() throws Exception {
		// Runs off the test thread, so the test can press the notice's button while the call is
		// still pending.
		CompletableFuture<String> iso = CompletableFuture.supplyAsync(() -> applet.captureForIsoTemplate(1));
		assertTrue(DeviceImplTest.dismissNotice(5000, null));
		assertEquals("ERROR_CAPTURE_TIMEOUT", iso.get(10, TimeUnit.SECONDS));
		assertTrue(DeviceImplTest.dialogsClosedAfter(0));
		// A finger laid before the notice is dismissed makes calibration fail at once.
		iso = CompletableFuture.supplyAsync(() -> applet.captureForIsoTemplate(1));
		assertTrue(DeviceImplTest.dismissNotice(5000, TestScanner.bmp(TestScanner.raw(3))));
		assertEquals("ERROR_CAPTURE_TIMEOUT", iso.get(10, TimeUnit.SECONDS));
		// With a finger on the sensor, every dialog is closed within 1 s.
		assertTrue(DeviceImplTest.dialogsClosedAfter(1000));
	}

	@Test
	void captureFingerprintGivesQualityTemplateSizeAndPixels() throws Exception {
		TestScanner.layFinger(TestScanner.bmp(TestScanner.raw(4)));
		// The reply is pipe-separated: quality 1 to 5, a Base64 ISO template, width, height, and
		// Base64 raw pixels equal to the printed input.
		String[] fields = applet.captureFingerprint(10).split("\\|");
		assertEquals(5, fields.length);
		assertTrue(Integer.parseInt(fields[0]) >= 1 && Integer.parseInt(fields[0]) <= 5);
		assertEquals("FMR\0", new String(Base64.decodeBase64(fields[1]), 0, 4));
		assertEquals("320", fields[2]);
		assertEquals("480", fields[3]);
		assertArrayEquals(TestScanner.raw(4), Base64.decodeBase64(fields[4]));
	}

	@Test
	void captureBiometricReportsTheScannerAndTheCapture() throws Exception {
		TestScanner.layFinger(TestScanner.bmp(TestScanner.raw(5)));
		// The whole reply is Base64. Its 8 fields are the caller's reference, the maker, the
		// model, the serial, 0, the template, the raw pixels and a positive number. When the
		// scanner is unplugged, the serial field is -1.
		String[] fields = new String(Base64.decodeBase64(applet.CaptureBiometric("order-17"))).split("\\|");
		assertEquals(8, fields.length);
		assertEquals("order-17|3M|CSD200|" + TestScanner.SERIAL + "|0", String.join("|", java.util.Arrays.copyOf(fields, 5)));
		assertEquals("FMR\0", new String(Base64.decodeBase64(fields[5]), 0, 4));
		assertArrayEquals(TestScanner.raw(5), Base64.decodeBase64(fields[6]));
		assertTrue(Integer.parseInt(fields[7]) >= 1);
		TestScanner.unplug();
		String unplugged = new String(Base64.decodeBase64(applet.CaptureBiometric("order-18")));
		assertTrue(unplugged.startsWith("order-18|3M|CSD200|-1|"), unplugged);
	}

	@Test
	void matchingTellsPrintsApart() {
		String first = Base64.encodeBase64String(applet.RawToIso(TestScanner.raw(1), TestScanner.HEIGHT, TestScanner.WIDTH));
		String other = Base64.encodeBase64String(applet.RawToIso(TestScanner.raw(2), TestScanner.HEIGHT, TestScanner.WIDTH));
		assertTrue(applet.matchIso19794_2Templates(first, first));
		assertFalse(applet.matchIso19794_2Templates(first, other));
	}
}
