/*
 * Carries the items dragged inside the program. Its flavor is local to this JVM, so the list
 * itself is handed over.
 */
package com.kronotek.ecable.containers.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

public class ECDataTransferable implements Transferable
{
	public static final DataFlavor ECDataDataFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.List", "ECData");

	private final List<Object> data;

	public ECDataTransferable(List<?> data)
	{
		this.data = new ArrayList<Object>(data);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { ECDataDataFlavor };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return ECDataDataFlavor.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if(!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return data;
	}
}
