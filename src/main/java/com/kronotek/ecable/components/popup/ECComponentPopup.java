/*
 * The explorer's right-click menu. On a project: Save, Close, Print... and Export to PDF...; on
 * items: Delete, Find in diagram and "Add passive" with the custom passives of the open libraries,
 * copied into the selected container or handler.
 */
package com.kronotek.ecable.components.popup;

import com.kronotek.ecable.Director;
import com.kronotek.ecable.components.managers.ProjectManager;
import com.kronotek.ecable.constants.ECCommands;
import com.kronotek.ecable.containers.components.helpers.CommandHelper;
import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.containers.datahandlers.ECLibrary;
import com.sparescripts.image.Imageable;
import com.sparescripts.utils.Bundle;
import com.sybelix.general.DiagramExportEntry;
import com.sybelix.general.Project;
import com.sybelix.general.ProjectModel;
import com.sybelix.general.VectorPDFExporter;

import java.awt.Component;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ECComponentPopup extends JPopupMenu
{
	private final List<ECData> customPassives = new ArrayList<ECData>();

	/** Rebuilds the list of custom passives from the open libraries. */
	public void reloadCustomPassives()
	{
		customPassives.clear();
		for(ECLibrary lib : ProjectManager.getInstance().getOpenLibraries())
			for(ECData d : lib.getDataManger().getDataList())
				if(d.getType() == ECData.TYPE_CUSTOM_PASSIVE)
					customPassives.add(d);
	}

	/**
	 * @param selection	the selected user objects, with null for each selected project node
	 */
	public void showPopup(Component invoker, int x, int y, Object[] selection, Project p)
	{
		removeAll();
		if(Arrays.asList(selection).contains(null))
		{
			item("Save", () ->
			{
				try
				{
					ProjectManager.getInstance().saveProject(p);
				}
				catch(IOException e)
				{
					Director.getInstance().showMessage("Cannot save " + p.getName() + ": " + e.getMessage());
				}
			});
			item("Close", () -> ProjectManager.getInstance().closeProject(p));
			if(p.printingEnable())
				item("Print...", () -> print(p));
			if(p instanceof ProjectModel)
				item("Export to PDF...", () -> exportPdf((ProjectModel) p));
		}
		else
		{
			item("Delete", () -> CommandHelper.sendCommandDeleteModelComponent(p, null, selection, null, false, true, this));
			if(selection.length == 1)
				item("Find in diagram", () -> CommandHelper.sendECCommandFindInDiagram(selection[0], this));
			JMenu passives = new JMenu("Add passive");
			passives.setEnabled(!customPassives.isEmpty());
			for(ECData passive : customPassives)
			{
				JMenuItem mi = new JMenuItem(passive.getName());
				mi.addActionListener(e -> addPassive(passive, selection[0], p));
				passives.add(mi);
			}
			add(passives);
		}
		show(invoker, x, y);
	}

	private void item(String text, Runnable action)
	{
		JMenuItem mi = new JMenuItem(text);
		mi.addActionListener(e -> action.run());
		add(mi);
	}

	/** Copies the passive into the target through the copy command. */
	private void addPassive(ECData passive, Object target, Project p)
	{
		Bundle b = new Bundle();
		b.put("ec_project", p);
		b.put("object_array", new Object[] { passive });
		b.put("source", target);
		b.put("flag_copy_container", true);
		Director.getInstance().sendCmd(ECCommands.buildCommand(46, 0), b, this);
	}

	/** Prints the project's linked diagrams and harness diagrams after the print dialog. */
	private void print(Project p)
	{
		p.initializePrintBuffer();
		try
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(p);
			job.setJobName(p.getPrintableName());
			if(job.printDialog())
				job.print();
		}
		catch(PrinterException e)
		{
			Director.getInstance().showMessage("Cannot print: " + e.getMessage());
		}
		finally
		{
			p.clearPrintBuffer();
		}
	}

	/** Writes one PDF page per linked diagram and harness diagram to a chosen file. */
	private void exportPdf(ProjectModel p)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(new File(p.getName() + ".pdf"));
		if(chooser.showSaveDialog(Director.getInstance()) != JFileChooser.APPROVE_OPTION)
			return;
		VectorPDFExporter exporter = new VectorPDFExporter();
		List<Imageable> list = p.getImageableList();
		boolean ok = exporter.export(list, chooser.getSelectedFile());
		for(Imageable i : list)
			((DiagramExportEntry) i).close();
		if(!ok)
			Director.getInstance().showMessage("Export failed: " + exporter.getLastError());
	}
}
