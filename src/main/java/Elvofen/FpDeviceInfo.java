/*
 * Mutable holder for the connected device's resolution and its descriptive strings, filled in
 * place through CgtFpCaptureAccess.cgtDeviceInfo.
 */
package Elvofen;

/**
 * Class holding information of current connected device.
 *
 */
public class FpDeviceInfo
{
	int nResolution;
	/**
	 * Getters return the stored reference as is, and the setters accept null, which would replace
	 * the constructor's empty defaults.
	 */
	String szMaker;
	String szModel;
	String szInterfaceType;
	String szSerial;
	String szVer;
	String szManDate;
	String szServDate;
	
	public int getnResolution() {
		return nResolution;
	}
	public void setnResolution(int nResolution) {
		this.nResolution = nResolution;
	}
	public String getSzMaker() {
		return szMaker;
	}
	public void setSzMaker(String szMaker) {
		this.szMaker = szMaker;
	}
	public String getSzModel() {
		return szModel;
	}
	public void setSzModel(String szModel) {
		this.szModel = szModel;
	}
	public String getSzInterfaceType() {
		return szInterfaceType;
	}
	public void setSzInterfaceType(String szInterfaceType) {
		this.szInterfaceType = szInterfaceType;
	}
	public String getSzSerial() {
		return szSerial;
	}
	public void setSzSerial(String szSerial) {
		this.szSerial = szSerial;
	}
	public String getSzVer() {
		return szVer;
	}
	public void setSzVer(String szVer) {
		this.szVer = szVer;
	}
	public String getSzManDate() {
		return szManDate;
	}
	public void setSzManDate(String szManDate) {
		this.szManDate = szManDate;
	}
	public String getSzServDate() {
		return szServDate;
	}
	public void setSzServDate(String szServDate) {
		this.szServDate = szServDate;
	}
	
	/**
	 * Starts every string as empty rather than null and the resolution at 0, so a holder read
	 * before it is filled gives empty text instead of null.
	 */
	public FpDeviceInfo()
	{
		nResolution = 0;
		szMaker = "";
		szModel = "";
		szInterfaceType = "";
		szSerial = "";
		szVer = "";
		szManDate = "";
		szServDate = "";
	}

}
