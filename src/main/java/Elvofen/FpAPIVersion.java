package Elvofen;

/**
 * Class holding the version of the driver's API, as cgtAPIVersion fills it.
 *
 */
public class FpAPIVersion
{
	/**
	 * Empty until the driver sets it.
	 */
	String szVersion = "";
	
	public String getSzVersion() {
		return szVersion;
	}
	/**
	 * cgtAPIVersion fills this; tests expect it non-empty afterwards.
	 */
	public void setSzVersion(String szVersion) {
		this.szVersion = szVersion;
	}

}
