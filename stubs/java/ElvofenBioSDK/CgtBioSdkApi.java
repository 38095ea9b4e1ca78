/*
 * Stand-in for the vendor's template SDK (ElvofenBioSDK), which is not served anywhere.
 * It hands the work on to SourceAFIS: templates are extracted and written as ISO 19794-2:2005,
 * and matched with SourceAFIS's matcher. Only the members that the project calls are here.
 */
package ElvofenBioSDK;

import com.machinezoo.fingerprintio.TemplateFormat;
import com.machinezoo.sourceafis.FingerprintCompatibility;
import com.machinezoo.sourceafis.FingerprintImage;
import com.machinezoo.sourceafis.FingerprintImageOptions;
import com.machinezoo.sourceafis.FingerprintMatcher;
import com.machinezoo.sourceafis.FingerprintTemplate;

public class CgtBioSdkApi
{
	/**
	 * SourceAFIS's usual threshold, 40, scaled to 10000, the score callers take as a match.
	 */
	static final int SCORE_SCALE = 250;
	static final int ERR_BAD_TEMPLATE = -1;

	public static int initExtract()
	{
		return 0;
	}

	public static int initMatchTemplates()
	{
		return 0;
	}

	/**
	 * @param raw 8-bit grey pixels, row after row.
	 * @param xRes resolution in pixels per centimetre.
	 * @return the ISO 19794-2 template, or null when it can't be made.
	 */
	public static byte[] extractTemplate(byte[] raw, int height, int width, int xRes, int yRes, int fingerPosition)
	{
		try
		{
			FingerprintImage image = new FingerprintImage(width, height, raw, new FingerprintImageOptions().dpi(xRes * 2.54));
			FingerprintTemplate template = new FingerprintTemplate(image);
			return FingerprintCompatibility.exportTemplates(TemplateFormat.ISO_19794_2_2005, template);
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	/**
	 * @return the scaled similarity score, or a negative value when a template can't be read.
	 */
	public static int matchTemplates(byte[] ref, byte[] claimed, int refLen, int claimedLen)
	{
		try
		{
			FingerprintTemplate refTemplate = FingerprintCompatibility.importTemplate(ref);
			FingerprintTemplate claimedTemplate = FingerprintCompatibility.importTemplate(claimed);
			double score = new FingerprintMatcher(refTemplate).match(claimedTemplate);
			return (int) Math.min(Integer.MAX_VALUE, score * SCORE_SCALE);
		}
		catch (RuntimeException e)
		{
			return ERR_BAD_TEMPLATE;
		}
	}
}
