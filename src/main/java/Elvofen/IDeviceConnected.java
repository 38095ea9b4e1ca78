package Elvofen;

/**
 * Interface for callback when the device is connected
 */
public interface IDeviceConnected
{
	/**
	 * Called from native code after registration, on whatever thread the native side uses.
	 */
	public void onDeviceIsConnected(boolean isConnected);
}
