/*
 * Static calls through which the panels and the projects reach the Director: searching the
 * explorer, finding items in diagrams, selecting, deleting, refreshing and opening modules.
 */
package com.kronotek.ecable.containers.components.helpers;

import com.kronotek.ecable.Director;
import com.kronotek.ecable.components.comparators.NaturalSortComparatorObject;
import com.kronotek.ecable.components.managers.ProjectManager;
import com.kronotek.ecable.components.module.ECDataEditorModule;
import com.kronotek.ecable.components.module.ECableModule;
import com.kronotek.ecable.components.module.HarnessDiagramModule;
import com.kronotek.ecable.components.module.SimpleModule;
import com.kronotek.ecable.containers.components.ECDataUI;
import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.containers.data.ECDataCableAssembly;
import com.kronotek.ecable.containers.data.ECDataTableTemplate;
import com.kronotek.ecable.containers.data.ECDiagramLink;
import com.kronotek.ecable.containers.data.ECFileReference;
import com.kronotek.ecable.containers.datahandlers.ECDataHandler;
import com.kronotek.ecable.containers.datahandlers.ECLibrary;
import com.kronotek.ecable.containers.datahandlers.ECUIHandler;
import com.kronotek.ecable.containers.datahandlers.ECUIHandlerHarness;
import com.sparescripts.swing.components.flex.FlexModule;
import com.sparescripts.utils.Bundle;
import com.sybelix.general.Project;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CommandHelper
{
	/** Double-click on a search result: shows the item in the first diagram that places it. */
	public static void sendCCCommandFindDataFromSearch(ECData data, Object sender)
	{
		findInDiagram(data);
	}

	/**
	 * Searches the data handlers of the open projects (designs and libraries) for the text; the
	 * results go to the search panel.
	 */
	public static void sendCCCommandSearchExplorer(String text, Object sender)
	{
		ArrayList<ECDataHandler> handlers = new ArrayList<ECDataHandler>();
		for(Project p : ProjectManager.getInstance().getOpenProjects())
			if(p.getDataHandler() != null && !handlers.contains(p.getDataHandler()))
				handlers.add(p.getDataHandler());
		Bundle b = new Bundle();
		b.put("string", text);
		b.put("source", handlers);
		Director.getInstance().getSearchResult().updateData(b);
	}

	/** A Bundle whose "flex_module" is the open module of that diagram; null when none is open. */
	public static Bundle sendCCCommandGetFlexModuleFromUIHandler(ECUIHandler handler, Object sender)
	{
		for(SimpleModule m : Director.getInstance().getOpenModules(SimpleModule.class))
		{
			if(m.getUIHandler() == handler)
			{
				Bundle b = new Bundle();
				b.put("flex_module", m);
				return b;
			}
		}
		return null;
	}

	public static void sendMCCommandRefreshCanvas(FlexModule module, Object sender)
	{
		if(module instanceof SimpleModule)
			((SimpleModule) module).forceRedrawCanvas();
		else if(module != null)
			module.repaint();
	}

	/**
	 * Deletes the data items among objs from their handlers and their UI items from the project's
	 * diagrams. With uiOnly and a diagram, only the items' places on that diagram go. refresh tells
	 * the explorer.
	 */
	public static void sendCommandDeleteModelComponent(Project project, Object module, Object[] objs, Object diagram, boolean uiOnly, boolean refresh, Object sender)
	{
		List<ECData> list = new ArrayList<ECData>();
		for(Object o : objs)
			if(o instanceof ECData)
				list.add((ECData) o);
		if(list.isEmpty())
			return;
		List<ECUIHandler> diagrams = uiOnly && diagram instanceof ECUIHandler ? Arrays.asList((ECUIHandler) diagram) : project.getAllECUIHandler();
		for(ECUIHandler h : diagrams)
		{
			ProjectManager.getInstance().getLoader().initialiseDiagram(project, h);
			for(ECDataUI u : new ArrayList<ECDataUI>(h.getUIManager().getDataList()))
				for(ECData d = u.getData(); d != null; d = d.getParent())
					if(list.contains(d) && h.getUIManager().getDataList().contains(u))
						h.removeUI(u);
		}
		if(!uiOnly)
		{
			for(ECData d : list)
				if(d.getRootDataHandler() != null)
					d.getRootDataHandler().removeData(d);
		}
		for(SimpleModule m : Director.getInstance().getOpenModules(SimpleModule.class))
			m.forceRedrawCanvas();
		if(refresh)
			Director.getInstance().dataChanged(project, list.get(0).isLibraryData());
	}

	public static void sendCCCommandRefreshLibrary(ECLibrary library, Object sender)
	{
		if(library.getRootProject() != null)
			ProjectManager.getInstance().fireDataChange(library.getRootProject());
	}

	public static void sendCCCommandRefreshProject(Project project, Object sender)
	{
		ProjectManager.getInstance().fireDataChange(project);
	}

	/** Alt+D: shows the item in the first diagram of its project that places it. */
	public static void sendECCommandFindInDiagram(Object selected, Object sender)
	{
		if(selected instanceof ECData)
			findInDiagram((ECData) selected);
	}

	/** Alt+T: selects, in the open modules, every item whose data has that type data. */
	public static void sendECCommandSearchModel(String typeData, int mode, Object sender)
	{
		for(SimpleModule m : Director.getInstance().getOpenModules(SimpleModule.class))
		{
			List<ECDataUI> sel = new ArrayList<ECDataUI>();
			for(ECDataUI u : m.getUIHandler().getUIManager().getDataList())
				if(u.getData() != null && Objects.equals(u.getData().getTypeData(), typeData))
					sel.add(u);
			m.setSelection(sel);
		}
	}

	/** Selects, in the open modules, the items that show the given data. */
	public static void sendCommandSelectComponent(Object module, List<Object> userObjects, Object sender)
	{
		for(SimpleModule m : Director.getInstance().getOpenModules(SimpleModule.class))
		{
			List<ECDataUI> sel = new ArrayList<ECDataUI>();
			for(ECDataUI u : m.getUIHandler().getUIManager().getDataList())
				if(u.getData() != null && userObjects.contains(u.getData()))
					sel.add(u);
			m.setSelection(sel);
		}
	}

	/**
	 * Opens the diagram of a diagram link or cable assembly in a tab, or the file of a file
	 * reference with the desktop's program.
	 */
	public static void sendCCCommandOpenModule(Object userObject, Object sender)
	{
		if(userObject instanceof ECFileReference)
		{
			File f = new File(((ECFileReference) userObject).getFilePath());
			try
			{
				if(!f.exists())
					throw new IOException("The file does not exist.");
				if(!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
					throw new IOException("This desktop cannot open files.");
				Desktop.getDesktop().open(f);
			}
			catch(IOException | RuntimeException e)
			{
				Director.getInstance().showMessage("Cannot open " + f + ": " + e.getMessage());
			}
			return;
		}
		if(!(userObject instanceof ECData) || ((ECData) userObject).getRootDataHandler() == null)
			return;
		Project p = ((ECData) userObject).getRootDataHandler().getRootProject();
		ECUIHandler h = null;
		if(userObject instanceof ECDiagramLink)
			h = p.getDiagramWithUID(((ECDiagramLink) userObject).getDiagramUID());
		else if(userObject instanceof ECDataCableAssembly)
			h = p.getCableAssemblyWithUID(((ECDataCableAssembly) userObject).getCableAssemblyUID());
		if(h == null)
			Director.getInstance().showMessage("No diagram found for " + userObject + ".");
		else
			openDiagram(p, h);
	}

	/** Edits the template's column names, one per line. */
	public static void showDialogEditTableTemplate(ECDataTableTemplate template, Object sender)
	{
		JTextArea area = new JTextArea(String.join("\n", template.getColumns()), 10, 30);
		int answer = JOptionPane.showConfirmDialog(Director.getInstance(), new JScrollPane(area), "Columns of " + template.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if(answer == JOptionPane.OK_OPTION)
		{
			template.setColumns(Arrays.asList(area.getText().split("\n")));
			Director.getInstance().dataChanged(template.getRootDataHandler().getRootProject(), template.isLibraryData());
		}
	}

	/** Opens the item in an editor tab, or shows the tab already editing it. */
	public static void sendCCCommandOpenInEditor(ECData data, Object sender)
	{
		for(ECDataEditorModule m : Director.getInstance().getOpenModules(ECDataEditorModule.class))
		{
			if(m.getData() == data)
			{
				Director.getInstance().openModule(null, m);
				return;
			}
		}
		Director.getInstance().openModule("Edit " + data.getName(), new ECDataEditorModule(data));
	}

	/** Opens the diagram in a tab (or shows its tab), initialised through the loader. */
	public static SimpleModule openDiagram(Project p, ECUIHandler h)
	{
		for(SimpleModule m : Director.getInstance().getOpenModules(SimpleModule.class))
		{
			if(m.getUIHandler() == h)
			{
				Director.getInstance().openModule(h.getName(), m);
				return m;
			}
		}
		ProjectManager.getInstance().getLoader().initialiseDiagram(p, h);
		SimpleModule m = h instanceof ECUIHandlerHarness ? new HarnessDiagramModule(p.getModule(), (ECUIHandlerHarness) h) : new ECableModule(p.getModule(), h);
		Director.getInstance().openModule(h.getName(), m);
		return m;
	}

	private static void findInDiagram(ECData data)
	{
		Project p = data.getRootDataHandler() == null ? null : data.getRootDataHandler().getRootProject();
		if(p != null)
		{
			List<ECUIHandler> diagrams = p.getAllECUIHandler();
			diagrams.sort(new NaturalSortComparatorObject());
			for(ECUIHandler h : diagrams)
			{
				ProjectManager.getInstance().getLoader().initialiseDiagram(p, h);
				List<ECDataUI> sel = new ArrayList<ECDataUI>();
				for(ECDataUI u : h.getUIManager().getDataList())
					if(u.getData() == data)
						sel.add(u);
				if(!sel.isEmpty())
				{
					openDiagram(p, h).setSelection(sel);
					return;
				}
			}
		}
		Director.getInstance().showMessage("No diagram shows " + data.getName() + ".");
	}
}
