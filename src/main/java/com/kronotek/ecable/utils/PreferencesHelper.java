/*
 * Wraps a project's preferences record. revalidatePreferences brings preferences written by an
 * older version (or with an empty version) up to the current one and marks the project modified;
 * a record read without a version attribute keeps its default, the current version, and is left
 * as it is.
 */
package com.kronotek.ecable.utils;

import com.sybelix.general.Project;
import com.sybelix.xdo.PreferencesXdo;

public class PreferencesHelper
{
	/** The version a new preferences record carries. */
	public static final String CURRENT_VERSION = (String) new PreferencesXdo().getAttribute("version");

	private PreferencesXdo prefs = null;

	public void setPreferences(PreferencesXdo prefs)
	{
		this.prefs = prefs;
	}

	public void revalidatePreferences(Project project)
	{
		if(prefs == null)
			return;
		Object version = prefs.getAttribute("version");
		if(compareVersions(version == null ? "" : version.toString(), CURRENT_VERSION) < 0)
		{
			prefs.setAttribute("version", CURRENT_VERSION);
			project.setModified(true);
		}
	}

	/**
	 * Compares dotted versions part by part as numbers; a missing or unreadable part counts as 0.
	 */
	static int compareVersions(String a, String b)
	{
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for(int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			int c = Integer.compare(part(pa, i), part(pb, i));
			if(c != 0)
				return c;
		}
		return 0;
	}

	private static int part(String[] parts, int i)
	{
		try
		{
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}
}
