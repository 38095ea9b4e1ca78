/*
 * Java side of the native binding: every method is a native entry, wrapped by CgtFpCaptureAccess
 * or DeviceConnectedWorker. Callers pass holder objects as out-parameters to be filled.
 */
package Elvofen;

class FpAccess
{
	static 
	{
		// Runs once on first use of the class; if the library is missing, UnsatisfiedLinkError
		// aborts class initialization, and no native method here can run.
		System.loadLibrary("CgtFpNative");
	}
	
	static native int cgtFingerPrintInit(int cgtScannerType, boolean livenessDetectionFlag);
	static native int cgtFingerPrintDeInit();
	static native byte[] cgtFingerPrintCaptureStart(int fingerCount, int imageType, int imageResolution, boolean autoCapture,boolean autoContrast, boolean enablePreview);
	static native int cgtFingerPrintCaptureAbort();
	static native int cgtFingerPrintForceCapture();	
	static native byte[] cgtFingerPrintSnapshot();
	static native int cgtFingerPrintCalibrate();
	static native int cgtFingerPrintGetLastErrorCode();
	static native boolean cgtGetConnectedScanner(CG4Scanners cgtScannerExist);
	static native void cgtAPIVersion(FpAPIVersion cgtAPIVersion);
	static native void cgtDeviceInfo(FpDeviceInfo cgtDeviceInfo);
	static native int  cgtRegisterCallbackDeviceConnected(IDeviceConnected callbackDeviceConnected);
	static native int cgtFastStartup(int cgtScannerType,boolean livenessDetectionFlag);
	static native int cgtGetRunningInfo(CG4RunningInfo cgtRunningInfo);
	
	static native int calcNfiq(byte[] rawBuffer, int width, int height);
}
