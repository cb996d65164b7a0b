/* Replacement of the maker's library class, written from its callers: loads and caches the images /images/<key>.png from the class path. */
package com.sparescripts.utils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class ImageManager
{
	private static ImageManager instance = null;

	private final Map<String, BufferedImage> cache = new HashMap<String, BufferedImage>();

	public static synchronized ImageManager getInstance()
	{
		if (instance == null)
			instance = new ImageManager();
		return instance;
	}

	/** The image /images/<key>.png, or null when it is missing or unreadable. */
	public synchronized BufferedImage getImageByKey(String key)
	{
		if (cache.containsKey(key))
			return cache.get(key);
		BufferedImage img = null;
		URL url = ImageManager.class.getResource("/images/" + key + ".png");
		if (url != null)
		{
			try
			{
				img = ImageIO.read(url);
			}
			catch (IOException e)
			{
				img = null;
			}
		}
		cache.put(key, img);
		return img;
	}
}
