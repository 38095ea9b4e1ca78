/*
 * Receives preview frames during a capture and the final result for each capture session.
 */
package mmm.elvofen.fpCaptureApi;

public interface IFingerprintCaptureCallbackAPI {
	void onPreviewImageAvailable(int captSessionId, byte[] imageByteArray,
			int iWidth, int iHeight);

	void onFingerprintCaptureCompleted(int captSessionId,
			CapturedImageData capturedImgData);
}
