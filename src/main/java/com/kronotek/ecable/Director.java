/*
 * The main window and the hub of the commands. It shows the project explorer on the left, the
 * opened modules in tabs, the search results on the right and the help bar at the bottom, and
 * carries out the commands the panels send: help, copy, move and link of data items, and clearing
 * the selection. main checks the licence, points the PDF export at the platform's font folders,
 * shows the window and opens the workspace file given as argument.
 */
package com.kronotek.ecable;

import com.kronotek.ecable.components.managers.ProjectManager;
import com.kronotek.ecable.components.module.ECDataEditorModule;
import com.kronotek.ecable.components.module.SimpleModule;
import com.kronotek.ecable.constants.ECCommands;
import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.containers.datahandlers.ECDataHandler;
import com.kronotek.ecable.containers.datahandlers.ECUIHandler;
import com.sparescripts.global.GlobalDNDHandler;
import com.sparescripts.omu.license.LicenseEntry;
import com.sparescripts.swing.components.flex.FlexModule;
import com.sparescripts.swing.components.flex.helpers.CopyPasteManager;
import com.sparescripts.utils.Bundle;
import com.sybelix.components.BottomHelpToolBar;
import com.sybelix.components.tools.ToolProjectExplorer;
import com.sybelix.components.tools.ToolSearchResult;
import com.sybelix.general.AbstractLicenseHelper;
import com.sybelix.general.Project;
import com.sybelix.general.VectorPDFExporter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class Director extends JFrame
{
	public static final String TITLE = "Wiring Designer";

	private static Director instance = null;

	private final ToolProjectExplorer explorer = new ToolProjectExplorer();
	private final ToolSearchResult searchResult = new ToolSearchResult();
	private final JTabbedPane tabs = new JTabbedPane();
	private final CopyPasteManager copyPasteManager = new CopyPasteManager();
	private final LicenseHelper licenseHelper = new LicenseHelper();

	public static synchronized Director getInstance()
	{
		if(instance == null)
			instance = new Director();
		return instance;
	}

	private Director()
	{
		super(TITLE);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JSplitPane right = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, searchResult);
		right.setResizeWeight(1.0);
		JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, explorer, right);
		explorer.setPreferredSize(new Dimension(280, 600));
		searchResult.setPreferredSize(new Dimension(250, 600));
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(new BottomHelpToolBar(), BorderLayout.SOUTH);
		setSize(1200, 800);
		GlobalDNDHandler.getInstance().install(this);
		ProjectManager.getInstance().addListener(explorer);
	}

	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() ->
		{
			Director d = getInstance();
			d.checkLicense(new File(System.getProperty("user.home"), ".wiring-designer"));
			VectorPDFExporter.setFontDirectories(fontDirectories());
			d.setVisible(true);
			if(args.length > 0)
			{
				try
				{
					ProjectManager.getInstance().openWorkspace(new File(args[0]));
				}
				catch(Exception e)
				{
					d.showMessage("Cannot open " + args[0] + ": " + e.getMessage());
				}
			}
		});
	}

	/**
	 * Reads the licence entry kept in the settings folder and checks it offline, then online when
	 * that is not valid or the entry may not be trusted offline; the title says when the program
	 * is unlicensed.
	 */
	public boolean checkLicense(File settingsFolder)
	{
		licenseHelper.initializeWithPath(settingsFolder.getPath());
		LicenseEntry entry = licenseHelper.getLicenseEntry();
		LicenseEntry checked = licenseHelper.checkIfValidOffline(entry);
		if(checked == null || checked.getStatus() != AbstractLicenseHelper.STATUS_VALID
				|| !licenseHelper.isLicenceValidOffline(entry))
			checked = licenseHelper.validateEntryOnline(entry);
		boolean valid = checked != null && checked.getStatus() == AbstractLicenseHelper.STATUS_VALID;
		if(valid)
			licenseHelper.setActiveLicense(checked);
		setTitle(valid ? TITLE : TITLE + " (unlicensed)");
		return valid;
	}

	/** The folders fonts are kept in on this platform. */
	private static List<File> fontDirectories()
	{
		String home = System.getProperty("user.home");
		String os = System.getProperty("os.name").toLowerCase();
		List<File> dirs = new ArrayList<File>();
		if(os.contains("win"))
			dirs.add(new File(System.getenv().getOrDefault("WINDIR", "C:\\Windows"), "Fonts"));
		else if(os.contains("mac"))
		{
			dirs.add(new File("/Library/Fonts"));
			dirs.add(new File("/System/Library/Fonts"));
			dirs.add(new File(home, "Library/Fonts"));
		}
		else
		{
			dirs.add(new File("/usr/share/fonts"));
			dirs.add(new File("/usr/local/share/fonts"));
			dirs.add(new File(home, ".fonts"));
			dirs.add(new File(home, ".local/share/fonts"));
		}
		return dirs;
	}

	public ToolSearchResult getSearchResult()
	{
		return searchResult;
	}

	/** The open modules of that class, in tab order. */
	public <T> List<T> getOpenModules(Class<T> type)
	{
		List<T> list = new ArrayList<T>();
		for(Component c : tabs.getComponents())
			if(type.isInstance(c))
				list.add(type.cast(c));
		return list;
	}

	/** Shows the module's tab, adding it first when it is not open. */
	public void openModule(String title, FlexModule module)
	{
		if(tabs.indexOfComponent(module) < 0)
			tabs.addTab(title, module);
		tabs.setSelectedComponent(module);
	}

	/** Closes the tabs that show the project's diagrams or edit its items. */
	public void closeModulesOf(Project project)
	{
		List<ECUIHandler> diagrams = project.getAllECUIHandler();
		for(Component c : tabs.getComponents())
		{
			ECData data = c instanceof ECDataEditorModule ? ((ECDataEditorModule) c).getData() : null;
			if(c instanceof SimpleModule && diagrams.contains(((SimpleModule) c).getUIHandler())
					|| data != null && data.getRootDataHandler() != null && data.getRootDataHandler().getRootProject() == project)
				tabs.remove(c);
		}
	}

	/** A message in a dialog that does not block the program. */
	public void showMessage(String message)
	{
		JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
		javax.swing.JDialog dialog = pane.createDialog(this, TITLE);
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	public void setCopyPayload(Bundle b)
	{
		copyPasteManager.setCopy(b);
	}

	public void setCutPayload(Bundle b)
	{
		copyPasteManager.setCut(b);
	}

	public Bundle getPastePayload()
	{
		return copyPasteManager.getPayload();
	}

	public CopyPasteManager getCopyPasteManager()
	{
		return copyPasteManager;
	}

	/**
	 * Carries out a command: help; 56 and 46 copy "object_array" into "source" (containers with
	 * their children when "flag_copy_container"); 67 and 12|196608 move them there (67 ends the
	 * cut); 59 links; 43 clears the selection in the open modules.
	 */
	public void sendCmd(int cmd, Bundle b, Object sender)
	{
		if(cmd == ECCommands.buildCCCommand(983040))
			showMessage(HELP);
		else if(cmd == ECCommands.buildCommand(43, 0))
		{
			for(SimpleModule m : getOpenModules(SimpleModule.class))
				m.setSelection(new ArrayList<>());
		}
		else if(b != null && b.get("object_array") instanceof Object[])
		{
			Object[] objs = (Object[]) b.get("object_array");
			Object source = b.get("source");
			if(cmd == ECCommands.buildCommand(56, 0) || cmd == ECCommands.buildCommand(46, 0))
				transfer(objs, source, Transfer.COPY, b.getBoolean("flag_copy_container"));
			else if(cmd == ECCommands.buildCommand(67, 0) || cmd == ECCommands.buildCommand(12, 196608))
			{
				transfer(objs, source, Transfer.MOVE, true);
				if(cmd == ECCommands.buildCommand(67, 0))
					copyPasteManager.clear();
			}
			else if(cmd == ECCommands.buildCommand(59, 0))
				transfer(objs, source, Transfer.LINK, true);
		}
	}

	private enum Transfer { COPY, MOVE, LINK }

	/**
	 * Copies, moves or links the data items among objs into target: a container item, a data
	 * handler or a project's data handler. Items whose parent is also among them go with it.
	 */
	private void transfer(Object[] objs, Object target, Transfer kind, boolean withChildren)
	{
		ECDataHandler handler = null;
		ECData parent = null;
		if(target instanceof ECData && ((ECData) target).isContainer())
		{
			parent = (ECData) target;
			handler = parent.getRootDataHandler();
		}
		else if(target instanceof ECDataHandler)
			handler = (ECDataHandler) target;
		else if(target instanceof Project)
			handler = ((Project) target).getDataHandler();
		if(handler == null)
			return;
		Set<ECDataHandler> touched = new LinkedHashSet<ECDataHandler>();
		touched.add(handler);
		for(Object o : objs)
		{
			if(!(o instanceof ECData) || hasAncestorIn((ECData) o, objs))
				continue;
			ECData d = (ECData) o;
			if(kind == Transfer.MOVE)
			{
				if(d == parent || hasAncestorIn(parent, new Object[] { d }) || d.getRootDataHandler() == null)
					continue;
				touched.add(d.getRootDataHandler());
				d.getRootDataHandler().removeData(d);
				handler.addData(d, parent);
				continue;
			}
			ECData c = d.copy();
			if(!withChildren && c.isContainer())
				for(ECData child : new ArrayList<ECData>(c.getChildren()))
					c.removeChild(child);
			if(kind == Transfer.LINK)
			{
				c.setLink(d.getId());
				if(d.isLibraryData())
					for(ECData part : c.getChildren())
						part.setPartOfLibraryComp(true);
			}
			handler.addData(c, parent);
		}
		for(ECDataHandler h : touched)
			if(h.getRootProject() != null)
				dataChanged(h.getRootProject(), h.getHandlerType() == ECDataHandler.TYPE_LIBRARY);
	}

	private static boolean hasAncestorIn(ECData d, Object[] objs)
	{
		for(ECData p = d == null ? null : d.getParent(); p != null; p = p.getParent())
			for(Object o : objs)
				if(o == p)
					return true;
		return false;
	}

	/**
	 * Tells the explorer the project changed; when a library changed, the component popup also
	 * reloads its custom passives.
	 */
	public void dataChanged(Project project, boolean libraryChanged)
	{
		ProjectManager.getInstance().fireDataChange(project);
		if(libraryChanged)
		{
			Bundle b = new Bundle();
			b.put("boolean", true);
			explorer.updateData(b);
		}
	}

	private static final String HELP = "<html><b>Project explorer</b><br>"
			+ "Ctrl+C / Ctrl+X / Ctrl+V: copy, cut and paste items into a container<br>"
			+ "Del: delete the selected items and their places on diagrams<br>"
			+ "Ctrl+R: refresh the project or library<br>"
			+ "Ctrl+A: select the children, then the visible rows below the parent<br>"
			+ "Alt+D: show the item in a diagram<br>"
			+ "Alt+T: select the items of the same type in the open diagrams<br>"
			+ "F2: rename; Esc: clear the selection<br>"
			+ "Drag: move; Ctrl+drag: copy; Ctrl+Shift+drag: link<br>"
			+ "Double-click: open a diagram, file, table template or editable item<br>"
			+ "Enter in the search field: search every open project and library</html>";
}
