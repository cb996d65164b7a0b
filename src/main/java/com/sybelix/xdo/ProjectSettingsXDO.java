/*
 * Declares a ProjectSettings record with one name attribute starting empty; this class adds no
 * accessor for it.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * Represents the ProjectSettingsXDO object
 *
 */
public class ProjectSettingsXDO extends BaseXDO
{
  public ProjectSettingsXDO()
  {
    componentName = "ProjectSettings";
    requiredAttributes = new Object[][]
    {
	{ "name", new String("") }
    };
    optionalAttributes = new Object[][]
    {
    };

    // Called after componentName is set so the tag takes that name.
    setTagName(componentName);
  }

  /**
   * override the toString operator
   */
  public String toString()
  {
    return componentName;
  }

}
