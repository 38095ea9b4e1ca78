/*
 * Checked exception thrown by the capture methods of CgtFpCaptureAccess; it carries an int code
 * that toString maps to a message.
 */
package Elvofen;

public class FpCaptureFailedException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Stays -1 when the no-argument constructor is used, as cgtFingerPrintForceCapture does.
     */
    int exceptionCode = -1;
    
    public int getExceptionCode() {
		return exceptionCode;
	}

	void setExceptionCode(int exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	FpCaptureFailedException() { }
    
    FpCaptureFailedException(int exceptionCode)
    {
    	this.exceptionCode = exceptionCode;
    }
    
    @Override
    public String toString()
    {
    	// Any code other than the timeout and in-progress constants, native error codes included,
    	// falls back to this text.
    	String retStr = "Fingerprint capture is aborted or failed.";
    	if (exceptionCode == CgtFpCaptureAccess.CG4_ERR_CAPTURE_TIMEOUT)
    	{
    		retStr = "Fingerprint capture timed out.";
    	}
    	else if (exceptionCode == CgtFpCaptureAccess.CG4_ERR_CAPTURING)
    	{
    		retStr = "Previous capture is in progress. Cannot continue.";
    	}
    	return retStr;
    }
}
