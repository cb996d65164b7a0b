/*
 * Records a known project as ten attribute rows: name, path, UID, owner, type and created strings,
 * openProject and external flags, and version and timestamp as Longs. Accessors reach each row by
 * fixed index. update copies every row from another entry, so one instance can be refreshed in
 * place.
 */
package com.sybelix.xdo;

import com.onemileup.common.xdo.BaseXDO;

/**
 * This class represents the project entry object
 *
 * This contains information about a project that
 * can be used in a list of known projects
 *
 */
public class ProjectEntry extends BaseXDO
{
  public ProjectEntry()
  {
    componentName = "ProjectEntry";
    // Defaults are owner User, external true and openProject false; version and timestamp are
    // boxed Long zeros, so the Long getters can cast them.
    requiredAttributes = new Object[][]
    {
	{ "name", new String("") },
	{ "path", new String("") },
	{ "openProject", Boolean.FALSE },
	{ "UID", new String("") },
	{ "external", Boolean.TRUE },
	{ "owner", new String("User") },
	{ "version", Long.valueOf(0) },
	{ "type", new String("") },
	{ "created", new String("") },
	{ "timestamp", Long.valueOf(0) }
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
  public void setPath(String path)
  { requiredAttributes[1][1] = path; }
  public void setOpenProject(Boolean openProject)
  { requiredAttributes[2][1] = openProject; }
  public void setUID(String UID)
  { requiredAttributes[3][1] = UID; }
  public void setExternal(Boolean isExternal)
  { requiredAttributes[4][1] = isExternal; }
  public void setOwner(String owner)
  { requiredAttributes[5][1] = owner; }
  public void setVersion(Long version)
  { requiredAttributes[6][1] = version; }
  public void setType(String type)
  { requiredAttributes[7][1] = type; }
  /**
   * Writes the created row at index 8, not the version row, which holds a Long at index 6.
   */
  public void setCreatedVersion(String version)
  { requiredAttributes[8][1] = version; }
  public void setTimestamp(Long timestamp)
  { requiredAttributes[9][1] = timestamp; }

  public String getName()
  { return (String) requiredAttributes[0][1]; }
  public String getPath()
  { return (String) requiredAttributes[1][1]; }
  public Boolean isOpen()
  { return (Boolean) requiredAttributes[2][1]; }
  public String getUID()
  { return (String) requiredAttributes[3][1]; }
  public Boolean getExternal()
  { return (Boolean) requiredAttributes[4][1]; }
  public String getOwner()
  { return (String) requiredAttributes[5][1]; }
  public Long getVersion()
  { return (Long) requiredAttributes[6][1]; }
  public String getType()
  { return (String) requiredAttributes[7][1]; }
  public String getCreatedVersion()
  { return (String) requiredAttributes[8][1]; }
  public Long getTimestamp()
  { return (Long) requiredAttributes[9][1]; }

  /**
   * A null argument leaves this entry unchanged. Otherwise all ten rows are overwritten through
   * the setters, including any null values in pe. The strings and boxed values are shared by
   * reference, which is harmless because those types are immutable.
   */
  public void update(ProjectEntry pe)
  {
    if(pe == null)
      return;
    this.setName(pe.getName());
    this.setPath(pe.getPath());
    this.setOpenProject(pe.isOpen());
    this.setUID(pe.getUID());
    this.setExternal(pe.getExternal());
    this.setOwner(pe.getOwner());
    this.setVersion(pe.getVersion());
    this.setType(pe.getType());
    this.setCreatedVersion(pe.getCreatedVersion());
    this.setTimestamp(pe.getTimestamp());

  }


}
