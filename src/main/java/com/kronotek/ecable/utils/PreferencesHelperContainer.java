/*
 * One holder of the project's preferences helper, shared with every builder of the project so that
 * swapping the helper reaches them all.
 */
package com.kronotek.ecable.utils;

public class PreferencesHelperContainer
{
	private PreferencesHelper helper = null;

	public void setPreferencesHelper(PreferencesHelper helper)
	{
		this.helper = helper;
	}

	public PreferencesHelper getPreferencesHelper()
	{
		return helper;
	}
}
