/*
 * Holds a snapshot of the device's running state as eight boolean flags and an int error code,
 * each with a plain getter and setter. CgtFpCaptureAccess.cgtGetRunningInfo passes an instance to
 * the native side to fill. isCapturing builds a new instance on each call and reads only
 * bIsCaptueing.
 */
package Elvofen;

public class CG4RunningInfo 
{
	boolean bIsInitialized;
	/**
	 * CgtFpCaptureAccess.isCapturing reads this flag; when it is true, both capture-start
	 * overloads throw CG4_ERR_CAPTURING before calling the device.
	 */
	boolean bIsCaptueing;
	boolean bIsCaptureAbort;
	boolean bAutoCapture;
	boolean bAutoContrast;
	boolean bStartPreview;
	boolean bIsCaptureOK;
	boolean bIsStartRolling;
	/**
	 * Starts at 0, which equals CG4_SUCCESS, so an instance that was never filled reads as having
	 * no error.
	 */
	int nErrorCode;
	
	public boolean isbIsInitialized() {
		return bIsInitialized;
	}
	public void setbIsInitialized(boolean bIsInitialized) {
		this.bIsInitialized = bIsInitialized;
	}
	public boolean isbIsCaptueing() {
		return bIsCaptueing;
	}
	public void setbIsCaptueing(boolean bIsCaptueing) {
		this.bIsCaptueing = bIsCaptueing;
	}
	public boolean isbIsCaptureAbort() {
		return bIsCaptureAbort;
	}
	public void setbIsCaptureAbort(boolean bIsCaptureAbort) {
		this.bIsCaptureAbort = bIsCaptureAbort;
	}
	public boolean isbAutoCapture() {
		return bAutoCapture;
	}
	public void setbAutoCapture(boolean bAutoCapture) {
		this.bAutoCapture = bAutoCapture;
	}
	public boolean isbAutoContrast() {
		return bAutoContrast;
	}
	public void setbAutoContrast(boolean bAutoContrast) {
		this.bAutoContrast = bAutoContrast;
	}
	public boolean isbStartPreview() {
		return bStartPreview;
	}
	public void setbStartPreview(boolean bStartPreview) {
		this.bStartPreview = bStartPreview;
	}
	public boolean isbIsCaptureOK() {
		return bIsCaptureOK;
	}
	public void setbIsCaptureOK(boolean bIsCaptureOK) {
		this.bIsCaptureOK = bIsCaptureOK;
	}
	public boolean isbIsStartRolling() {
		return bIsStartRolling;
	}
	public void setbIsStartRolling(boolean bIsStartRolling) {
		this.bIsStartRolling = bIsStartRolling;
	}
	public int getnErrorCode() {
		return nErrorCode;
	}
	public void setnErrorCode(int nErrorCode) {
		this.nErrorCode = nErrorCode;
	}
	
	
}
