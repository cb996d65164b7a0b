/*
 * Keeps the open projects and tells its listeners (the explorer) of every change with the names
 * "Project" or "Library". A workspace file is a ListXDO named "Projects" holding ProjectEntry
 * records, whose paths are relative to the workspace file; opening it opens every entry marked
 * open as the project class its type names. An entry whose folder or project file is missing is
 * shown as a disabled project of its name.
 */
package com.kronotek.ecable.components.managers;

import com.kronotek.ecable.containers.datahandlers.ECLibrary;
import com.kronotek.ecable.global.GlobalComparators;
import com.onemileup.common.xdo.BaseXDO;
import com.onemileup.common.xdo.InvalidXDO;
import com.sparescripts.list.ObservableListAction;
import com.sparescripts.list.ObservableListListener;
import com.sybelix.general.Project;
import com.sybelix.xdo.ListXDO;
import com.sybelix.xdo.ProjectEntry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProjectManager
{
	private static ProjectManager instance = null;

	private final ProjectLoader loader = new ProjectLoader();
	private final List<Project> projects = new ArrayList<Project>();
	private final List<ObservableListListener> listeners = new ArrayList<ObservableListListener>();

	public static synchronized ProjectManager getInstance()
	{
		if(instance == null)
			instance = new ProjectManager();
		return instance;
	}

	public ProjectLoader getLoader()
	{
		return loader;
	}

	public void addListener(ObservableListListener listener)
	{
		listeners.add(listener);
	}

	public List<Project> getOpenProjects()
	{
		return projects;
	}

	/** The libraries of the open projects. */
	public List<ECLibrary> getOpenLibraries()
	{
		List<ECLibrary> libs = new ArrayList<ECLibrary>();
		for(Project p : projects)
			if(p.getLibrary() != null)
				libs.add(p.getLibrary());
		return libs;
	}

	/**
	 * Replaces the open projects with those the workspace marks open, sorted by name, and tells
	 * the listeners NEW with the list.
	 */
	public void openWorkspace(File workspace) throws IOException, InvalidXDO
	{
		BaseXDO xdo = ProjectLoader.read(workspace);
		if(!(xdo instanceof ListXDO) || !"Projects".equals(((ListXDO) xdo).getName()))
			throw new InvalidXDO("Not a workspace: " + workspace);
		List<Project> opened = new ArrayList<Project>();
		Iterator<?> i = xdo.getChildren();
		while(i.hasNext())
		{
			Object o = i.next();
			if(o instanceof ProjectEntry && ((ProjectEntry) o).isOpen())
			{
				ProjectEntry pe = (ProjectEntry) o;
				File folder = new File(workspace.getAbsoluteFile().getParentFile(), pe.getPath());
				if(new File(folder, ProjectLoader.PROJECT_FILE).isFile())
					opened.add(load(folder, pe.getType()));
				else
				{
					Project p = loader.newProject(folder, pe.getType(), pe.getName());
					p.setProjectFileMissing(true);
					opened.add(p);
				}
			}
		}
		opened.sort(GlobalComparators.objComparator);
		projects.clear();
		projects.addAll(opened);
		fire(ObservableListAction.NEW, new ArrayList<Project>(projects), "Project");
	}

	/** Opens one more project and tells the listeners ADD. */
	public Project openProject(File folder, String type) throws IOException, InvalidXDO
	{
		Project p = load(folder, type);
		projects.add(p);
		fire(ObservableListAction.ADD, p, "Project");
		return p;
	}

	private Project load(File folder, String type) throws IOException, InvalidXDO
	{
		Project p = loader.loadProject(folder, type);
		p.setOpen(true);
		p.setActionPerformedListener((action, obj) -> fireDataChange(p));
		return p;
	}

	public void saveProject(Project p) throws IOException
	{
		loader.saveProject(p);
		fireDataChange(p);
	}

	/** Closes the project and tells the listeners REMOVE. */
	public void closeProject(Project p)
	{
		if(projects.remove(p))
		{
			p.setOpen(false);
			p.performProjectRemoved();
			fire(ObservableListAction.REMOVE, p, "Project");
		}
	}

	/** Tells the listeners the project changed, and that the libraries changed when it has one. */
	public void fireDataChange(Project p)
	{
		fire(ObservableListAction.DATA_CHANGE, p, "Project");
		if(p.getLibrary() != null)
			fire(ObservableListAction.DATA_CHANGE, p, "Library");
	}

	private void fire(ObservableListAction action, Object obj, String name)
	{
		for(ObservableListListener l : new ArrayList<ObservableListListener>(listeners))
			l.onDataChanged(action, obj, name);
	}
}
