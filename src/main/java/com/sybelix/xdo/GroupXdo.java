/*
 * Stores a group name and an Integer id under the tag name group, with the accessors reading rows
 * 0 and 1.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

public class GroupXdo extends BaseXDO
{
  public GroupXdo()
  {
    componentName = "group";
    // The literal 0 autoboxes to Integer, which getID relies on when it casts the row.
    requiredAttributes = new Object[][]
    {
	{ "name", new String("") },
      { "id", 0 }
    };
    optionalAttributes = new Object[][]
    {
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

  public void setId(Integer id)
  { requiredAttributes[1][1] = id; }

  public String getName()
  { return (String) requiredAttributes[0][1]; }

  public Integer getID()
  { return (Integer) requiredAttributes[1][1]; }
}
