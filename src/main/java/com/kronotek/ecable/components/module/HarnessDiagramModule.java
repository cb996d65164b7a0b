/*
 * The module of a harness diagram.
 */
package com.kronotek.ecable.components.module;

import com.kronotek.ecable.containers.datahandlers.ECDesign;
import com.kronotek.ecable.containers.datahandlers.ECUIHandlerHarness;

public class HarnessDiagramModule extends SimpleModule
{
	public HarnessDiagramModule(ECDesign design, ECUIHandlerHarness handler)
	{
		super(design, handler);
	}
}
