/*
 * The module of a diagram. clearReferences lets go of the design, the diagram and the notes once
 * the module is no longer shown or printed; after it the module draws nothing.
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
		design = null;
		handler = null;
		forceRedrawCanvas();
		notes.clear();
	}
}
