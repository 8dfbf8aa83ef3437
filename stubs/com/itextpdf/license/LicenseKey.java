package com.itextpdf.license;

import java.io.InputStream;

/**
 * Stand-in for iText's commercial licence-key loader, which no public registry serves. It holds
 * only the two loaders the reports call and always refuses: no key is valid here, so the licensed
 * report renderers stop at their licence check.
 */
public class LicenseKey {

	public static void loadLicenseFile(InputStream licenseKey) {
		throw new IllegalStateException("iText licence key refused: no licence is available");
	}

	public static void loadLicenseFile(String licenseKeyPath) {
		throw new IllegalStateException("iText licence key refused: no licence is available");
	}
}
