/* Replacement of the maker's library class, written from its callers: reads this machine's id. */
package com.sparescripts.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SystemUtils
{
	/** The machine id (Linux machine-id, Windows MachineGuid, macOS IOPlatformUUID), or null when none. */
	public static String getSystemUUID()
	{
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.contains("win"))
		{
			String line = lineWith(run("reg", "query", "HKLM\\SOFTWARE\\Microsoft\\Cryptography", "/v", "MachineGuid"), "MachineGuid");
			if (line == null)
				return null;
			String[] t = line.trim().split("\\s+");
			return t[t.length - 1];
		}
		if (os.contains("mac"))
		{
			String line = lineWith(run("ioreg", "-rd1", "-c", "IOPlatformExpertDevice"), "IOPlatformUUID");
			return line == null ? null : nonEmpty(line.substring(line.indexOf('=') + 1).replace("\"", ""));
		}
		for (String f : new String[] { "/etc/machine-id", "/var/lib/dbus/machine-id" })
		{
			try
			{
				String id = nonEmpty(new String(Files.readAllBytes(Paths.get(f)), StandardCharsets.UTF_8));
				if (id != null)
					return id;
			}
			catch (IOException e)
			{
				// try the next file
			}
		}
		return null;
	}

	private static String nonEmpty(String s)
	{
		s = s.trim();
		return s.isEmpty() ? null : s;
	}

	private static String run(String... cmd)
	{
		try
		{
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			try (InputStream in = p.getInputStream())
			{
				String out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				p.waitFor();
				return out;
			}
		}
		catch (IOException | InterruptedException e)
		{
			return null;
		}
	}

	private static String lineWith(String text, String key)
	{
		if (text != null)
			for (String line : text.split("\\R"))
				if (line.contains(key))
					return line;
		return null;
	}
}
