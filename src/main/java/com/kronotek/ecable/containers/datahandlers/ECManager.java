/*
 * The items of a handler, flat, with the builder that creates them from their records.
 */
package com.kronotek.ecable.containers.datahandlers;

import java.util.ArrayList;
import java.util.List;

public class ECManager<T>
{
	private final List<T> dataList = new ArrayList<T>();
	private final ECBuilder builder = new ECBuilder();

	/** Every item of the handler, at any depth. */
	public List<T> getDataList()
	{
		return dataList;
	}

	public ECBuilder getBuilder()
	{
		return builder;
	}
}
