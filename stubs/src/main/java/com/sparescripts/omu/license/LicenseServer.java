/*
 * Stand-in for the maker's licence server, the one host that cannot be had; written from its
 * callers. It always refuses: no activation and no validation ever succeeds.
 */
package com.sparescripts.omu.license;

public class LicenseServer
{
	public static boolean activate(LicenseEntry entry, String activationKey)
	{
		return false;
	}

	public static boolean validate(LicenseEntry entry)
	{
		return false;
	}
}
