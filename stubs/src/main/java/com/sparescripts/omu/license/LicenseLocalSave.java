/*
 * Replacement of the maker's library class, written from its callers: reads the licence file
 * license.properties of a folder, a plain properties file with the keys license, licenseID,
 * timestamp, status, productID and extra (';'-separated).
 */
package com.sparescripts.omu.license;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

public class LicenseLocalSave
{
	public static final String FILE_NAME = "license.properties";

	private final File file;

	/** The system UUID is not needed to read the plain file. */
	public LicenseLocalSave(String path, String systemUUID)
	{
		this.file = new File(path, FILE_NAME);
	}

	/**
	 * The stored entry, or null when the file is absent, unreadable, has no licenseID (the helper
	 * compares it with this machine's id) or a number does not parse.
	 */
	public LicenseEntry getLicenseEntry()
	{
		if (!file.isFile())
			return null;
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file))
		{
			p.load(in);
		}
		catch (IOException e)
		{
			return null;
		}
		if (p.getProperty("licenseID") == null)
			return null;
		try
		{
			LicenseEntry le = new LicenseEntry(p.getProperty("license"), p.getProperty("licenseID"),
					Long.parseLong(p.getProperty("timestamp", "").trim()), Integer.parseInt(p.getProperty("status", "").trim()),
					p.getProperty("productID"));
			String extra = p.getProperty("extra", "");
			le.setExtraProperties(extra.isEmpty() ? new ArrayList<String>() : Arrays.asList(extra.split(";")));
			return le;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
