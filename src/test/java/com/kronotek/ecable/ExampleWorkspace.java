package com.kronotek.ecable;

import com.kronotek.ecable.components.managers.ProjectManager;
import com.sybelix.general.Project;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** Opens a fresh copy of the README's example workspace through the ProjectManager. */
public final class ExampleWorkspace
{
	private ExampleWorkspace()
	{
	}

	/** Copies example/ into dir and opens its workspace; the open projects are replaced. */
	public static Path open(Path dir) throws Exception
	{
		Path src = Paths.get("example");
		try(Stream<Path> files = Files.walk(src))
		{
			files.forEach(p ->
			{
				try
				{
					Path to = dir.resolve(src.relativize(p).toString());
					if(Files.isDirectory(p))
						Files.createDirectories(to);
					else
						Files.copy(p, to);
				}
				catch(IOException e)
				{
					throw new UncheckedIOException(e);
				}
			});
		}
		ProjectManager.getInstance().openWorkspace(dir.resolve("workspace.xml").toFile());
		return dir;
	}

	/** The open project of that name. */
	public static Project project(String name)
	{
		for(Project p : ProjectManager.getInstance().getOpenProjects())
			if(p.getName().equals(name))
				return p;
		throw new AssertionError("no open project " + name);
	}
}
