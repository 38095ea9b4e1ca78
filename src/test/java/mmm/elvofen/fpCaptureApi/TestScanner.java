package mmm.elvofen.fpCaptureApi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Drives the stand-in scanner folder named by CGT_FP_SCANNER, and draws synthetic 320x480 prints:
 * circular ridges about 10 pixels apart (500 dpi) whose phase turns around a few random points,
 * each of which makes a ridge ending or bifurcation.
 */
public final class TestScanner {
	public static final int WIDTH = 320;
	public static final int HEIGHT = 480;
	/**
	 * CGT_FP_SCANNER must be set: Path.of(null) throws, and class initialization fails with it.
	 */
	public static final Path DIR = Path.of(System.getenv("CGT_FP_SCANNER"));
	public static final String SERIAL = "SN-0042";

	/** Plugs the scanner in with its serial and no finger on it. */
	public static void plugIn() throws IOException {
		Files.createDirectories(DIR);
		// The serial file is what marks the scanner as plugged in.
		Files.writeString(DIR.resolve("serial"), SERIAL + "\n");
		liftFinger();
	}

	public static void unplug() throws IOException {
		// The finger is removed first because deleteIfExists removes only an empty folder.
		liftFinger();
		Files.deleteIfExists(DIR.resolve("serial"));
		Files.deleteIfExists(DIR);
	}

	public static void liftFinger() throws IOException {
		Files.deleteIfExists(DIR.resolve("finger.bmp"));
	}

	public static byte[] raw(long seed) {
		Random random = new Random(seed);
		// The same seed always gives the same print; the centre lies in 120–199 by 180–299.
		double cx = 120 + random.nextInt(80), cy = 180 + random.nextInt(120);
		double[][] minutiae = new double[14][];
		for (int i = 0; i < minutiae.length; i++)
			minutiae[i] = new double[] { 30 + random.nextInt(WIDTH - 60), 30 + random.nextInt(HEIGHT - 60), random.nextBoolean() ? 1 : -1 };
		byte[] raw = new byte[WIDTH * HEIGHT];
		for (int y = 0; y < HEIGHT; y++)
			for (int x = 0; x < WIDTH; x++) {
				// 0.6 rad per pixel gives ridges 2π/0.6 ≈ 10.5 px apart; scaling y by 0.8 makes
				// the rings elliptical.
				double phase = 0.6 * Math.hypot(x - cx, 0.8 * (y - cy));
				for (double[] m : minutiae)
					phase += m[2] * Math.atan2(y - m[1], x - m[0]);
				// 128 ± 100 spans 28–228 and stays inside the unsigned byte range.
				raw[y * WIDTH + x] = (byte) (128 + 100 * Math.cos(phase));
			}
		return raw;
	}

	/** An 8-bit grey BMP of the given pixels. */
	public static byte[] bmp(byte[] raw) throws IOException {
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_GRAY);
		image.getRaster().setDataElements(0, 0, WIDTH, HEIGHT, raw);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "bmp", out);
		return out.toByteArray();
	}

	/** Lays the finger on the stand-in scanner in one step, as a sensor would see it. */
	public static void layFinger(byte[] bmp) throws IOException {
		Path part = DIR.resolve("finger.part");
		Files.write(part, bmp);
		// Written under another name and moved atomically, so a reader never sees a half-written
		// finger.bmp.
		Files.move(part, DIR.resolve("finger.bmp"), StandardCopyOption.ATOMIC_MOVE);
	}
}
