/*
 * Reads and writes project folders. A folder holds project.ecp, the project's own record, and one
 * file per file entry at the entry's path relative to the folder; the entry's type is the file's
 * extension: ecm design, ecl library, ecd diagram, ecdh harness diagram, ecca cable assembly, and
 * folder for a Folder. Diagrams are read when first needed, through initialiseDiagram.
 */
package com.kronotek.ecable.components.managers;

import com.kronotek.ecable.containers.datahandlers.ECDataHandler;
import com.kronotek.ecable.containers.datahandlers.ECDesign;
import com.kronotek.ecable.containers.datahandlers.ECLibrary;
import com.kronotek.ecable.containers.datahandlers.ECUIHandler;
import com.kronotek.ecable.containers.datahandlers.ECUIHandlerCableAssembly;
import com.kronotek.ecable.containers.datahandlers.ECUIHandlerHarness;
import com.onemileup.common.XdoIO;
import com.onemileup.common.xdo.BaseXDO;
import com.onemileup.common.xdo.InvalidXDO;
import com.sybelix.general.Folder;
import com.sybelix.general.Project;
import com.sybelix.general.ProjectLibrary;
import com.sybelix.general.ProjectModel;
import com.sybelix.general.ProjectSymbol;
import com.sybelix.general.ProjectType;
import com.sybelix.xdo.FileEntryXDO;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class ProjectLoader
{
	public static final String PROJECT_FILE = "project.ecp";

	/**
	 * Opens the project in the folder as the project class of the given type, with every file
	 * entry attached. Diagrams stay unread until initialiseDiagram.
	 */
	public Project loadProject(File folder, String type) throws IOException, InvalidXDO
	{
		Project p = newProject(folder, type, null);
		p.fromXDO(read(new File(folder, PROJECT_FILE)));

		ECDesign design = null;
		for(FileEntryXDO fe : p.getFileEntries())
		{
			File f = new File(folder, fe.getPath());
			Object obj = null;
			switch(fe.getType())
			{
				case "ecm":
					obj = design = new ECDesign();
					break;
				case "ecl":
					obj = new ECLibrary();
					break;
				case "ecd":
					obj = new ECUIHandler(fe, p, null);
					break;
				case "ecdh":
					obj = new ECUIHandlerHarness(fe, p, null);
					break;
				case "ecca":
					obj = new ECUIHandlerCableAssembly(fe, p, null);
					break;
				case "folder":
					obj = new Folder(fe);
					break;
			}
			if(obj instanceof ECDataHandler)
			{
				ECDataHandler h = (ECDataHandler) obj;
				h.setRootProject(p);
				h.fromXDO(read(f));
				h.setFileEntry(fe);
			}
			p.addFileEntryNoModification(fe, obj);
		}
		if(p.getPreferencesXDO() != null)
			p.revalidatePreferences();
		p.parseLockToComponents();
		p.refreshTree();
		p.setInitialised(true);
		return p;
	}

	/** A project of the class the type names, in that folder, with no file entries. */
	public Project newProject(File folder, String type, String name) throws InvalidXDO
	{
		String key = ProjectType.getProjectTypeKey(type);
		if(key == null)
			throw new InvalidXDO("Unknown project type: " + type);
		if(key.equals(ProjectType.LIBRARY))
			return new ProjectLibrary(folder.getPath(), name);
		else if(key.equals(ProjectType.SYMBOL_LIBRARY))
			return new ProjectSymbol(folder.getPath(), name);
		return new ProjectModel(folder.getPath(), name);
	}

	/**
	 * Reads the diagram's file if it was never read, resolves each UI item's data in the
	 * project's design and marks the diagram initialised.
	 */
	public void initialiseDiagram(Project project, ECUIHandler handler)
	{
		if(!handler.isRead() && project != null)
		{
			File f = new File(project.getPath(), handler.getFileEntry().getPath());
			if(f.isFile())
			{
				try
				{
					handler.fromXDO(read(f));
				}
				catch(IOException | InvalidXDO e)
				{
					e.printStackTrace();
				}
			}
		}
		handler.initialise(project != null ? project.getModule() : null);
	}

	/**
	 * Writes every handler and read diagram to its file, creates the folders, clears the
	 * modification flags of the project and of every file entry, and writes project.ecp.
	 */
	public void saveProject(Project p) throws IOException
	{
		File folder = new File(p.getPath());
		folder.mkdirs();
		for(Map.Entry<FileEntryXDO, DefaultMutableTreeNode> e : p.getFileMap().entrySet())
		{
			File f = new File(folder, e.getKey().getPath());
			Object obj = e.getValue() == null ? null : e.getValue().getUserObject();
			if(obj instanceof Folder)
				f.mkdirs();
			else if(obj instanceof XdoIO && !(obj instanceof ECUIHandler && !((ECUIHandler) obj).isRead()))
			{
				f.getParentFile().mkdirs();
				Files.writeString(f.toPath(), ((XdoIO) obj).toXDO().toXML());
			}
			e.getKey().setModified(false);
		}
		p.clearModificationFlagAll();
		Files.write(new File(folder, PROJECT_FILE).toPath(), p.toByteArray());
	}

	static BaseXDO read(File f) throws IOException, InvalidXDO
	{
		return BaseXDO.initFromXML(Files.readString(f.toPath()));
	}
}
