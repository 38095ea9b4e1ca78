/*
 * Holds the result of one capture run: the BMP image, its size, the ISO 19794-2 template, an NFIQ
 * score and an error code. The capture worker fills it and hands it to the completion callback.
 */
package mmm.elvofen.fpCaptureApi;

public class CapturedImageData {
	byte[] iso19794_2Template = null;
	byte[] bmpImageData = null;
	int imageWidth = -1;
	int imageHeight = -1;
	int nfiq = -1;
	/**
	 * Stays -1 until the worker sets it: 0 once image, template and score are all computed, or the
	 * exception's code on capture failure.
	 */
	int errorCode = -1;

	CapturedImageData() {
		nfiq = -1;
	}

	public byte[] getIso19794_2Template() {
		return iso19794_2Template;
	}

	public void setIso19794_2Template(byte[] iso19794_2Template) {
		this.iso19794_2Template = iso19794_2Template;
	}

	public byte[] getBmpImageData() {
		return bmpImageData;
	}

	public void setBmpImageData(byte[] bmpImageData) {
		this.bmpImageData = bmpImageData;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getNfiq() {
		return nfiq;
	}

	public void setNfiq(int nfiq) {
		this.nfiq = nfiq;
	}

}
