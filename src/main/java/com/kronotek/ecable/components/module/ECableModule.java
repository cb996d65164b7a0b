/*
 * The module of a diagram. (Skeleton: to be written.)
 */
package com.kronotek.ecable.components.module;

import com.kronotek.ecable.containers.datahandlers.ECDesign;
import com.kronotek.ecable.containers.datahandlers.ECUIHandler;

public class ECableModule extends SimpleModule
{
	public ECableModule(ECDesign design, ECUIHandler handler)
	{
		super(design, handler);
	}

	public void clearReferences()
	{
		throw new UnsupportedOperationException("issue 6");
	}
}
