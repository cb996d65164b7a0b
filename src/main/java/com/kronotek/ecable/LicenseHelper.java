/*
 * The program's licence helper: this machine's id is the identifier, and activation and online
 * validation ask the licence server, which refuses them.
 */
package com.kronotek.ecable;

import com.sparescripts.omu.license.LicenseEntry;
import com.sparescripts.omu.license.LicenseServer;
import com.sparescripts.utils.SystemUtils;
import com.sybelix.general.AbstractLicenseHelper;

public class LicenseHelper extends AbstractLicenseHelper
{
	@Override
	public String getIdentifier()
	{
		return SystemUtils.getSystemUUID();
	}

	/** ERROR_ACTIVATION unless the server accepts the activation. */
	@Override
	public int activateLicense(LicenseEntry le, String activateKey)
	{
		if(le == null || !LicenseServer.activate(le, activateKey))
			return ERROR_ACTIVATION;
		setActiveLicense(le);
		return NO_ERROR;
	}

	/** A copy of the entry, valid only when the server validates it. */
	@Override
	public LicenseEntry validateEntryOnline(LicenseEntry licenseEntry)
	{
		return copyLicenseWithStatus(licenseEntry, LicenseServer.validate(licenseEntry) ? STATUS_VALID : STATUS_NOT_VALID);
	}
}
