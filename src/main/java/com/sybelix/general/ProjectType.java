/*
 * Holds the string constants naming each project type and resolves a given string back to one of
 * them.
 */
package com.sybelix.general;

/**
 * ProjectType
 *
 * A container for all project types used in the application.
 *
 */
public class ProjectType
{

    public static final String MODEL = "Project";

    public static final String LIBRARY = "Library";

    public static final String SYMBOL_LIBRARY = "Symbol Library";

    public static final String[] PROJECT_TYPES =
    {
        ProjectType.MODEL,
        ProjectType.LIBRARY,
        ProjectType.SYMBOL_LIBRARY
    };


    /**
     * Returns the project type given a string value
     *
     * @param type
     * @return
     */
    public static String getProjectTypeKey(String type)
    {
        // Matching is exact and case-sensitive: "Library" returns LIBRARY, while "library" returns
        // null.
        if(type == null)
        {
            return null;
        }
        
        for(String key : ProjectType.PROJECT_TYPES)
        {
            if(key.equals(type))
            {
                return key;
            }
        }

        // Unknown strings also give null, so callers cannot tell them apart from a null input.
        return null;
    }

}
