package Elvofen;

public class CgtFpCaptureAccess
{

	/**
	 * Scanner type codes come in bands of 100: 300s one finger, 400s two finger, 500s four finger,
	 * 600s palm, 800s pending. Init accepts 301 to 801, so the band bases 0x12C (300) and
	 * CG4_SCANNER_CS801B (0x321, 801) sit at the edges of that range.
	 */
	public static final int CG4_SCANNER_ONE_FINGER = 0x12C;
	public static final int CG4_SCANNER_CSD301= 0x12D;
	public static final int CG4_SCANNER_CSD330 = 0x12E;   
	public static final int CG4_SCANNER_CSD200= 0x12F;    
	public static final int CG4_SCANNER_CSD100= 0x130;
	public static final int CG4_SCANNER_CSD301L = 0x131;
	public static final int CG4_SCANNER_CSD301B = 0x132;
	public static final int CG4_SCANNER_TWO_FINGER = 0x190;    
	public static final int CG4_SCANNER_CSD450 = 0x191;   
	public static final int CG4_SCANNER_CSD450K = 0x192; 
	public static final int CG4_SCANNER_FOUR_FINGER = 0x1F4;
	public static final int CG4_SCANNER_CS500I = 0x1F5;		
	public static final int CG4_SCANNER_CS500E = 0x1F6;
	public static final int CG4_SCANNER_CS1000E= 0x1F7;
	public static final int CG4_SCANNER_PALM = 0x258;   
    public static final int CG4_SCANNER_CS500P = 0x259;    
    public static final int CG4_SCANNER_CS1000P= 0x25A;
	/**
	 * 0x320 is 800, which passes the init range check like any type from 301 to 801.
	 */
	public static final int CG4_SCANNER_PENDING = 0x320;
	public static final int CG4_SCANNER_CS801B = 0x321;
	/**
	 * Scanner not connected
	 */
	public static final int CG4_SCANNER_NULL = -1;
	
	/**
	 * Operation success code.
	 */
	public static final int CG4_SUCCESS = 0;      
	/**
	 * No Live Finger Error
	 */
	public static final int CG4_ERR_NOT_LIVE_FINGER = -1111;
	/**
	 * Capture Time out error
	 */
	public static final int CG4_ERR_CAPTURE_TIMEOUT = -2222;  
	/**
	 * Capture in progress. Cannot continue capturing.
	 */
	public static final int CG4_ERR_CAPTURING = -615;
	
	/**
	 * Rolling for Single Finger
	 */
	public static final int CG4_ROLL_SINGLE_FINGER = 0x00;
	/**
	 * Flat Single Finger
	 */
	public static final int CG4_FLAT_SINGLE_FINGER = 0x01;  
	/**
	 * Flat Right Four Fingers
	 */
	public static final int CG4_FLAT_RIGHT_FINGERS = 0x02;
	/**
	 * Flat Left Four Fingers
	 */
	public static final int CG4_FLAT_LEFT_FINGERS = 0x03;	
	/**
	 * Two Thumbs
	 */
	public static final int CG4_FLAT_TWO_THUMBS = 0x04; 
	/**
	 * Roll Right Thumb
	 */
	public static final int CG4_ROLL_RIGHT_THUMB = 0x05;	
	/**
	 * Roll Left Thumb
	 */
	public static final int CG4_ROLL_LEFT_THUMB = 0x06;	
	/**
	 * Right Palm (Full)
	 */
	public static final int CG4_PALM_RIGHT_FULL = 0x07;     
	/**
	 * Right Palm (Writers)
	 */
	public static final int CG4_PALM_RIGHT_WRITERS = 0x08;    
	/**
	 * Right Palm (Lower)
	 */
	public static final int CG4_PALM_RIGHT_LOWER = 0x09;     
	/**
	 * Right Palm (Upper)
	 */
	public static final int CG4_PALM_RIGHT_UPPER = 0x0A;	
	/**
	 * Left Palm (Full)
	 */
	public static final int CG4_PALM_LEFT_FULL = 0x0B; 
	/**
	 * Left Palm (Writers)
	 */
	public static final int CG4_PALM_LEFT_WRITERS = 0x0C;   
	/**
	 * Left Palm (Lower)
	 */
	public static final int CG4_PALM_LEFT_LOWER = 0x0D;     
	/**
	 * Left Palm (Upper)
	 */
	public static final int CG4_PALM_LEFT_UPPER = 0x0E;
	/**
	 * Roll Right Index
	 */
	public static final int CG4_ROLL_RIGHT_INDEX = 0x0F; 
	/**
	 * Roll Right Middle
	 */
	public static final int CG4_ROLL_RIGHT_MIDDLE = 0x10;   
	/**
	 * Roll Right Ring
	 */
	public static final int CG4_ROLL_RIGHT_RING = 0x11;    
	/**
	 * Roll Right Small
	 */
	public static final int CG4_ROLL_RIGHT_SMALL = 0x12;    
	/**
	 * Roll Left Index
	 */
	public static final int CG4_ROLL_LEFT_INDEX = 0x13; 
	/**
	 * Roll Left Middle
	 */
	public static final int CG4_ROLL_LEFT_MIDDLE = 0x14;   
	/**
	 * Roll Left Ring
	 */
	public static final int CG4_ROLL_LEFT_RING = 0x15;    
	/**
	 * Roll Left Small
	 */
	public static final int CG4_ROLL_LEFT_SMALL = 0x16;
	/**
	 * Flat Right Thumb
	 */
	public static final int CG4_FLAT_RIGHT_THUMB = 0x17;
	/**
	 * Flat Right Index
	 */
	public static final int CG4_FLAT_RIGHT_INDEX = 0x18; 
	/**
	 * Flat Right Middle
	 */
	public static final int CG4_FLAT_RIGHT_MIDDLE = 0x19;   
	/**
	 * Flat Right Ring
	 */
	public static final int CG4_FLAT_RIGHT_RING = 0x1A;    
	/**
	 * Flat Right Small
	 */
	public static final int CG4_FLAT_RIGHT_SMALL = 0x1B;
	/**
	 * Flat left Thumb
	 */
	public static final int CG4_FLAT_LEFT_THUMB = 0x1C;
	/**
	 * Flat left Index
	 */
	public static final int CG4_FLAT_LEFT_INDEX = 0x1D; 
	/**
	 * Flat left Middle
	 */
	public static final int CG4_FLAT_LEFT_MIDDLE = 0x1E;   
	/**
	 * Flat left Ring
	 */
	public static final int CG4_FLAT_LEFT_RING = 0x1F;    
	/**
	 * Flat left Small
	 */
	public static final int CG4_FLAT_LEFT_SMALL = 0x20;
	/**
	 * 0x21 follows CG4_FLAT_LEFT_SMALL (0x20), ending the image-type list.
	 */
	public static final int CG4_TYPE_NONE = 0x21; 
	
	public static final int CG4_IMAGE_RESOLUTION_500 = 500;
	public static final int CG4_IMAGE_RESOLUTION_1000 = 1000;
	
	/**
	 * API for initialize the fingerprint scanner.
	 * @param cgtScannerType - type of scanner.
	 * @return 0 is success, others is the error code.
	 */
	public static int cgtFingerPrintInit(int cgtScannerType)
	{	    
		// -600 is returned as-is when the type is out of range; native init is never called then.
		int nRet = -600;	    
	    /** The scanner type should be above 300 and at most 801, other wise error code.  */
	    if (cgtScannerType > CG4_SCANNER_ONE_FINGER && cgtScannerType <= CG4_SCANNER_CS801B)
	    {
	        // This public overload always passes liveness detection off; the flag-taking overload
	        // is package-private.
	        nRet = FpAccess.cgtFingerPrintInit(cgtScannerType,false);
	    }	    	    
	    return nRet;
	}
	
	/**
	 * API for initialize the fingerprint scanner.
	 * @param cgtScannerType - type of scanner.
	 * @param livenessDetectionFlag - enable liveness detection or not.
	 * @return 0 is success, others is the error code.
	 */
	static int cgtFingerPrintInit(int cgtScannerType, boolean livenessDetectionFlag)
	{	    
		int nRet = -600;	    
	    /** The scanner type should be above 300 and at most 801, other wise error code.  */
	    if (cgtScannerType > CG4_SCANNER_ONE_FINGER && cgtScannerType <= CG4_SCANNER_CS801B)
	    {
	        nRet = FpAccess.cgtFingerPrintInit(cgtScannerType,livenessDetectionFlag);
	    }	    	    
	    return nRet;
	}
	
	/**
	 * API for de-initialize the fingerprint scanner. 
	 * This must be called when the scanner is not in use.
	 * @return 0 is success, others is the error code.
	 */
	public static int cgtFingerPrintDeInit()
	{
		return FpAccess.cgtFingerPrintDeInit();
	}
	
    /**
     * API for Capture Finger Print from scanner
     * 
     * @param fingerCount - number of fingers to capture.
     * @param imageType - type of image.
     * Possible values:
     * @see #CG4_TYPE_NONE
     * @see #CG4_ROLL_SINGLE_FINGER
     * @see #CG4_FLAT_SINGLE_FINGER
     * @see #CG4_FLAT_RIGHT_FINGERS
     * @see #CG4_FLAT_LEFT_FINGERS
     * @see #CG4_FLAT_TWO_THUMBS
     * @see #CG4_ROLL_RIGHT_THUMB
     * @see #CG4_ROLL_LEFT_THUMB
     * @see #CG4_PALM_RIGHT_FULL
     * @see #CG4_PALM_RIGHT_WRITERS
     * @see #CG4_PALM_RIGHT_LOWER
     * @see #CG4_PALM_RIGHT_UPPER
     * @see #CG4_PALM_LEFT_FULL
     * @see #CG4_PALM_LEFT_WRITERS
     * @see #CG4_PALM_LEFT_LOWER
     * @see #CG4_PALM_LEFT_UPPER
     * @see #CG4_ROLL_RIGHT_INDEX
     * @see #CG4_ROLL_RIGHT_MIDDLE
     * @see #CG4_ROLL_RIGHT_RING
     * @see #CG4_ROLL_RIGHT_SMALL
     * @see #CG4_ROLL_LEFT_INDEX
     * @see #CG4_ROLL_LEFT_MIDDLE
     * @see #CG4_ROLL_LEFT_RING
     * @see #CG4_ROLL_LEFT_SMALL
     * @see #CG4_FLAT_RIGHT_THUMB
     * @see #CG4_FLAT_RIGHT_INDEX
     * @see #CG4_FLAT_RIGHT_MIDDLE
     * @see #CG4_FLAT_RIGHT_RING
     * @see #CG4_FLAT_RIGHT_SMALL
     * @see #CG4_FLAT_LEFT_THUMB
     * @see #CG4_FLAT_LEFT_INDEX
     * @see #CG4_FLAT_LEFT_MIDDLE
     * @see #CG4_FLAT_LEFT_RING
     * @see #CG4_FLAT_LEFT_SMALL
     * @param imageResolution - image resolution to capture.
     * Possible values:
     * @see #CG4_IMAGE_RESOLUTION_500
     * @see #CG4_IMAGE_RESOLUTION_1000
     * @param autoCapture - auto capture or not.
     * @param autoContrast - flag for decide to auto contrast or not.
     * @return captured image data.
     * @throws FpCaptureFailedException
     */
	public static byte[] cgtFingerPrintCaptureStart(int fingerCount, int imageType, int imageResolution, boolean autoCapture,boolean autoContrast) throws FpCaptureFailedException
	{
		// Checks native running state first so a second caller gets CG4_ERR_CAPTURING instead of
		// starting an overlapping capture.
		if (isCapturing())
		{
			throw new FpCaptureFailedException(CG4_ERR_CAPTURING);
		}
		// This overload always enables preview and has no timeout, so it blocks until native
		// capture returns or another thread aborts.
		byte[] ret = FpAccess.cgtFingerPrintCaptureStart(fingerCount,imageType,imageResolution, autoCapture,autoContrast,true);
		// Null or empty data both count as failure; the cause is read from the native last error
		// code.
		if (ret == null || ret.length <=0 )
		{
			throw new FpCaptureFailedException(cgtFingerPrintGetLastErrorCode());
		}
		return ret;
	}
	
	/**
	 * API for Capture Finger Print from scanner
	 * 
	 * @param fingerCount - number of fingers to capture.
	 * @param imageType - Type of image.
	 * Possible values:
	 * @see #CG4_TYPE_NONE
	 * @see #CG4_ROLL_SINGLE_FINGER
	 * @see #CG4_FLAT_SINGLE_FINGER
	 * @see #CG4_FLAT_RIGHT_FINGERS
	 * @see #CG4_FLAT_LEFT_FINGERS
	 * @see #CG4_FLAT_TWO_THUMBS
	 * @see #CG4_ROLL_RIGHT_THUMB
	 * @see #CG4_ROLL_LEFT_THUMB
	 * @see #CG4_PALM_RIGHT_FULL
	 * @see #CG4_PALM_RIGHT_WRITERS
	 * @see #CG4_PALM_RIGHT_LOWER
	 * @see #CG4_PALM_RIGHT_UPPER
	 * @see #CG4_PALM_LEFT_FULL
	 * @see #CG4_PALM_LEFT_WRITERS
	 * @see #CG4_PALM_LEFT_LOWER
	 * @see #CG4_PALM_LEFT_UPPER
	 * @see #CG4_ROLL_RIGHT_INDEX
	 * @see #CG4_ROLL_RIGHT_MIDDLE
	 * @see #CG4_ROLL_RIGHT_RING
	 * @see #CG4_ROLL_RIGHT_SMALL
	 * @see #CG4_ROLL_LEFT_INDEX
	 * @see #CG4_ROLL_LEFT_MIDDLE
	 * @see #CG4_ROLL_LEFT_RING
	 * @see #CG4_ROLL_LEFT_SMALL
	 * @see #CG4_FLAT_RIGHT_THUMB
	 * @see #CG4_FLAT_RIGHT_INDEX
	 * @see #CG4_FLAT_RIGHT_MIDDLE
	 * @see #CG4_FLAT_RIGHT_RING
	 * @see #CG4_FLAT_RIGHT_SMALL
	 * @see #CG4_FLAT_LEFT_THUMB
	 * @see #CG4_FLAT_LEFT_INDEX
	 * @see #CG4_FLAT_LEFT_MIDDLE
	 * @see #CG4_FLAT_LEFT_RING
	 * @see #CG4_FLAT_LEFT_SMALL
	 * @param imageResolution - image resolution to capture.
	 * Possible values:
	 * @see #CG4_IMAGE_RESOLUTION_500
	 * @see #CG4_IMAGE_RESOLUTION_1000
	 * @param autoCapture - auto capture or not.
	 * @param autoContrast - flag for decide to auto contrast or not.
	 * @param timeOutSeconds - time out value of this capture; the capture is aborted when it elapses.
	 * @param enablePreview - enable preview during capture.
	 * @return captured image data.
	 * @throws FpCaptureFailedException
	 */
	public static byte[] cgtFingerPrintCaptureStart(int fingerCount, int imageType, int imageResolution, boolean autoCapture,boolean autoContrast,int timeOutSeconds,boolean enablePreview) throws FpCaptureFailedException
	{
		if (isCapturing())
		{
			throw new FpCaptureFailedException(CG4_ERR_CAPTURING);
		}
		// The timer thread calls cgtFingerPrintCaptureAbort after timeOutSeconds, which unblocks
		// the native call below. Daemon so a pending timer never keeps the JVM alive.
		timerWorker worker = new timerWorker(timeOutSeconds);
		Thread thread = new Thread(worker);
		thread.setDaemon(true);
		thread.start();
		byte[] ret = FpAccess.cgtFingerPrintCaptureStart(fingerCount,imageType,imageResolution, autoCapture,autoContrast,enablePreview);
		// Stops the timer loop; it exits within about one second of sleep.
		worker.setExitStatus(true);
		// Timeout is reported only if no image came back; if data arrived despite the abort, it is
		// returned.
		if (worker.isTimeOutFlag() && (ret == null || ret.length <=0))
		{
			throw new FpCaptureFailedException(CG4_ERR_CAPTURE_TIMEOUT);
		}
		if (ret == null || ret.length <=0 )
		{
			throw new FpCaptureFailedException(cgtFingerPrintGetLastErrorCode());
		}
		return ret;
	}
	
	/**
	 * Forces a fingerprint capture on the device.
	 * @return the non-negative value returned by the device.
	 * @throws FpCaptureFailedException This is thrown when the device returns a negative value.
	 */
	public static int cgtFingerPrintForceCapture() throws FpCaptureFailedException
	{
		int nRet = FpAccess.cgtFingerPrintForceCapture();
		// Any non-negative native result counts as success and is passed through; the exception
		// here carries code -1.
		if (nRet < 0)
		{
			throw new FpCaptureFailedException();
		}
		return nRet;
	}
	
	/**
     * API for retrieving the snap shot image from scanner
     * 
     * @return captured image data.
     */
	public static byte[] cgtFingerPrintSnapShot()
	{
		// No null or empty check; whatever the native side returns reaches the caller.
		return FpAccess.cgtFingerPrintSnapshot();
	}
	

	/**
	 * API for abort the capture. 
	 * This API need to invoke by another thread different from the one waiting for cgtFingerPrintCaptureStart returns.
	 * @return 0 is success, others is the error code.
	 */
	public static int cgtFingerPrintCaptureAbort()
	{
		return FpAccess.cgtFingerPrintCaptureAbort();
	}
	
	/**
	 * API for calculate the NFIQ from the raw fingerprint image buffer
	 * and the image buffer is 8 bits per pixel grey scale image.
	 * @param rawBuffer
	 * @param width
	 * @param height
	 * @return NFIQ value if success or negative error code if fail.
	 */
	public static int calculateNfiq(byte[] rawBuffer, int width, int height)
	{
		return FpAccess.calcNfiq(rawBuffer, width, height);
	}
	
	
    /**
     * This API calibrates device(sensor).
     * @return result code of the calibration.
     */
	public static int cgtFingerPrintCalibrate()	
	{	
		return FpAccess.cgtFingerPrintCalibrate();
	}
	
	/**
	 * API for retrieving the error code if there is any error occurred
	 * @return 0 is success, or negative value if any error occurred.
	 */
	public static int cgtFingerPrintGetLastErrorCode()	
	{	
		return FpAccess.cgtFingerPrintGetLastErrorCode();
	}
	
	/**
	 * API for get the connected count and type of scanner.
	 * @param cgtScannerExist Object to hold the count and type of scanner.
	 * @return true is success.
	 */
	public static boolean cgtGetConnectedScanner(CG4Scanners cgtScannerExist)
	{
		return FpAccess.cgtGetConnectedScanner(cgtScannerExist);
	}
	
	/**
	 * API for retrieving API version
	 * @param cgtAPIVersion APIVersion instance to retrieve the version.
	 */
	public static void cgtAPIVersion(FpAPIVersion cgtAPIVersion)
	{
		FpAccess.cgtAPIVersion(cgtAPIVersion);
	}
	
	/**
	 * API for retrieving current connected device information 
	 * it is valid only when scanner(device) is connected.
	 * @param cgtDeviceInfo DeviceInfo instance for storing device information.
	 * 	Please make sure it is not null.
	 */
	public static void cgtDeviceInfo(FpDeviceInfo cgtDeviceInfo)
	{
		FpAccess.cgtDeviceInfo(cgtDeviceInfo);
	}
	
	/**
	 * API for register call back object which shall be notified when device connected or disconnected.
	 * The registration runs on a separate daemon thread.
	 * @param callbackDeviceConnected CallbackDeviceConnected call back object.You
	 * must create a class who implements IDeviceConnected interface and trap 
	 * onDeviceIsConnected method in order to get notified when device or sensor 
	 * is connected.
	 * @return 0 for success, -1 if the callback is null.
	 */
	public static int cgtRegisterCallbackDeviceConnected(IDeviceConnected callbackDeviceConnected)
	{
		// Stays -1 for a null callback; otherwise 0 once the worker thread starts, before native
		// registration has run.
		int retVal = -1;
		if (callbackDeviceConnected != null)
		{
			// Registration happens on its own daemon thread, so this call never waits for the
			// native side.
			Thread t = new Thread(new DeviceConnectedWorker(callbackDeviceConnected));
			t.setDaemon(true);
			t.start();
			retVal = 0;
		}
				
		return retVal;
	}
	
	/**
	 * Same 301 to 801 type range and -600 error as init, but forwards to native fast startup.
	 */
	public static int cgtFastStartup(int cgtScannerType,boolean livenessDetectionFlag)
	{
		int nRet = -600;		    
		/** The scanner type should be above 300 and at most 801, other wise error code. */
		if (cgtScannerType > CG4_SCANNER_ONE_FINGER && cgtScannerType <= CG4_SCANNER_CS801B)
		{
			nRet = FpAccess.cgtFastStartup(cgtScannerType, livenessDetectionFlag);
		}	    	    
		return nRet;
	}
	
	/**
	 * Get current information of running state of the device.<br/>
	 * Refer to @see CG4RunningInfo for the information available in this object.
	 * @param cgtRunningInfo	Running information structure you want to retrieve.
	 * @return 0 is success, others is error code.
	 */
	public static int cgtGetRunningInfo(CG4RunningInfo cgtRunningInfo)
	{
		return FpAccess.cgtGetRunningInfo(cgtRunningInfo);
	}
	
	
	/**
	 * This internal method check the current status of device to determine if
	 * there is an ongoing capture.
	 * @return True if there is ongoing fingerprint capture.
	 */
	static boolean isCapturing()
	{
		CG4RunningInfo state = new CG4RunningInfo();
		// The native return code is ignored; on failure the fresh object still reads false, so
		// this reports not capturing.
		CgtFpCaptureAccess.cgtGetRunningInfo(state);
		return state.isbIsCaptueing();
	}	
}
