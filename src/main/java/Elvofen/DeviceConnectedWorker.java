package Elvofen;

/**
 * Worker that registers the device connected callback from its own thread.
 *
 */
class DeviceConnectedWorker implements Runnable
{

	/**
	 * Holds the callback to register on the worker thread.
	 */
	IDeviceConnected callbackDeviceConnected = null;
	public DeviceConnectedWorker(IDeviceConnected callbackDeviceConnected)
	{
		super();
		this.callbackDeviceConnected = callbackDeviceConnected;
	}
	
	public void run()
	{
		// The caller already rejects null; this check also covers direct construction with null.
		if (callbackDeviceConnected != null)
			FpAccess.cgtRegisterCallbackDeviceConnected(callbackDeviceConnected);
		
	}
}
