/*
 * Links a parent and a child by two strings, both starting empty, kept in rows 0 and 1 of the
 * inherited attribute table.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * This object simply defines a connection between two connectors in the model
 *
 */
public class ItemConnection extends BaseXDO
{
  public ItemConnection()
  {
    componentName = "ItemConnection";
    requiredAttributes = new Object[][]
    {
	{ "parent", new String("") },
	{ "child", new String("") }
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

  /**
   * Each getter casts its row back to String, so the row order here must match the constructor's.
   */
  public String getParent()
  { return (String) requiredAttributes[0][1]; }
  public String getChild()
  { return (String) requiredAttributes[1][1]; }

  public void setParent(String parent)
  { requiredAttributes[0][1] = parent; }
  public void setChild(String child)
  { requiredAttributes[1][1] = child; }

}
