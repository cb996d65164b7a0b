/*
 * Records one UI item of a diagram: its id, the id of the data item it shows, its kind ("ui" or
 * "measure"), type and sub type, position, size, UI offsets, flipped and hidden flags and the path
 * of the image it shows. Its children are the item's child UI items and its alignment, nested.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * Represents one ECDataUI item
 *
 */
public class ECDataUIXdo extends BaseXDO
{
  public ECDataUIXdo()
  {
    componentName = "ECDataUI";
    requiredAttributes = new Object[][]
    {
	{ "id", new String("") },
	{ "dataId", new String("") },
	{ "kind", new String("ui") },
	{ "type", Integer.valueOf(0) },
	{ "subType", Integer.valueOf(0) },
	{ "x", Float.valueOf(0.0f) },
	{ "y", Float.valueOf(0.0f) },
	{ "width", Integer.valueOf(0) },
	{ "height", Integer.valueOf(0) },
	{ "offsetX", Float.valueOf(0.0f) },
	{ "offsetY", Float.valueOf(0.0f) },
	{ "flipped", Boolean.FALSE },
	{ "hidden", Boolean.FALSE },
	{ "image", new String("") }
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

  public void setId(String id)
  { requiredAttributes[0][1] = id; }
  public void setDataId(String dataId)
  { requiredAttributes[1][1] = dataId; }
  public void setKind(String kind)
  { requiredAttributes[2][1] = kind; }
  public void setType(Integer type)
  { requiredAttributes[3][1] = type; }
  public void setSubType(Integer subType)
  { requiredAttributes[4][1] = subType; }
  public void setX(Float x)
  { requiredAttributes[5][1] = x; }
  public void setY(Float y)
  { requiredAttributes[6][1] = y; }
  public void setWidth(Integer width)
  { requiredAttributes[7][1] = width; }
  public void setHeight(Integer height)
  { requiredAttributes[8][1] = height; }
  public void setOffsetX(Float offsetX)
  { requiredAttributes[9][1] = offsetX; }
  public void setOffsetY(Float offsetY)
  { requiredAttributes[10][1] = offsetY; }
  public void setFlipped(Boolean flipped)
  { requiredAttributes[11][1] = flipped; }
  public void setHidden(Boolean hidden)
  { requiredAttributes[12][1] = hidden; }
  public void setImage(String image)
  { requiredAttributes[13][1] = image; }

  public String getId()
  { return (String) requiredAttributes[0][1]; }
  public String getDataId()
  { return (String) requiredAttributes[1][1]; }
  public String getKind()
  { return (String) requiredAttributes[2][1]; }
  public Integer getType()
  { return (Integer) requiredAttributes[3][1]; }
  public Integer getSubType()
  { return (Integer) requiredAttributes[4][1]; }
  public Float getX()
  { return (Float) requiredAttributes[5][1]; }
  public Float getY()
  { return (Float) requiredAttributes[6][1]; }
  public Integer getWidth()
  { return (Integer) requiredAttributes[7][1]; }
  public Integer getHeight()
  { return (Integer) requiredAttributes[8][1]; }
  public Float getOffsetX()
  { return (Float) requiredAttributes[9][1]; }
  public Float getOffsetY()
  { return (Float) requiredAttributes[10][1]; }
  public Boolean getFlipped()
  { return (Boolean) requiredAttributes[11][1]; }
  public Boolean getHidden()
  { return (Boolean) requiredAttributes[12][1]; }
  public String getImage()
  { return (String) requiredAttributes[13][1]; }
}
