/*
 * Holds the connected scanner's make, model, resolution, firmware version and serial as plain
 * get/set fields. A value that is never set stays null, and an unset resolution stays -1.
 */
package mmm.elvofen.fpCaptureApi;

/**
 * Information of the connected scanner, as getDeviceInfo returns it.
 */
public class DeviceInfo {
	String make = null;
	String model = null;
	/**
	 * -1 means no resolution has been set; once set, it is a figure such as 500.
	 */
	int resolution = -1;
	String firmwareVersion = null;
	String serialNumber = null;

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

}
