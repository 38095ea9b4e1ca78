package Elvofen;

/**
 * Holder for the connected-scanner query: a count plus one flag per model. Flags start false, so
 * any model not set by the query reads as absent.
 */
public class CG4Scanners 
{
	/**
	 * Number of connected devices as stored by cgtGetConnectedScanner; 0 until filled.
	 */
	int nDevConnected;
	boolean bCS500i;
	boolean bCS500e;
	boolean bCSD450;
	boolean bCSD330;
	boolean bCSD200;
	boolean bCS500p;
	boolean bCS1000p;
	boolean bCSD100;
	boolean bCSD450k;
	boolean bCS1000e;
	boolean bCSD301L;
	boolean bCSD301B;
	/**
	 * @return the nDevConnected
	 */
	public int getnDevConnected() {
		return nDevConnected;
	}
	/**
	 * @param nDevConnected the nDevConnected to set
	 */
	public void setnDevConnected(int nDevConnected) {
		this.nDevConnected = nDevConnected;
	}
	/**
	 * @return the bCS500i
	 */
	public Boolean getbCS500i() {
		return bCS500i;
	}
	/**
	 * @param bCS500i the bCS500i to set
	 */
	public void setbCS500i(Boolean bCS500i) {
		// Auto-unboxing: a null argument throws here rather than storing anything.
		this.bCS500i = bCS500i;
	}
	/**
	 * @return the bCS500e
	 */
	public Boolean getbCS500e() {
		return bCS500e;
	}
	/**
	 * @param bCS500e the bCS500e to set
	 */
	public void setbCS500e(Boolean bCS500e) {
		this.bCS500e = bCS500e;
	}
	/**
	 * @return the bCSD450
	 */
	public Boolean getbCSD450() {
		return bCSD450;
	}
	/**
	 * @param d450 the bCSD450 to set
	 */
	public void setbCSD450(Boolean d450) {
		bCSD450 = d450;
	}
	/**
	 * @return the bCSD330
	 */
	public Boolean getbCSD330() {
		return bCSD330;
	}
	/**
	 * @param d330 the bCSD330 to set
	 */
	public void setbCSD330(Boolean d330) {
		bCSD330 = d330;
	}
	/**
	 * @return the bCSD200
	 */
	public Boolean getbCSD200() {
		return bCSD200;
	}
	/**
	 * @param d200 the bCSD200 to set
	 */
	public void setbCSD200(Boolean d200) {
		bCSD200 = d200;
	}
	/**
	 * @return the bCS500p
	 */
	public Boolean getbCS500p() {
		return bCS500p;
	}
	/**
	 * @param cs500p the bCS500p to set
	 */
	public void setbCS500p(Boolean cs500p) {
		bCS500p = cs500p;
	}
	/**
	 * @return the bCS1000p
	 */
	public Boolean getbCS1000p() {
		return bCS1000p;
	}
	/**
	 * @param cs1000p the bCS1000p to set
	 */
	public void setbCS1000p(Boolean cs1000p) {
		bCS1000p = cs1000p;
	}
	/**
	 * @return the bCSD100
	 */
	public Boolean getbCSD100() {
		return bCSD100;
	}
	/**
	 * @param d100 the bCSD100 to set
	 */
	public void setbCSD100(Boolean d100) {
		bCSD100 = d100;
	}
	/**
	 * @return the bCSD450k
	 */
	public Boolean getbCSD450k() {
		return bCSD450k;
	}
	/**
	 * @param d450k the bCSD450k to set
	 */
	public void setbCSD450k(Boolean d450k) {
		bCSD450k = d450k;
	}
	/**
	 * @return the bCS1000e
	 */
	public Boolean getbCS1000e() {
		return bCS1000e;
	}
	/**
	 * @param cs1000e the bCS1000e to set
	 */
	public void setbCS1000e(Boolean cs1000e) {
		bCS1000e = cs1000e;
	}	
	/**
	 * @return the bCSD301L
	 */
	public Boolean getbCSD301L() {
		return bCSD301L;
	}
	
	/**
	 * @param bCSD301L the bCSD301L to set
	 */
	public void setbCSD301L(Boolean bCSD301L) {
		this.bCSD301L = bCSD301L;
	}
	
	/**
	 * @return the bCSD301B
	 */
	public Boolean getbCSD301B() {
		return bCSD301B;
	}
	
	/**
	 * @param bCSD301B the bCSD301B to set
	 */
	public void setbCSD301B(Boolean bCSD301B) {
		this.bCSD301B = bCSD301B;
	}

}
