/*
 * Drives a fingerprint scanner through a native capture library and a biometric SDK, running each
 * capture on a daemon thread. startCapture stores the callback and starts a CaptureWorker. The
 * worker optionally runs a preview loop, blocks on the native capture, turns the BMP into raw
 * pixels, extracts an ISO 19794-2 template and an NFIQ score, and reports through the callback. A
 * timeout with no image starts a calibration run with modal dialogs. The SDK initialisation flags
 * are shared by extraction, matching and the disconnect listener, which clears them.
 */
package mmm.elvofen.fpCaptureApi;

import Elvofen.CG4RunningInfo;
import Elvofen.CG4Scanners;
import Elvofen.CgtFpCaptureAccess;
import Elvofen.FpCaptureFailedException;
import Elvofen.FpDeviceInfo;
import Elvofen.IDeviceConnected;

import ElvofenBioSDK.CgtBioSdkApi;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class MMMElvofenCSD200DeviceImpl implements IFingerprintCaptureAPI {
	/**
	 * Written by dialogWorker's thread and read and cleared by calibrateWorker's thread, hence
	 * volatile.
	 */
	private volatile JDialog dialog = null;
	/**
	 * Shared by all workers and read at the moment they report, so a new startCapture call
	 * redirects preview and completion of any worker still running.
	 */
	IFingerprintCaptureCallbackAPI captureCallback = null;
	/**
	 * Record whether SDK extraction and matching have been initialised; the disconnect listener
	 * resets both so the next use initialises again.
	 */
	boolean initExtractDone = false;
	boolean initMatchDone = false;
	boolean enablePreview = false;
	/**
	 * Fixed size passed to extraction, NFIQ and preview callbacks; it is not read from the
	 * captured BMP.
	 */
	int imageWidth = 320;
	int imageHeight = 480;

	boolean isEnablePreview() {
		return enablePreview;
	}

	void setEnablePreview(boolean enablePreview) {
		this.enablePreview = enablePreview;
	}

	@Override
	public void enablePreview(boolean enable) {
		setEnablePreview(enable);
	}

	@Override
	public boolean isDeviceConnected() {
		// The native call fills a presence structure; only the flag for this scanner model decides
		// the result.
		CG4Scanners cgtScannerExist = new CG4Scanners();
		CgtFpCaptureAccess.cgtGetConnectedScanner(cgtScannerExist);
		return (cgtScannerExist.getbCSD200());
	}

	/*
	 * initialize device.
	 */
	@Override
	public int initDevice() {
		int retVal = CgtFpCaptureAccess
				.cgtFingerPrintInit(CgtFpCaptureAccess.CG4_SCANNER_CSD200);
		// Only a successful init registers the disconnect listener and initialises extraction; a
		// non-zero code is returned unchanged.
		if (retVal == 0) {
			CgtFpCaptureAccess
					.cgtRegisterCallbackDeviceConnected(new DeviceConnected());
			if (!initExtractDone) {
				CgtBioSdkApi.initExtract();
			}
		}
		return retVal;
	}

	/*
	 * Calibrate Scanner.
	 */
	@Override
	public int calibrateScanner() {
		return CgtFpCaptureAccess.cgtFingerPrintCalibrate();
	}

	/*
	 * Get device information.
	 */
	@Override
	public DeviceInfo getDeviceInfo() {
		FpDeviceInfo cgtDeviceInfo = new FpDeviceInfo();
		CgtFpCaptureAccess.cgtDeviceInfo(cgtDeviceInfo);
		// A non-empty maker string is taken as the device having answered; otherwise null is
		// returned. Make, model and resolution are fixed, and only firmware and serial come from
		// the device.
		if (cgtDeviceInfo.getSzMaker() != null
				&& cgtDeviceInfo.getSzMaker().length() > 0) {
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setMake("3M Elvofen");
			deviceInfo.setModel("CSD200");
			deviceInfo.setResolution(CgtFpCaptureAccess.CG4_IMAGE_RESOLUTION_500);
			deviceInfo.setFirmwareVersion(cgtDeviceInfo.getSzVer());
			deviceInfo.setSerialNumber(cgtDeviceInfo.getSzSerial());
			return deviceInfo;
		}
		return null;
	}

	/*
	 * Start fingerprint Capture by given class implementing
	 * IFingerprintCaptureCallbackAPI.
	 */
	@Override
	public int startCapture(IFingerprintCaptureCallbackAPI callbackImpl,
			int captureSessionId) {
		// Returns 0 at once; the outcome, errors included, arrives later via
		// onFingerprintCaptureCompleted on the worker thread.
		captureCallback = callbackImpl;
		Thread captureThread = new Thread(new CaptureWorker(-1,
				captureSessionId));
		captureThread.setDaemon(true);
		captureThread.start();
		return 0;
	}

	/*
	 * Start fingerprint Capture by given class implementing
	 * IFingerprintCaptureCallbackAPI and specified time out in seconds.
	 */
	@Override
	public int startCapture(IFingerprintCaptureCallbackAPI callbackImpl,
			int captureSessionId, int timeOutSeconds) {
		// A timeout of zero or less behaves like the overload without a timeout, as captureFpImage
		// shows.
		captureCallback = callbackImpl;
		Thread captureThread = new Thread(new CaptureWorker(timeOutSeconds,
				captureSessionId));
		captureThread.setDaemon(true);
		captureThread.start();
		return 0;
	}

	/*
	 * Force capture.
	 */
	@Override
	public int forceCapture() {
		// Runs the native force-capture off the caller's thread; its return code and any failure
		// are dropped, so this always returns 0.
		Thread forceCaptureThread = new Thread(new ForceCaptureWorker());
		forceCaptureThread.setDaemon(true);
		forceCaptureThread.start();
		return 0;
	}

	/*
	 * Cancel capture process.
	 */
	@Override
	public int cancelCapture() {
		return CgtFpCaptureAccess.cgtFingerPrintCaptureAbort();
	}

	/*
	 * De-initialize device.
	 */
	@Override
	public int deinitDevice() {
		return CgtFpCaptureAccess.cgtFingerPrintDeInit();
	}

	/**
	 * Runs one capture session on its own thread and reports it once, with errorCode 0 on success
	 * or the exception's code when capture fails with FpCaptureFailedException.
	 */
	final class CaptureWorker implements Runnable {
		int timeOutSeconds = -1;
		int captSessionId = -1;

		public CaptureWorker(int timeOutSeconds, int captSessionId) {
			this.timeOutSeconds = timeOutSeconds;
			this.captSessionId = captSessionId;
		}

		public void run() {
			byte[] capturedBytes = null;
			CapturedImageData capturedImageData = new CapturedImageData();
			// Created even without preview so the finally block can stop it unconditionally.
			snapShotWorker snapShotWorkerObj = new snapShotWorker(captSessionId);
			if (isEnablePreview()) {
				Thread snapShotThread = new Thread(snapShotWorkerObj);
				snapShotThread.setDaemon(true);
				snapShotThread.start();
			}
			try {
				capturedBytes = captureFpImage(timeOutSeconds);
				// The result fields are set only if capture, conversion, extraction and NFIQ all
				// return without exception.
				byte[] rawBytes = bmpToRaw(capturedBytes);
				byte[] fmrBytes = RawToIso(rawBytes, imageHeight, imageWidth); 
				int nfiqValue = CgtFpCaptureAccess.calculateNfiq(rawBytes,
						imageWidth, imageHeight);
					capturedImageData.setBmpImageData(capturedBytes);
					capturedImageData.setImageWidth(imageWidth);
					capturedImageData.setImageHeight(imageHeight);
					capturedImageData.setIso19794_2Template(fmrBytes);
					capturedImageData.setNfiq(nfiqValue);
					capturedImageData.setErrorCode(0);
			} catch (FpCaptureFailedException fcfe) {
				capturedImageData.setErrorCode(fcfe.getExceptionCode());
			} finally {
				// Stops the preview loop before the callback fires, however the capture ended.
				snapShotWorkerObj.setExitStatus(true);
			}
			// A timeout with no image starts calibration in the background before the callback, so
			// the caller gets the timeout code while the calibration dialogs run.
			if (capturedBytes == null
					&& ERR_CAPTURE_TIMEOUT == capturedImageData.getErrorCode()) {
				Thread calibrateThread = new Thread(new calibrateWorker());
				calibrateThread.setDaemon(true);
				calibrateThread.start();
			}
			captureCallback.onFingerprintCaptureCompleted(captSessionId,
					capturedImageData);
		}

		/**
		 * Both native calls request a flat single finger at the 500 resolution constant; only the
		 * timed variant also passes the timeout and the preview flag.
		 */
		private byte[] captureFpImage(int timeOutSeconds)
				throws FpCaptureFailedException {
			byte[] imageByteArray = null;
			if (timeOutSeconds <= 0) {
				imageByteArray = CgtFpCaptureAccess.cgtFingerPrintCaptureStart(
						1, CgtFpCaptureAccess.CG4_FLAT_SINGLE_FINGER,
						CgtFpCaptureAccess.CG4_IMAGE_RESOLUTION_500, true, true);
			} else {
				imageByteArray = CgtFpCaptureAccess.cgtFingerPrintCaptureStart(
						1, CgtFpCaptureAccess.CG4_FLAT_SINGLE_FINGER,
						CgtFpCaptureAccess.CG4_IMAGE_RESOLUTION_500, true, true,
						timeOutSeconds, isEnablePreview());
			}
			return imageByteArray;
		}

		/**
		 * Shows a blocking notice, then a modal progress dialog on another thread while
		 * calibrateScanner runs on this one, and closes that dialog afterwards.
		 */
		final class calibrateWorker implements Runnable {
			public calibrateWorker() {
			}

			public void run() {
				JOptionPane
						.showMessageDialog(
								null,
								"CSD200 Calibration is about to start.\nPlease keep the scanner clean and do not place finger on the scanner.");
				Thread dialogThread = new Thread(new dialogWorker(""));
				dialogThread.setDaemon(true);
				dialogThread.start();
				MMMElvofenCSD200DeviceImpl.this.calibrateScanner();
				// Calibration can end before the dialog thread shows the dialog; wait for it so it
				// is disposed.
				while (dialog == null || !dialog.isShowing()) {
					try {
						Thread.sleep(10L);
					} catch (InterruptedException e) {
					}
				}
				// Disposing the dialog returns the blocked modal setVisible call in dialogWorker
				// and clears the shared field for the next calibration.
				if (dialogThread != null && dialog != null) {
					dialog.dispose();
					dialog = null;
				}
			}
		}

		final class dialogWorker implements Runnable {
			String displayStr = null;

			public dialogWorker(String inputString) {
				displayStr = "Calibrating the fingerprint scanner.....\nPlease do not place finger on scanner";
				if (!inputString.isEmpty()) {
					displayStr = inputString;
				}
			}

			public void run() {
				// An empty options array leaves the pane without buttons, and DO_NOTHING_ON_CLOSE
				// ignores the close box, so the dialog stays until disposed.
				JOptionPane optionPane = new JOptionPane(displayStr,
						JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION,
						null, new Object[] {}, null);
				// Assigned before setVisible, because the modal setVisible call blocks this thread
				// until the dialog is disposed.
				dialog = new JDialog();
				dialog.setTitle("Message");
				dialog.setModal(true);
				dialog.setContentPane(optionPane);
				dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				dialog.pack();
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
			}
		}
	}

	final class ForceCaptureWorker implements Runnable {
		public ForceCaptureWorker() {
		}

		public void run() {
			forceCaptureFpImage();
		}

		private int forceCaptureFpImage() {
			int ret = -1;
			try {
				ret = CgtFpCaptureAccess.cgtFingerPrintForceCapture();
			} catch (FpCaptureFailedException e) {
			}
			return ret;
		}
	}

	/**
	 * Polls the scanner for a frame every 100 ms and forwards each non-null one to the current
	 * callback until CaptureWorker sets exitStatus.
	 */
	final class snapShotWorker implements Runnable {
		int captSessionId = -1;
		public volatile boolean exitStatus = false;

		public boolean isExitStatus() {
			return exitStatus;
		}

		public void setExitStatus(boolean exitStatus) {
			this.exitStatus = exitStatus;
		}

		public snapShotWorker(int captSessionId) {
			this.captSessionId = captSessionId;
		}

		public void run() {
			while (!exitStatus) {
				byte[] imageByteArray = CgtFpCaptureAccess.cgtFingerPrintSnapShot();
				if (imageByteArray != null) {
					captureCallback.onPreviewImageAvailable(captSessionId,
							imageByteArray, imageWidth, imageHeight);
				}
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	@Override
	public boolean matchIso19794_2Templates(byte[] refTemplate,
			byte[] claimedTemplate) {
		boolean retVal = false;
		int matchScore = -1;
		// Null on either side gives false without touching the SDK.
		if (refTemplate != null && claimedTemplate != null) {
			int initRet = 0;
			// Match initialisation is retried on each call until it first succeeds; a failure
			// leaves matchScore at -1, so the result is false.
			if (!initMatchDone)
				initRet = CgtBioSdkApi.initMatchTemplates();
			if (initRet == 0) {
				initMatchDone = true;
				matchScore = CgtBioSdkApi.matchTemplates(refTemplate,
						claimedTemplate, refTemplate.length,
						claimedTemplate.length);
			}
			// Example: a score of 9999 gives false, and 10000 or more gives true.
			if (matchScore >= 10000) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Returns the decoded image's backing byte array itself, so its layout follows the BMP; null
	 * input or an IOException gives null.
	 */
	static byte[] bmpToRaw(byte[] bmpBytes) {
		byte[] rawBytes = null;
		if (bmpBytes != null) {
			try {
				BufferedImage bufferedImage = ImageIO
						.read(new ByteArrayInputStream(bmpBytes));
				WritableRaster raster = bufferedImage.getRaster();
				DataBufferByte buffer = (DataBufferByte) raster.getDataBuffer();
				rawBytes = buffer.getData();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rawBytes;
	}

	/**
	 * Initialises extraction lazily and returns null when the input is null or initialisation
	 * fails; CaptureWorker passes height before width to match this order.
	 */
	byte[] RawToIso(byte[] rawToIsoByte, int Height, int Width) {
		byte[] isoBytes = null;
		if (rawToIsoByte != null) {
			int initRet = 0;
			if (!initExtractDone) {
				initRet = CgtBioSdkApi.initExtract();
			}
			if (initRet == 0) {
				initExtractDone = true;
				isoBytes = CgtBioSdkApi
						.extractTemplate(
								rawToIsoByte,
								Height,
								Width,
								197,
								197, 
								0);
			}
		}
		return isoBytes;
	}

	@Override
	public boolean isDeviceInitialized() {
		// Reports the native library's own initialised state, not any flag held here.
		CG4RunningInfo deviceRunningInfo = new CG4RunningInfo();
		CgtFpCaptureAccess.cgtGetRunningInfo(deviceRunningInfo);
		return deviceRunningInfo.isbIsInitialized();
	}

	/**
	 * Registered by initDevice; on a disconnect it clears both SDK flags so extraction and
	 * matching reinitialise later, and it deinitialises the device.
	 */
	public class DeviceConnected implements IDeviceConnected {
		public DeviceConnected() {
		}

		public void onDeviceIsConnected(boolean isConnected) {
			if (!isConnected) {
				initExtractDone = false;
				initMatchDone = false;
				deinitDevice();
			}
		}
	}

}
