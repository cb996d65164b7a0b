/* Replacement of the maker's library class, written from its callers: one licence record (licence, licence ID, timestamp, status, product ID, extra properties). */
package com.sparescripts.omu.license;

import java.util.ArrayList;
import java.util.List;

public class LicenseEntry
{
	private final String	license;
	private final String	licenseID;
	private final long		timestamp;
	private final int		status;
	private final String	productID;
	private List<String>	extraProperties = new ArrayList<String>();

	public LicenseEntry(String license, String licenseID, long timestamp, int status, String productID)
	{
		this.license = license;
		this.licenseID = licenseID;
		this.timestamp = timestamp;
		this.status = status;
		this.productID = productID;
	}

	public String getLicense()
	{
		return license;
	}

	public String getLicenseID()
	{
		return licenseID;
	}

	/** Epoch seconds. */
	public long getTimestamp()
	{
		return timestamp;
	}

	public int getStatus()
	{
		return status;
	}

	public String getProductID()
	{
		return productID;
	}

	/** Never null; empty by default. */
	public List<String> getExtraProperties()
	{
		return extraProperties;
	}

	/** Keeps a copy; null gives an empty list. */
	public void setExtraProperties(List<String> extraProperties)
	{
		this.extraProperties = extraProperties == null ? new ArrayList<String>() : new ArrayList<String>(extraProperties);
	}
}
