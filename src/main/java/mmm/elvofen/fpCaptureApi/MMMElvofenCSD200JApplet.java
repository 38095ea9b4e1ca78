package mmm.elvofen.fpCaptureApi;

import Elvofen.CG4RunningInfo;
import Elvofen.CG4Scanners;
import Elvofen.CgtFpCaptureAccess;
import Elvofen.FpCaptureFailedException;
import Elvofen.FpDeviceInfo;
import Elvofen.IDeviceConnected;

import ElvofenBioSDK.CgtBioSdkApi;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.LineBorder;

import org.apache.commons.codec.binary.Base64;

/**
 * This applet drives a CSD200 fingerprint scanner. It captures images, extracts ISO 19794-2
 * templates, matches templates, and shows the latest image or live preview in a label.
 */
public class MMMElvofenCSD200JApplet extends JApplet {

	
	private static final long serialVersionUID = 1L;
	
	boolean initExtractDone = false;
	boolean initMatchDone = false;
	private int appletHeight = 180;
	int imageWidth = 320;
	int imageHeight = 480;
	boolean enablePreview = false;
	private volatile JDialog dialog;
	private JLabel lblCaptureImg;
	
	private Image fpImageToDisplay;
	private byte[] displayedImageByteArray;
	
	public boolean isEnablePreview() {
		return enablePreview;
	}

	public void setEnablePreview(boolean enablePreview) {
		this.enablePreview = enablePreview;
	}
	
	
	public int getAppletHeight() {
		return appletHeight;
	}

	public void setAppletHeight(int appletHeight) {
		this.appletHeight = appletHeight;
	}

	/** Returns true if the CSD 200 Scanner is connected, otherwise returns false
	 * 
	 * @return
	 */
	public boolean isDeviceConnected(){
		CG4Scanners cgtScannerExist = new CG4Scanners();
		CgtFpCaptureAccess.cgtGetConnectedScanner(cgtScannerExist);
		return cgtScannerExist.getbCSD200();
	}

	/**
	 * Initializes the CSD 200 scanner.
	 * 
	 * @return 0 if the device is initialized successfully or 
	 * 		   error code if any error occurred.
	 */
	public int initDevice(){
			
		setDisplayedImageByteArray(null);
		// An already-initialized device (-607) counts as success, but the disconnect callback is
		// registered only on a fresh init, so repeat calls never register it twice.
		int retVal = CgtFpCaptureAccess.cgtFingerPrintInit(CgtFpCaptureAccess.CG4_SCANNER_CSD200);
		if (retVal == 0) {
			CgtFpCaptureAccess.cgtRegisterCallbackDeviceConnected(new DeviceConnected());
		}
		else if (retVal == -607) { // ERROR_ALREADY_INITIALIZED
			// do not notify the caller that an error occurred. 
			retVal = 0;
		}

		return retVal;
	}
	
	public int calibrateScanner(){
		return CgtFpCaptureAccess.cgtFingerPrintCalibrate();
	}
	
	
	/** 
	 * Returns the scanner's serial no if the scanner is connected otherwise "".
	 * 
	 *  Make sure that the connected device is CSD 200 scanner before using this function.
	 */
	public String getSerialNumber(){

		String retSno = "";
		FpDeviceInfo cgtDeviceInfo = new FpDeviceInfo();
		CgtFpCaptureAccess.cgtDeviceInfo(cgtDeviceInfo);
		// A null or empty serial is returned as "", never null.
		if (cgtDeviceInfo.getSzSerial() != null && cgtDeviceInfo.getSzSerial().length()>0){
			retSno = cgtDeviceInfo.getSzSerial();
		}
		return retSno;

	}

	/**
	 * Captures the finger and returns the base64 encoded String ISO template string.
	 * 
	 * @param timeOutSeconds : the number of seconds to wait for capture
	 * @return ISO template String or one of the following error strings :
	 * 
	 * 			"ERROR_FAILED" : if there is any error during capture 
	 * 
	 * 			"ERROR_CAPTURE_TIMEOUT" : if no finger is placed within the time specified by timeOutSeconds
	 */
	public String captureForIsoTemplate(int timeOutSeconds) {		

		//set the default as failed
		String isoBase64Str = "ERROR_FAILED";
		// The old image is cleared before capturing so a stale print is not shown during the wait.
		try {		
			setDisplayedImageByteArray(null);
			repaint();

			/* Step-1 : Capture the fingerprint */
			CapturedImageData capturedImageData = captureWorker(timeOutSeconds);


			/* Step-2 : populate the return data */					
			byte[] capturedBytes = capturedImageData.getBmpImageData();
			setDisplayedImageByteArray(capturedBytes);
			repaint();

			// CG4_ERR_CAPTURE_TIMEOUT with no image is reported as a capture timeout, and only this
			// case triggers recalibration. Recalibration blocks the caller until the user
			// dismisses the notice.
			if ((capturedBytes == null) && (CgtFpCaptureAccess.CG4_ERR_CAPTURE_TIMEOUT == capturedImageData.getErrorCode())
					) {
				isoBase64Str = "ERROR_CAPTURE_TIMEOUT";
				calibrateWorker();
			}else if(capturedBytes == null){
				isoBase64Str = "ERROR_FAILED. Code: " +  capturedImageData.getErrorCode();
			}else{
				byte[] isoTemplateBytes = capturedImageData.getIso19794_2Template();
				if (isoTemplateBytes != null) {
					/* Step-3 Base64 encode */
					isoBase64Str = Base64.encodeBase64String(isoTemplateBytes);
				}
			}

		} catch (Exception e) {
			// getMessage() may be null, in which case the text reads "Exception: null".
			isoBase64Str = "ERROR_FAILED. Exception: "+  e.getMessage();
		}

		return isoBase64Str;
	}
	
	/**
	 * Captures the finger and returns the pipe ("|") separated String as follows:
	 * 	
	 * 	Each of the fields in the return string. 
	 * 
	 * 	<nfiq>|<isoTemplate>|<imageWidth>|<imageHeight>|<rawImage>
	 *	Where: 
	 *		- nfiq : image quality value, -1 if nothing was captured.
	 *		- isoTemplate is Base64 encoded String of the ISO 19794-2 template.
	 *		- imageWidth is the width of the captured image.
	 *		- imageHeight is the height of the captured image.
	 *		- rawImage is Base64 encoded String of the image
	 * 
	 * On error, the rawImage field will hold one of the following error strings:
	 * 				"ERROR_FAILED" : if there is any error during capture 
	 * 				"ERROR_CAPTURE_TIMEOUT" : if no finger is placed within the time specified by timeOutSeconds
	 * 
	 * @param timeOutSeconds : the number of seconds to wait for capture
	 * @return the pipe separated capture result 
	 */
	public String captureFingerprint(int timeOutSeconds) {

		//set the default as failed
		String rawImageBase64Str = "ERROR_FAILED";
		String isoBase64Str = "ERROR_FAILED";
		int nfiq = -1;
		int width = 0, height = 0;

		try {			
			setDisplayedImageByteArray(null);
			repaint();
			
			/* Step-1 : Capture the fingerprint */
			CapturedImageData capturedImageData = captureWorker(timeOutSeconds);			

			/* Step-2 : populate the return data */					
			byte[] capturedBytes = capturedImageData.getBmpImageData();
			setDisplayedImageByteArray(capturedBytes);
			repaint();
			if ((capturedBytes == null) && (CgtFpCaptureAccess.CG4_ERR_CAPTURE_TIMEOUT == capturedImageData.getErrorCode())
					) {
				rawImageBase64Str = "ERROR_CAPTURE_TIMEOUT";
				calibrateWorker();
			}else if(capturedBytes == null){
				rawImageBase64Str = "ERROR_FAILED. Code: " +  capturedImageData.getErrorCode();
			}else{
				nfiq = capturedImageData.getNfiq();
				width = capturedImageData.getImageWidth();
				height = capturedImageData.getImageHeight();		
				byte[] rawBytes = bmpToRaw(capturedBytes);
				if (rawBytes != null) {
					//base64 encode raw
					rawImageBase64Str = Base64.encodeBase64String(rawBytes);
				}
				byte[] isoTemplateBytes = capturedImageData.getIso19794_2Template();
				if (isoTemplateBytes != null) {
					//base64 encode ISO
					isoBase64Str = Base64.encodeBase64String(isoTemplateBytes);
				}			
			}
			
		} catch (Exception e) {
			rawImageBase64Str = "ERROR_FAILED. Exception: "+  e.getMessage();
		}
		
		// On failure, nfiq stays -1, width and height stay 0, and the ISO field stays
		// "ERROR_FAILED". The ISO field also stays "ERROR_FAILED" when an image was captured but
		// no template was extracted.
		return nfiq + "|" + isoBase64Str + "|" + width +"|" + height + "|" + rawImageBase64Str;
	}
	
	public String CaptureBiometric(String token) {
	
		// Result layout is token|3M|CSD200|serial|status|details, and the whole string is then
		// Base64-encoded. Status -1 means no scanner and carries no serial field. -3 is a timeout,
		// -4 is a failure or exception, and 0 is followed by iso|raw|nfiq.
		String biomStr = token + "|" + "3M" + "|CSD200";

		try
		{
		boolean connectStatus = isDeviceConnected();
		if (connectStatus) 
		{
				
			if (!isDeviceInitialized()) {				
				// The initDevice return code is ignored here, so a failed init shows up only as a
				// later capture error.
				initDevice();
			}

			/* Physicals serial no */
			 biomStr = biomStr + "|" +  getSerialNumber();
			
		
			setDisplayedImageByteArray(null);
			repaint();
			
			/* Step-1 : Capture the fingerprint */
			CapturedImageData capturedImageData = captureWorker(30);				
			byte[] capturedBytes = capturedImageData.getBmpImageData();
			setDisplayedImageByteArray(capturedBytes);
			repaint();
			if ((capturedBytes == null) && (CgtFpCaptureAccess.CG4_ERR_CAPTURE_TIMEOUT == capturedImageData.getErrorCode())
					) {
				biomStr = biomStr + "|-3|" + "Fingerprint Capture Timeout. Error Code: " + capturedImageData.getErrorCode();
				calibrateWorker();
			}else if(capturedBytes == null){
				
				biomStr = biomStr + "|-4|" + "Fingerprint Capture Failed. Error Code: " + capturedImageData.getErrorCode();
			}else
			{

				String rawImageBase64Str = "";
				String isoBase64Str = "";
				int nfiq = capturedImageData.getNfiq();

				byte[] rawBytes = bmpToRaw(capturedBytes);
				if (rawBytes != null) 
				{
					//base64 encode raw
					rawImageBase64Str = Base64.encodeBase64String(rawBytes);
				}
				byte[] isoTemplateBytes = capturedImageData.getIso19794_2Template();
				if (isoTemplateBytes != null) {
					//base64 encode ISO
					isoBase64Str = Base64.encodeBase64String(isoTemplateBytes);
				}	
				biomStr = biomStr + "|0|" + isoBase64Str + "|" + rawImageBase64Str + "|" + nfiq;
			}

		}else
		{
			biomStr = biomStr + "|-1|" + "Scanner does not found. Please check the USB connection." ;					
		}
		}
		catch (Exception e) 
		{	
			biomStr = biomStr + "|-4|" + "Fingerprint Capture Failed. Exception: " +  e.getMessage();		
		}
		
		// getBytes() uses the platform default charset, so a non-ASCII token or message encodes
		// differently across machines.
		return Base64.encodeBase64String( biomStr.getBytes() );
	}
	
	/**
	 * force the scanner to finish the capture.
	 * 
	 * @return returns 0 if successful, otherwise an error code.
	 */
	public int forceCapture(){
		// -1 is returned when the force call throws instead of returning a code.
		int ret = -1;
		try{
			ret= CgtFpCaptureAccess.cgtFingerPrintForceCapture();
		}
		catch (FpCaptureFailedException e) {
			
		}
		
		return ret;
	}
	
	
	/**
	 * Cancel if any capture is in progress.
	 * 
	 * @return returns 0 if successful, otherwise an error code.
	 */
	public int cancelCapture(){

		setDisplayedImageByteArray(null);
		repaint();
		
		return CgtFpCaptureAccess.cgtFingerPrintCaptureAbort();
	}
	
	/**
	 * De-Initializes the CGT CSD 200 scanner.
	 * 
	 * @return 0 if successful, otherwise an error code.
	 */
	public int deinitDevice(){
		setDisplayedImageByteArray(null);
		repaint();
		return CgtFpCaptureAccess.cgtFingerPrintDeInit();
	}

	
	/* HELPER METHODS */

	/**
	 * Captures the image by waiting at most "timeout" seconds for presence of the finger on the sensor.
	 * Stores the captured image as BMP in byte array. Calculates the Iso template and Nfiq values.
	 * Puts the images details in a CapturedImageData object.
	 * 
	 * HELPER method
	 * 
	 * @param   timeout : time up to which the device waits for a finger to appear on sensor. 
	 *           If <= 0, it will wait until the finger is present.
	 * @return  CapturedImageData object with image details.
	 */
	private CapturedImageData captureWorker(int timeout){		
		
		//snapShotWorker		
		CapturedImageData capturedImageData = new CapturedImageData();
		MMMElvofenCSD200JApplet.snapShotWorker snapShotWorkerObj = new snapShotWorker();

		// The preview runs only when enabled. It is a daemon thread so it cannot keep the JVM
		// alive after the applet exits.
		if (isEnablePreview()) {
			Thread snapShotThread = new Thread(snapShotWorkerObj);
			snapShotThread.setDaemon(true);
			snapShotThread.start();
		}
					
		try {
			byte[] capturedBytes = captureFpImage(timeout);		
			
			byte[] rawBytes = bmpToRaw(capturedBytes);
			// The dimensions passed here and reported to callers are always the fixed 320 x 480
			// fields, not values read from the decoded BMP.
			byte[] fmrBytes = RawToIso(rawBytes, imageHeight, imageWidth);
			// calculateNfiq takes width before height, while RawToIso takes height before width;
			// keep each argument order matched to its own callee.
			int nfiq = CgtFpCaptureAccess.calculateNfiq(rawBytes, imageWidth, imageHeight);
			
			// populate the return image details
			capturedImageData.setBmpImageData(capturedBytes);
			capturedImageData.setImageWidth(imageWidth);
			capturedImageData.setImageHeight(imageHeight);
			capturedImageData.setIso19794_2Template(fmrBytes);
			capturedImageData.setNfiq(nfiq);
			capturedImageData.setErrorCode(0);

		} catch (FpCaptureFailedException fcfe) {
			// populate error details
			capturedImageData.setErrorCode(fcfe.getExceptionCode());
		} finally {
			// The preview thread stops polling only once this flag is set, which happens however
			// the capture ended.
			snapShotWorkerObj.setExitStatus(true);
		}
	    
	    return capturedImageData;
	}

	/**
	 * Accepts the fingerprint image from the scanner within the specified timeOutSeconds.
	 * If timeOutSeconds <= 0, the capture is started without a timeout.
	 * 
	 * This behavior is blocking.
	 * 
	 * HELPER method.
	 * 
	 * @param timeOutSeconds : the timeout period in seconds. 
	 * @return the bmp image in byte array format.
	 * @throws FpCaptureFailedException if an error occurs during capture.
	 */
	private byte[] captureFpImage(int timeOutSeconds) throws FpCaptureFailedException{
		
		byte[] imageByteArray = null;
		
		// A non-positive timeout uses the untimed overload, which blocks until a finger is present
		// and does not receive the preview flag.
		if (timeOutSeconds <= 0) {
			imageByteArray = CgtFpCaptureAccess.cgtFingerPrintCaptureStart(
					1,
					CgtFpCaptureAccess.CG4_FLAT_SINGLE_FINGER,
					CgtFpCaptureAccess.CG4_IMAGE_RESOLUTION_500,
					true, 
					true);
		}else{
			imageByteArray = CgtFpCaptureAccess.cgtFingerPrintCaptureStart(
					1,
					CgtFpCaptureAccess.CG4_FLAT_SINGLE_FINGER,
					CgtFpCaptureAccess.CG4_IMAGE_RESOLUTION_500,
					true, 
					true,
					timeOutSeconds,
					isEnablePreview());
		}
				
		return imageByteArray;
		
	}

	//inner class
	final class snapShotWorker implements Runnable{
		/**
		 * The run loop reads this flag on every iteration, so setting it ends polling within about
		 * one frame.
		 */
		public volatile boolean exitStatus = false;		
		
		public boolean isExitStatus() {
			return exitStatus;
		}
		public void setExitStatus(boolean exitStatus) {
			this.exitStatus = exitStatus;
		}

		//default constructor
		public snapShotWorker() {

		}

		@Override
		public void run() {
			byte[] imageByteArray;
			while (!exitStatus) {
				// A null snapshot keeps the last frame on screen rather than blanking it.
				imageByteArray = CgtFpCaptureAccess.cgtFingerPrintSnapShot();
				
				if (imageByteArray != null) {
					setDisplayedImageByteArray(imageByteArray);
				}
				repaint();
				try {
					//100 millis between each frame
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	public boolean matchIso19794_2Templates(String refTemplateStr, String claimedTemplateStr) {
		boolean retVal = false;

		int matchScore = -1;
		
		if (refTemplateStr != null && claimedTemplateStr != null) {
			byte[] refTemplate = Base64.decodeBase64(refTemplateStr);
			byte[] claimedTemplate = Base64.decodeBase64(claimedTemplateStr);
			
			/* initialize match */
			int initRet = 0;
			if (!initMatchDone) {
				initRet = CgtBioSdkApi.initMatchTemplates();
			}
					
			if (initRet == 0) {
				// The match SDK is initialized once and stays so until a disconnect resets this
				// flag.
				initMatchDone = true;
				/* use 3M elvofen dll */
				matchScore = CgtBioSdkApi.matchTemplates(refTemplate, claimedTemplate,
					refTemplate.length, claimedTemplate.length);
			}
			
			// A score below 10000 is a non-match. The default of -1 also yields false when match
			// initialization fails or either template is null.
			if (matchScore >= 10000) {
				retVal = true;
			}


		}
		
		return retVal;
	}

	/**
	 * Converts the microsoft bmp bytearray input into raw pixel bytes.
	 * 
	 * HELPER method
	 * 
	 * @param bmpBytes : the bmp byte array
	 * @return 
	 * 			raw image byte array for success  
	 * 			null if the input is null or cannot be read
	 */
	static byte[] bmpToRaw(byte [] bmpBytes){

		byte[] rawBytes = null;			
		if (bmpBytes != null) {
			BufferedImage bufferedImage;				
			try {				
				bufferedImage = ImageIO.read(new ByteArrayInputStream(bmpBytes) );	
				// Only IOException is caught. An unrecognised format makes ImageIO.read return
				// null, and a raster not backed by bytes fails the cast. Either one surfaces as a
				// runtime exception to the caller.
				WritableRaster raster = bufferedImage.getRaster();
				DataBufferByte buffer = (DataBufferByte) raster.getDataBuffer();
				// This is the raster's backing array, so the pixels come with no BMP header, one
				// byte per sample for 8-bit images.
				rawBytes = buffer.getData();	
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return rawBytes;	
		
	}

	/**
	 * Returns null when the input is null or when extraction initialization returns a non-zero
	 * code.
	 */
	byte[] RawToIso(byte[] rawToIsoByte, int Height, int Width) {
		byte[] isoBytes = null;

		if(rawToIsoByte != null){
			/* initialize extract */
			int initRet = 0;
			// Extraction is initialized lazily. The flag is cleared on disconnect, so the next
			// extraction reinitializes the SDK.
			if (!initExtractDone) {
				initRet = CgtBioSdkApi.initExtract();
			}
			if (initRet == 0) {
				initExtractDone = true;
				/* use cgt dll */
				isoBytes = CgtBioSdkApi.extractTemplate(rawToIsoByte, Height, Width, 197, 197, 0);				
			}
		}		
		return isoBytes;
	}

	
	/**
	 * returns true if the CSD200 scanner is initialized.
	 * 
	 * @return true if the CSD200 scanner is initialized, otherwise false.
	 */
	public boolean isDeviceInitialized(){
		
		CG4RunningInfo deviceRunningInfo = new CG4RunningInfo();
		CgtFpCaptureAccess.cgtGetRunningInfo(deviceRunningInfo);
		return deviceRunningInfo.isbIsInitialized();
	}
	
		
	class DeviceConnected implements IDeviceConnected{
		@Override
		public void onDeviceIsConnected(boolean IsConnected) {
			
			if (!IsConnected) {
				/* device connection was lost */
				initExtractDone = false;
				initMatchDone = false;
				deinitDevice();
			}
		}
	}
	
	private void calibrateWorker(){

		int calibrationRet;
		
		// This dialog blocks until the user acknowledges it, so calibration never starts with a
		// finger still on the sensor.
		JOptionPane.showMessageDialog(null, "CSD200 Calibration is about to start.\nPlease keep the scanner clean and do not place finger on the scanner.");
			// An empty string selects the default calibrating message. The modal dialog runs on
			// its own thread, so calibration proceeds while it is visible.
			Thread dialogThread = new Thread(new dialogWorker(""));
				dialogThread.setDaemon(true);
			dialogThread.start();

			calibrationRet = calibrateScanner();
			if(calibrationRet < 0){
				System.out.println("Calibration Failed. Error Code: " +  calibrationRet);
			}else
				System.out.println("Calibration Success.");
			
			// Calibration can end before the dialog thread shows the dialog; wait for it so it
			// is disposed.
			while (dialog == null || !dialog.isShowing()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}
			// The dialog has no buttons and ignores the close box, so this dispose is the only
			// thing that removes it.
			if (dialog!= null){
				dialog.dispose();
				dialog = null;
			}
		
	}

	final class dialogWorker implements Runnable{	
		
		String displayStr = null;
		//default constructor
		public dialogWorker(String inputString) {
			displayStr = "Calibrating the fingerprint scanner.....\nPlease do not place finger on scanner";
			if(!inputString.isEmpty())				
				displayStr = inputString;
		}

		@Override
		public void run() {	
		
			// The empty options array means the pane shows no buttons.
			final JOptionPane optionPane = new JOptionPane(displayStr, JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION,null,new Object[] { }, null);
			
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
	
	
	//embed applet
	@Override  
	  public void init()  
	  {  
		dialog = null;
		lblCaptureImg= new JLabel();
		lblCaptureImg.setBackground(Color.WHITE);	
		lblCaptureImg.setBorder(LineBorder.createGrayLineBorder());
		this.add(lblCaptureImg);
		setBackground(Color.WHITE);
		
		initDevice();
		setDisplayedImageByteArray(null);
		repaint();
		// Extraction is initialized eagerly here, regardless of whether initDevice succeeded.
		int initRet = CgtBioSdkApi.initExtract();
		if(initRet == 0){
			initExtractDone = true;
		}
	} 
	
	@Override
	public void start(){
		  		
	}
	 

	@Override
	public void paint(Graphics g)
	{
	  super.paint(g);
	
	  Image fpImage = getFpImageToDisplay();
	
	  if(fpImage != null)
	  {
		  // A width of -1 keeps the aspect ratio while the image is scaled to the applet height.
		  ImageIcon imageIconFp = new ImageIcon(fpImage.getScaledInstance(-1, appletHeight, Image.SCALE_DEFAULT));
		  lblCaptureImg.setIcon(imageIconFp);
	  }
	  else
	  {
		  lblCaptureImg.setIcon(null);
	  }
	
	}
	
	byte[] getDisplayedImageByteArray() {
		return displayedImageByteArray;
	}

	void setDisplayedImageByteArray(byte[] displayedImageByteArray) {
		// Unreadable bytes make ImageIO.read return null, which blanks the display while the raw
		// bytes are still stored.
		if(displayedImageByteArray == null){
			setFpImageToDisplay(null);
		}else{
			BufferedImage capturedImage = null;
			try {
				capturedImage = ImageIO.read(new ByteArrayInputStream(displayedImageByteArray));				
			} catch (IOException e) {
			}
			setFpImageToDisplay(capturedImage);
		}
		
		this.displayedImageByteArray = displayedImageByteArray;	
	}

	Image getFpImageToDisplay() {
		return fpImageToDisplay;
	}

	public void setFpImageToDisplay(Image fpImageToDisplay) {
		this.fpImageToDisplay = fpImageToDisplay;
	}
}
