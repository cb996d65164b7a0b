/*
 * Holds page settings for a diagram: a page string, a width and height as Floats, a units string
 * and a print orientation. Each is stored as a row of the inherited attribute table and reached by
 * fixed index.
 */
package com.sybelix.xdo;

import java.awt.print.PageFormat;

import com.onemileup.common.xdo.BaseXDO;

/**
 * Represents the ECDiagramSettings object
 *
 */
public class ECDiagramSettingsXdo extends BaseXDO
{
  public ECDiagramSettingsXdo()
  {
    componentName = "ECDiagramSettings";
    // Width and height start at 0.0f, and orientation starts as the java.awt.print.PageFormat
    // LANDSCAPE constant boxed as an Integer, so the cast in getOrientation succeeds.
    requiredAttributes = new Object[][]
    {
      { "page", new String("") },
      { "width", Float.valueOf(0.0f) },
      { "height", Float.valueOf(0.0f) },
      { "units", new String("") },
      { "orientation", Integer.valueOf(PageFormat.LANDSCAPE)}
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

  public String getPage()
  { return (String)requiredAttributes[0][1]; }

  public Float getWidth()
  { return (Float)requiredAttributes[1][1]; }

  public Float getHeight()
  { return (Float)requiredAttributes[2][1]; }

  public String getUnits()
  { return (String)requiredAttributes[3][1]; }

  public Integer getOrientation()
  { return (Integer)requiredAttributes[4][1]; }

  public void setPage(String page)
  { requiredAttributes[0][1] = page; }

  public void setWidth(Float width)
  { requiredAttributes[1][1] = width; }

  public void setHeight(Float height)
  { requiredAttributes[2][1] = height; }

  public void setUnits(String units)
  { requiredAttributes[3][1] = units; }

  public void setOrientation(Integer orientation)
  { requiredAttributes[4][1] = orientation; }

}
