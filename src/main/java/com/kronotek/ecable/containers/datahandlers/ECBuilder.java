/*
 * Creates the items of a handler from their records, and holds the project's shared preferences
 * container.
 */
package com.kronotek.ecable.containers.datahandlers;

import com.kronotek.ecable.containers.components.ECDataUI;
import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.utils.PreferencesHelperContainer;
import com.sybelix.xdo.ECDataUIXdo;
import com.sybelix.xdo.ECDataXdo;

public class ECBuilder
{
	private PreferencesHelperContainer preferences = null;

	public void setPreferencesHelperContainer(PreferencesHelperContainer container)
	{
		preferences = container;
	}

	public ECData buildData(ECDataXdo xdo)
	{
		return ECData.fromXDO(xdo, false);
	}

	public ECDataUI buildUI(ECDataUIXdo xdo)
	{
		return ECDataUI.fromXDO(xdo);
	}
}
