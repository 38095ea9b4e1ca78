/*
 * Defines the scanner capture contract: initialise, calibrate, start an asynchronous capture that
 * reports through a callback, force, cancel or deinitialise, plus device info and template
 * matching.
 */
package mmm.elvofen.fpCaptureApi;

public interface IFingerprintCaptureAPI {
	int SUCCESS = 0;
	int ERR_CAPTURE_TIMEOUT = -2222;
	int ERR_CAPTURING = -615;

	boolean isDeviceConnected();

	boolean isDeviceInitialized();

	int initDevice();

	int calibrateScanner();

	void enablePreview(boolean enable);

	int startCapture(IFingerprintCaptureCallbackAPI callback, int captSessionId);

	int startCapture(IFingerprintCaptureCallbackAPI callback,
			int captSessionId, int timeOutSeconds);

	int forceCapture();

	int cancelCapture();

	int deinitDevice();

	DeviceInfo getDeviceInfo();

	boolean matchIso19794_2Templates(byte[] refTemplate, byte[] claimedTemplate);
}
