/*
 * An overlay of two arrow images placed on either side of a selected item, used to pick the items
 * its parent finds for 103 before and after that item. setData collects those items and pushes the
 * arrows past their summed heights. checkForCollition tests a point against each arrow, highlights
 * the arrow hit and records the hit in lastCollision. getActivePoint and getActiveSpaceToRemove
 * read that recorded hit, so they give results only after a hit.
 */
package com.sybelix.components.draw;

import com.kronotek.ecable.containers.components.ECDataUI;
import com.sparescripts.containers.FPoint;
import com.sparescripts.draw.DNImage;
import com.sparescripts.draw.DNLayer;
import com.sparescripts.utils.GeneralUtils;
import com.sparescripts.utils.ImageManager;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class IncreaseSpaceOverlay extends DNLayer
{
	private BufferedImage	inactive = null;
	private BufferedImage	active = null;
	private DNImage			upImage = new DNImage();
	private DNImage			downImage = new DNImage();
		
	private ECDataUI		activeData = null;
	
	private List<ECDataUI>	spacesUp = new ArrayList<ECDataUI>();
	private List<ECDataUI>	spacesDown = new ArrayList<ECDataUI>();
	private List<ECDataUI>	spacesToRemove = new ArrayList<ECDataUI>();
	
	// 0 = none, 1 = up, 2 = down
	private int 			lastCollision = 0;
	private FPoint 			activePoint = new FPoint();
	
	public IncreaseSpaceOverlay()
	{
		super("IncreaseSpaceOverlay", 20);
		
		inactive = ImageManager.getInstance().getImageByKey("arrow_size_inactive");
		active = ImageManager.getInstance().getImageByKey("arrow_size_active");
		
		upImage.setImage(inactive);
		downImage.setImage(inactive);
		
		upImage.setAnchor(0.5f, 0.5f);
		downImage.setAnchor(0.5f, 0.5f);
		
		// The up arrow uses the same image as the down arrow, turned half a circle so it points
		// the other way.
		upImage.setRotation(-(float)Math.PI);
		upImage.setPosition(0f, -10f);
		downImage.setPosition(0f, 10f);
		
		upImage.setBoundingBox(14, 14);
		downImage.setBoundingBox(14, 14);
		upImage.setAlpha(0.2f);
		downImage.setAlpha(0.2f);
		
		addNote(upImage);
		addNote(downImage);
	}
	
	public int checkForCollition(float x, float y)
	{
		// When hidden, this returns 0 without touching the images. Otherwise both arrows are reset
		// to inactive at 0.2 alpha before testing, so only the arrow under the point stays
		// highlighted.
		lastCollision = 0;
		if(!isDrawable())
			return lastCollision;
		
		
		// The point is moved into the layer's own space, where the arrow positions are stored.
		x -= getPosition().x;
		y -= getPosition().y;
		
		// reset 
		downImage.setImage(inactive);
		upImage.setImage(inactive);
		upImage.setAlpha(0.20f);
		downImage.setAlpha(0.20f);
			
		// Hit up
		if(GeneralUtils.checkForCollitionPoint(x, y, upImage.getPosition().getX() - upImage.getBoundingBox().getWidth() / 2.0f, upImage.getPosition().getY() - upImage.getBoundingBox().getHeight() / 2.0f, upImage.getBoundingBox().getWidth(), upImage.getBoundingBox().getHeight()))
		{
			// The up arrow is tested first over its 14x14 box centred on its position, matching
			// the 0.5 anchor, so it wins if both boxes overlap. An arrow at (-26, -40) is tested
			// over the box from (-33, -47).
			upImage.setImage(active);
			upImage.setAlpha(0.8f);
			lastCollision = 1;
		}
		// hit down
		else if(GeneralUtils.checkForCollitionPoint(x, y, downImage.getPosition().getX() - downImage.getBoundingBox().getWidth() / 2.0f, downImage.getPosition().getY() - downImage.getBoundingBox().getHeight() / 2.0f, downImage.getBoundingBox().getWidth(), downImage.getBoundingBox().getHeight()))
		{
			downImage.setImage(active);
			downImage.setAlpha(0.8f);
			lastCollision = 2;
		}
		return lastCollision;
	}
	
	public void setData(ECDataUI data)
	{
		if(data != null)
		{
			activeData = data;
			
			// Both lists are cleared before anything else, so the previous item's spaces never mix
			// with the new ones; with no parent the lists stay empty and the overlay hides.
			spacesDown.clear();
			spacesUp.clear();
			
			ECDataUI parent = activeData.getParent();
			if(parent == null)
			{
				setDrawable(false);
				return;
			}
			
			setPosition(data.getPosition().x, data.getPosition().y);
			setDrawable(true);
			
			// The two calls differ only in the last flag, which fills spacesDown when true and
			// spacesUp when false.
			parent.getFirstOccurenceOfChildsFromIndex(103, activeData, spacesDown, true);
			parent.getFirstOccurenceOfChildsFromIndex(103, activeData, spacesUp, false);
			
			float sizeUp = 0;
			float sizeDown = 0;
			
			for(ECDataUI o : spacesDown)
			{
				sizeDown += o.size.height;
			}
			
			for(ECDataUI o : spacesUp)
			{
				sizeUp += o.size.height;
			}
			
			// Not flipped, a 20x10 item with sizeUp 30 puts the up arrow at (-26, -40). Flipped
			// moves both arrows to width + 6 on the other side.
			if(data.isFlipped())
			{
				upImage.setPosition(data.size.width + 6.0f, -data.size.height - sizeUp);
				downImage.setPosition(data.size.width + 6.0f, data.size.height + sizeDown);
			}
			else
			{
				upImage.setPosition(-data.size.width - 6.0f, -data.size.height - sizeUp);
				downImage.setPosition(-data.size.width - 6.0f, data.size.height + sizeDown);
				
			}
			
		}
		else
			setDrawable(false);
	}
	
	public int getLastCollision()
	{
		return lastCollision;
	}
	
	public void clearAndHide()
	{
		activeData = null;
		setDrawable(false);
		
		spacesDown.clear();
		spacesUp.clear();
		
		lastCollision = 0;
	}
	
	public ECDataUI getActiveData()
	{
		return activeData;
	}
	
	public ECDataUI getActiveDataParent()
	{
		if(activeData != null)
			return activeData.getParent();
		return null;
	}
	
	
	public FPoint getActivePoint()
	{
		// Adds the layer position back, so the result is in the layer's parent space. The same
		// FPoint is refilled on every call, so a caller must copy it to keep it; the result is
		// null when no arrow was hit.
		if(lastCollision == 2)
		{
			activePoint.set(position.x + downImage.getPosition().x, position.y + downImage.getPosition().y);
			return activePoint;
		}
		else if(lastCollision == 1)
		{
			activePoint.set(position.x + upImage.getPosition().x, position.y + upImage.getPosition().y);
			return activePoint;
		}
		return null;
	}
	
	public ECDataUI getTopSpace()
	{
		if(spacesUp.isEmpty())
			return null;
		// The first item collected upward; getBottomSpace instead takes the last item collected
		// downward.
		return spacesUp.get(0);
	}
	
	public ECDataUI getBottomSpace()
	{
		if(spacesDown.isEmpty())
			return null;
		return spacesDown.get(spacesDown.size() - 1);
	}
	
	/**
	 * Walks spacesDown from its end, so spacesDown [a, b, c] with nSpaces 2 gives [c, b]. A count
	 * larger than the list returns every item. The returned list is the shared spacesToRemove,
	 * which the next call clears.
	 */
	public List<ECDataUI> getSpaceToRemoveDown(int nSpaces)
	{
		spacesToRemove.clear();
		
		if(nSpaces <= 0)
			return spacesToRemove;
		
		int cnt = nSpaces;
		for(int i = (spacesDown.size() - 1); i >= 0; i--)
		{
			spacesToRemove.add(spacesDown.get(i));
			cnt--;
			if(cnt == 0)
				break;
		}
		
		return spacesToRemove;
	}
	
	public List<ECDataUI> getActiveSpaceToRemove(int nSpaces)
	{
		spacesToRemove.clear();
		
		if(nSpaces <= 0)
			return spacesToRemove;
		
		int cnt = nSpaces;
		// An up hit takes spacesUp from the front, a down hit takes spacesDown from the end, and
		// no hit returns an empty list.
		if(lastCollision == 1)
		{
			for(ECDataUI o : spacesUp)
			{
				spacesToRemove.add(o);
				cnt--;
				if(cnt == 0)
					break;
			}
		}
		else if(lastCollision == 2)
		{
			for(int i = (spacesDown.size() - 1); i >= 0; i--)
			{
				spacesToRemove.add(spacesDown.get(i));
				cnt--;
				if(cnt == 0)
					break;
			}
		}
		
		return spacesToRemove;
	}
}
