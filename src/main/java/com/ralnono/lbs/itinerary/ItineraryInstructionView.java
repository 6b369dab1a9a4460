/*
 * Builds and shows the 3D geometry for one itinerary instruction: a polyline through its steps
 * plus optional start and end markers. Geometry is built on the first render call by dividing step
 * coordinates by the map scale and is added to the world; later renders only reapply textures and
 * visibility when needsRefresh is set. removeFromWorld detaches and clears the objects, while
 * built stays true, so render does not rebuild them afterwards.
 */
package com.ralnono.lbs.itinerary;

import com.ralnono.lbs.common.utils.ISUtils;
import com.ralnono.lbs.itinerary.entities.ISItineraryInstruction;
import com.ralnono.lbs.itinerary.entities.ISItinerarySection;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.render.ISWorld;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class ItineraryInstructionView
{
	/**
	 * Defaults to false, so nothing shows until setVisible(true) is called.
	 */
	boolean visible;
	boolean needsRefresh;
	boolean built;

	List<Object3D> polyLines;
	Object3D startMarker;
	Object3D endMarker;
	
	boolean hasStartMarker;
	boolean hasEndMarker;
	boolean enterWaypoint;

	ISItineraryInstruction instruction;
	
	public ItineraryInstructionView(ISItineraryInstruction aInstruction) 
	{
		// Rejecting null here lets every other method use instruction without checks.
		if(aInstruction == null)
		{
			throw new NullPointerException();
		}

		instruction = aInstruction;
	}

	public int getMapId()
	{
		return instruction.mapID;
	}

	public void setEnterWaypoint(boolean aEnter)
	{
		enterWaypoint = aEnter;
	}
	
	/**
	 * Read by buildGeometry, so changes after the first render do not add or remove marker
	 * objects.
	 */
	public void setLinkToEnds(boolean aLinkToDeparture, boolean aLinkToArrival)
	{
		hasStartMarker = aLinkToDeparture;
		hasEndMarker = aLinkToArrival;
	}
	
	public void setVisible(boolean aVisible) 
	{	
		visible = aVisible;
		needsRefresh = true;
	}
	
	private void buildGeometry(ISWorld aWorld, ISMap aMap)
	{
		// Nothing is built, yet built is still set below, so a later render with a map will not
		// retry.
		if(aMap == null || instruction.steps == null)
		{
			//display nothing
		}
		else if(instruction.isMapChange())
		{
			// A map-change instruction gets only a start marker at its first step, of size 1.5,
			// and no polyline.
			hasStartMarker = true;
			hasEndMarker = false;
			enterWaypoint = true;

			// Example: step x of 300 with map scale 100 gives 3.0; z of -0.15 sets the marker
			// apart from the line, which lies at z 0.
			SimpleVector pos = new SimpleVector(instruction.getSection(0).x / aMap.getScale(), instruction.getSection(0).y / aMap.getScale(), -0.15f);
			startMarker = Primitives.getPlane(1, 1.5f / aMap.getScale());
			startMarker.setOrigin(pos);
			startMarker.setTransparency(40);
			aWorld.addObject(startMarker);
		}
		else
		{
			
			if(hasStartMarker)
			{
				SimpleVector pos = new SimpleVector(instruction.getSection(0).x / aMap.getScale(), instruction.getSection(0).y / aMap.getScale(), -0.15f);
				if(enterWaypoint)
				{
					startMarker = Primitives.getPlane(1, 1.5f / aMap.getScale());
				}
				else
				{
					startMarker = Primitives.getPlane(1, 1f / aMap.getScale());
				}
				startMarker.setOrigin(pos);
				startMarker.setTransparency(40);
				aWorld.addObject(startMarker);
			}
			if(hasEndMarker)
			{
				SimpleVector pos = new SimpleVector(instruction.getSection(instruction.steps.size() - 1).x / aMap.getScale(), 
						instruction.getSection(instruction.steps.size() - 1).y / aMap.getScale(), -0.15f);
				endMarker = Primitives.getPlane(1, 1f / aMap.getScale());
				endMarker.setOrigin(pos);
				endMarker.setTransparency(40);
				aWorld.addObject(endMarker);
			}
		
			List<SimpleVector> points = new ArrayList<SimpleVector>();
			for(ISItinerarySection s : instruction.steps) 
			{
				points.add(new SimpleVector(s.x / aMap.getScale(), s.y / aMap.getScale(), 0.0));
			}
			// Line width is 0.4 map units scaled the same way, for example 0.004 at scale 100.
			polyLines = ISUtils.create3DPolyLine(points, 0.4f / aMap.getScale(), 0.4f / aMap.getScale());
			for(Object3D polyLine : polyLines)
			{
				aWorld.addObject(polyLine);
			}
		}
		// Setting needsRefresh makes render apply textures and visibility right after the build.
		needsRefresh = true;
		built = true;
	}
	
	public void render(ISWorld aWorld, FrameBuffer aBuffer, ISMap aMap, double aRatio, float aHeading)
	{
		if (!built)
		{
			buildGeometry(aWorld, aMap);
		}

		if (needsRefresh)
		{
			if(polyLines != null)
			{
				for(Object3D line : polyLines)
				{
					line.setAdditionalColor(RGBColor.WHITE);
					line.setTexture(ItineraryRenderer.lineTextureName);
					line.setLighting(Object3D.LIGHTING_NO_LIGHTS);
					line.setVisibility(visible);
				}
			}
			if(hasStartMarker && startMarker != null)
			{
				// Texture depends on the kind: exit for map changes, enter or plain waypoint
				// otherwise.
				if(instruction.isMapChange())
				{
					startMarker.setTexture("EXIT_WAYPOINT_TEXTURE");
				}
				else
				{
					startMarker.setTexture(enterWaypoint ? "ENTER_WAYPOINT_TEXTURE" : "WAYPOINT_TEXTURE");
				}
				startMarker.setVisibility(visible);
			}
			if(hasEndMarker && endMarker != null)
			{
				endMarker.setTexture("WAYPOINT_TEXTURE");
				endMarker.setVisibility(visible);
			}
			needsRefresh = false;
		}
	}

	public void removeFromWorld(ISWorld aWorld)
	{
		if(polyLines !=null) 
		{
			for(Object3D line : polyLines)
			{
				aWorld.removeObject(line);
				line.clearObject();
			}
			// Fields are nulled so a second call, or a later render refresh, skips the released
			// objects.
			polyLines.clear();
			polyLines = null;
		}

		if(startMarker!=null) 
		{
			aWorld.removeObject(startMarker);
			startMarker.clearObject();
			startMarker = null;
		}

		if(endMarker!=null) 
		{
			aWorld.removeObject(endMarker);
			endMarker.clearObject();
			endMarker = null;
		}
	}
}
