/*
 * Offered when files from the desktop are dropped on the explorer: "Add as file reference" adds
 * one file reference per file under the item or handler they were dropped on.
 */
package com.kronotek.ecable.components.popup;

import com.kronotek.ecable.Director;
import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.containers.data.ECFileReference;
import com.kronotek.ecable.containers.datahandlers.ECDataHandler;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ImportPopup extends JPopupMenu
{
	public void showPopup(Component invoker, int x, int y, List<File> files, Object target)
	{
		removeAll();
		JMenuItem mi = new JMenuItem("Add as file reference");
		mi.addActionListener(e -> addFileReferences(files, target));
		add(mi);
		show(invoker, x, y);
	}

	private void addFileReferences(List<File> files, Object target)
	{
		ECData parent = target instanceof ECData ? (ECData) target : null;
		ECDataHandler handler = parent != null ? parent.getRootDataHandler() : target instanceof ECDataHandler ? (ECDataHandler) target : null;
		if(handler == null)
			return;
		for(File f : files)
		{
			ECFileReference ref = new ECFileReference(f.getName(), 0, "");
			ref.setFilePath(f.getAbsolutePath());
			handler.addData(ref, parent);
		}
		if(handler.getRootProject() != null)
			Director.getInstance().dataChanged(handler.getRootProject(), handler.getHandlerType() == ECDataHandler.TYPE_LIBRARY);
	}
}
