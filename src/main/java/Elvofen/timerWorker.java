package Elvofen;

/**
 * One-shot countdown for a single timed capture; aborts the capture when the time runs out.
 */
class timerWorker implements Runnable
{
	public boolean isExitStatus() {
		return exitStatus;
	}
	public void setExitStatus(boolean exitStatus) {
		this.exitStatus = exitStatus;
	}
	public boolean isTimeOutFlag() {
		return timeOutFlag;
	}
	public void setTimeOutFlag(boolean timeOutFlag) {
		this.timeOutFlag = timeOutFlag;
	}
	int  timeOutSeconds = -1;
	/**
	 * Set by the capture thread once the capture returns; volatile, so the loop sees it.
	 */
	volatile boolean exitStatus = false;
	boolean timeOutFlag = false;
	
	public timerWorker(int inTimeOutSeconds)
	{
		timeOutSeconds = inTimeOutSeconds;
	}
	
	public void run()
	{
		int timer = 0;
		setTimeOutFlag(false);
		// Counts seconds until the timeout elapses or the capture finishes
		while ((timer < timeOutSeconds) && exitStatus == false)
		{
			try 
			{
				timer++;
				Thread.sleep(1000);
			} 
			catch (InterruptedException e) 
			{}
		}
		// Also true when timeOutSeconds is 0 or negative, which aborts immediately.
		if (timer >= timeOutSeconds && exitStatus == false)
		{
			setTimeOutFlag(true);
			CgtFpCaptureAccess.cgtFingerPrintCaptureAbort();
		}
	}

	
}
