/*
 * Holds a required name and an optional description, both starting empty.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * Represents the ListXDO object
 *
 */
public class ListXDO extends BaseXDO
{
  public ListXDO()
  {
    componentName = "ListXDO";
    requiredAttributes = new Object[][]
    {
	{ "name", new String("") }
    };
    // The description lives in the optional table, so its accessors use optionalAttributes row 0
    // while the name uses requiredAttributes row 0; the two tables are indexed separately.
    optionalAttributes = new Object[][]
    {
      { "description", new String("") }
    };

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
  { requiredAttributes[0][1] = name; }
  public void setDescription(String description)
  { optionalAttributes[0][1] = description; }

  public String getName()
  { return (String) requiredAttributes[0][1]; }
  public String getDescription()
  { return (String) optionalAttributes[0][1]; }

}
