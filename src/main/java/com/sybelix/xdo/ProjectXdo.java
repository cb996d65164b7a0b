/*
 * Holds a project's name and version strings, openProject and locked flags, and an optional
 * description; the required values are reached by fixed row index.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * This class represents the project object
 *
 * This contains information about a project
 * ie the name, version and description.
 *
 */
public class ProjectXdo extends BaseXDO
{
	public ProjectXdo()
	{
		componentName = "Project";
		// Both flags start false; version is a String here, while the version in ProjectEntry is a
		// Long.
		requiredAttributes = new Object[][] { { "name", new String("") },
				{ "version", new String("") },
				{ "openProject", Boolean.FALSE },
				{ "locked", Boolean.FALSE} };
		// This class has no accessor for description.
		optionalAttributes = new Object[][] { { "description",
				new String("") } };

		setTagName(componentName);
	}

	/**
	 * override the toString operator
	 */
	public String toString()
	{
		return componentName;
	}

  public void setName(String name)
  {
    requiredAttributes[0][1] = name;
  }

  public void setVersion(String version)
  {
    requiredAttributes[1][1] = version;
  }

  public void setOpenProject(Boolean openProject)
  {
    requiredAttributes[2][1] = openProject;
  }

  /**
   * Writes the locked row at index 3; getLock reads the same row.
   */
  public void setLock(Boolean lock)
  {
    requiredAttributes[3][1] = lock;
  }

  public String getName()
  {
    return (String) requiredAttributes[0][1];
  }

  public String getVersion()
  {
    return (String) requiredAttributes[1][1];
  }

  public Boolean getOpenProject()
  {
    return (Boolean) requiredAttributes[2][1];
  }

  public Boolean getLock()
  {
    return (Boolean) requiredAttributes[3][1];
  }
}
