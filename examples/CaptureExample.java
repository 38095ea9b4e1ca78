/*
 * Example of the library for Java callers: two captures from the CSD200 through
 * MMMElvofenCSD200DeviceImpl, and a match of their ISO 19794-2 templates.
 * Its argument is the capture timeout in seconds.
 */
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import mmm.elvofen.fpCaptureApi.CapturedImageData;
import mmm.elvofen.fpCaptureApi.DeviceInfo;
import mmm.elvofen.fpCaptureApi.IFingerprintCaptureAPI;
import mmm.elvofen.fpCaptureApi.IFingerprintCaptureCallbackAPI;
import mmm.elvofen.fpCaptureApi.MMMElvofenCSD200DeviceImpl;

/**
 * Serves as its own capture listener: the same instance is passed to startCapture and keeps what
 * the callbacks report.
 */
public class CaptureExample implements IFingerprintCaptureCallbackAPI
{
	/**
	 * Preview frames seen in the current capture; it is reset before each start and read once the
	 * completion has arrived.
	 */
	AtomicInteger previewFrames = new AtomicInteger();
	/**
	 * Completions go from the callback to capture(), which takes them in arrival order and does
	 * not check the session id, so only one capture should be running at a time.
	 */
	BlockingQueue<CapturedImageData> completed = new LinkedBlockingQueue<CapturedImageData>();

	public void onPreviewImageAvailable(int captSessionId, byte[] imageByteArray, int iWidth, int iHeight)
	{
		previewFrames.incrementAndGet();
	}

	public void onFingerprintCaptureCompleted(int captSessionId, CapturedImageData capturedImgData)
	{
		completed.add(capturedImgData);
	}

	CapturedImageData capture(IFingerprintCaptureAPI device, int captSessionId, int timeOutSeconds) throws InterruptedException
	{
		// Reset before the start, so frames from the previous session are not counted in this one.
		previewFrames.set(0);
		device.startCapture(this, captSessionId, timeOutSeconds);
		// take() has no limit of its own; the timeout passed to startCapture is what ends a
		// capture when no finger comes.
		CapturedImageData data = completed.take();
		byte[] template = data.getIso19794_2Template();
		System.out.println("capture " + captSessionId + ": error code " + data.getErrorCode() + ", "
				+ data.getImageWidth() + " x " + data.getImageHeight() + ", NFIQ " + data.getNfiq()
				+ ", template " + (template == null ? "none" : template.length + " bytes")
				+ ", preview frames " + previewFrames.get());
		return data;
	}

	public static void main(String[] args) throws InterruptedException
	{
		// With no argument the timeout is 10 seconds, and "5" gives 5; an argument that is not a
		// number throws NumberFormatException.
		int timeOutSeconds = args.length > 0 ? Integer.parseInt(args[0]) : 10;
		IFingerprintCaptureAPI device = new MMMElvofenCSD200DeviceImpl();
		System.out.println("device connected: " + device.isDeviceConnected());
		System.out.println("initDevice: " + device.initDevice());
		DeviceInfo info = device.getDeviceInfo();
		// getDeviceInfo returns null when the scanner is unplugged.
		if (info != null)
			System.out.println("device: " + info.getMake() + " " + info.getModel() + ", " + info.getResolution()
					+ " dpi, firmware " + info.getFirmwareVersion() + ", serial " + info.getSerialNumber());
		// Preview is switched on before the first start, so that frames are reported to
		// onPreviewImageAvailable.
		device.enablePreview(true);
		CaptureExample example = new CaptureExample();
		CapturedImageData first = example.capture(device, 1, timeOutSeconds);
		CapturedImageData second = example.capture(device, 2, timeOutSeconds);
		// A null template from a failed capture makes the match false.
		System.out.println("templates match: "
				+ device.matchIso19794_2Templates(first.getIso19794_2Template(), second.getIso19794_2Template()));
		System.out.println("deinitDevice: " + device.deinitDevice());
		System.exit(0);
	}
}
