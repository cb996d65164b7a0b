/*
 * Holds nine path strings as rows of the inherited required-attribute table, each starting as an
 * empty string, with one setter and one getter per row. Every accessor addresses its row by fixed
 * index, so the constructor's row order is what ties them together; the attribute names themselves
 * are never looked up here.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * Represents the ClientSettings object
 *
 */
public class ClientSettings extends BaseXDO
{
  public ClientSettings()
  {
    componentName = "ClientSettings";
    // Rows 0 to 8 in this order; a new row belongs at the end so the existing indexes stay valid.
    requiredAttributes = new Object[][]
    {
	{ "pathOpenProject", new String("") },
	{ "pathLibrary", new String("") },
	{ "pathAttachment", new String("") },
        { "ppPath", new String("") },
        { "pathExportResource", new String("") },
        { "csvImporterLibPath", new String("") },
        { "csvImporterCSVPath",  new String("") },
        { "resourceImportPath", new String("") },
        { "resourceImportPathEditor", new String("") }

    };
    optionalAttributes = new Object[][]
    {
    };

    // Runs after componentName is assigned so the tag receives that name.
    setTagName(componentName);
  }

  /**
   * override the toString operator
   */
  public String toString()
  {
    // Every instance prints the same fixed name, whatever paths it holds.
    return componentName;
  }

  public void setPathOpenProject(String pathOpenProject)
  { requiredAttributes[0][1] = pathOpenProject; }
  public void setPathLibrary(String pathLibrary)
  { requiredAttributes[1][1] = pathLibrary; }
  public void setPathAttachment(String pathAttachment)
  { requiredAttributes[2][1] = pathAttachment; }
  public void setPPPath(String  ppPath)
  { requiredAttributes[3][1] = ppPath; }
  public void setPathExportResource(String  pathExportResource)
  { requiredAttributes[4][1] = pathExportResource; }
  /**
   * Row 5 is the csvImporterLibPath attribute, and row 6, written by the next setter, is
   * csvImporterCSVPath, so these setter names differ from the stored attribute names.
   */
  public void setPathImporterLib(String  pathImporterLib)
  { requiredAttributes[5][1] = pathImporterLib; }
  public void setPathImporterCSV(String  pathImporterCSV)
  { requiredAttributes[6][1] = pathImporterCSV; }
  public void setResourceImportPath(String  resourceImportPath)
  { requiredAttributes[7][1] = resourceImportPath; }
  public void setResourceImportPathEditor(String  resourceImportPathEditor)
  { requiredAttributes[8][1] = resourceImportPathEditor; }

  public String getPathOpenProject()
  { return (String) requiredAttributes[0][1]; }
  public String getPathLibrary()
  { return (String) requiredAttributes[1][1]; }
  public String getPathAttachment()
  { return (String) requiredAttributes[2][1]; }
  public String getPPPath()
  { return (String) requiredAttributes[3][1]; }
  public String getPathExportResource()
  { return (String) requiredAttributes[4][1]; }
  public String getPathImporterLib()
  { return (String) requiredAttributes[5][1]; }
  public String getPathImporterCSV()
  { return (String) requiredAttributes[6][1]; }
  public String getResourceImportPath()
  { return (String) requiredAttributes[7][1]; }
  public String getResourceImportPathEditor()
  { return (String) requiredAttributes[8][1]; }

}
