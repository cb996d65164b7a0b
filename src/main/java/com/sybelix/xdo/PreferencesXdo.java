/*
 * Carries one version attribute that starts at a fixed string, with no accessor for it in this
 * class.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * This class represents the preferences object that describes the project version
 *
 */
public class PreferencesXdo extends BaseXDO
{

  public PreferencesXdo()
  {
    // setTagName below receives this name, not the class name.
    componentName = "WiringPlannerPreferences";
    requiredAttributes = new Object[][]
    {
      { "version", new String("2.1.11") }
    };
    optionalAttributes = new Object[][]
    {
    };

    setTagName(componentName);
  }

  public String toString()
  {
    return componentName;
  }

}
