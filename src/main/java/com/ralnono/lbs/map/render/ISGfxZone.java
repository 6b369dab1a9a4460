/*
 * Draws one map zone either as a 2D outline on an Android Canvas or as an extruded 3D prism in a
 * jPCT world, and turns touches on it into consume or notify results. setRenderMode must be called
 * before setResources, which sets up the Paint in 2D mode or the shelf height in 3D mode. In 3D,
 * createZone3D scales the polygon by the map scale, fixes its winding, triangulates it with
 * Poly2Tri for the bottom face and adds two triangles per edge for the sides. render3D then adds
 * that mesh to the world on first use, builds shelves once the zoom reaches shelvesMinZoom, and
 * toggles visibility from a throttled on-screen check. The touch handlers share the touched flag
 * and touch-down position, and in 3D they swap the zone texture between the highlight color and
 * the normal color.
 */
package com.ralnono.lbs.map.render;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.common.utils.geometry.PolygonUtils;
import com.ralnono.lbs.map.ISMapConstants;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZone;
import com.ralnono.lbs.map.entities.ISZonePoi;
import com.ralnono.lbs.map.utils.ISCoordConverter;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GenericVertexController;
import com.threed.jpct.Object3D;
import com.threed.jpct.PolygonManager;
import com.threed.jpct.Polyline;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.util.ExtendedPrimitives;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.poly2tri.Poly2Tri;
import org.poly2tri.geometry.polygon.Polygon;
import org.poly2tri.geometry.polygon.PolygonPoint;
import org.poly2tri.triangulation.TriangulationPoint;
import org.poly2tri.triangulation.delaunay.DelaunayTriangle;

/**
 * Graphical representation of a zone
 */
public class ISGfxZone implements ISIRTO
{
	/* STATIC DATAS */
	/** If shelves are drawn, whether to use lines rather than boxes */
	private static boolean useLines = true;
	
	/* MEMBERS */
	/** The rendering mode */
	private ISERenderMode renderMode;
	/** The polygon to draw */
	private ISZone zone;
	/** The position of the zone projected in screen Point */
	private Point offset;
	/** The offset ratio */
	private double offsetRatio = 1f;
	/** Paint for rendering by the 2D engine */
	private Paint paint;
	/** 3D object of the zone */
	private Object3D zone3D;
	/** Shelves of the zone */
	private Object3D[] shelfBoxes;	
	/**
	 * Read from a dimension resource in 3D mode and used as the width of each shelf polyline.
	 */
	private float shelfHeight;
	/**
	 * One polyline per inner shelf level, so nbShelves - 1 entries; stays null until createShelves
	 * runs and again after remove3DObject, and is used only when useLines is true.
	 */
	private Polyline[] shelfLines;
	/**
	 * Half the 2D stroke width, used as the radius of the circle drawn at each vertex; a 6 px line
	 * gives a radius of 3.
	 */
	private float lineRadius;

	/**
	 * Height before division by the map scale; it only affects meshes and shelves built after it
	 * is set.
	 */
	private float zoneHeight = 3f;

	/** Minimum zoom level at wich shelves should appear */
	private float shelvesMinZoom;
	/** Color of the zone */
	private int color;
	/** Whether the texture has been already added to the jpct world */
	private boolean textureAdded = false;
	/** Whether the zone3D object has been added to the world */
	private boolean addedToWorld;
	/** Whether the Zone3D should be displayed in 3D */
	private boolean displayEnabled;
	/** Whether the Zone3D display state has changed and should be updated in 3D render */
	private boolean displayChanged;
	
	/** Whether the object is currently on screen or not. Used with optimizations */
	private boolean lastOnScreen;
	/** Last time we checked if the zone was on screen. Used with optimizations */
	private long lastScreenCheckTime;
	/** The bounding box of the zone mesh. Used with optimizations */
	private float[] boundingBox;

	/**
	 * Set by a hit on touch down and cleared on touch up or a multi-touch move; render2D draws the
	 * outline only while this is true.
	 */
	private boolean touched;

	/**
	 * Screen position of the first pointer at touch down, which onTouchMove compares against to
	 * detect a drag; allocated once and then reused.
	 */
	private Point touchDownPosition;

	/**
	 * Resolved once from the zone center's map ID; its scale converts zone coordinates into 3D
	 * units for the mesh and the shelves.
	 */
	private ISMap map;
	
	/**
	 * Set before the build starts, so any later call to createZone3D skips the build and returns
	 * true.
	 */
	private volatile boolean zone3DCreated = false;
	
	/**
	 * Texture color applied in 3D while the zone is touched, taken from the map's zone color.
	 */
	private int highlightColor;
			
	/** Constructor */
	public ISGfxZone(ISZone zone)
	{
		this.zone = zone;
		// The map is looked up only here, so replacing the zone with setZone does not change which
		// map scale is used.
		this.map = Ralnono.getCurrentSite().getMap(zone.getCenter().getMapID());
		this.highlightColor = this.map.getZoneColor();
	}
	
	public int getColor()
	{
		return this.color;
	}
	
	public void setColor(int aColor)
	{
		// Textures are named by the color's decimal string, so 0xFFFF0000 is registered and
		// applied as "-65536".
		this.color = aColor;
		
		// With no render mode set yet, the color is only stored; render3D registers its texture on
		// the first frame.
		if(this.renderMode != null)
		{
			if (this.renderMode == ISERenderMode.MODE_3D)
			{
				ISUtils.addColorTexture(this.color);
				if (this.zone3D != null)
				{
					this.zone3D.setTexture(this.color + "");
				}
			}
		}
	}
	
	/**
	 * Sets the height of a zone 
	 * @param height is the height of the zone.
	 */
	public void setZoneHeight(float height)
	{
		this.zoneHeight = height;
	}
	
	public float getZoneHeight()
	{
		return this.zoneHeight;
	}
	
	public void setShelvesMinZoom(float shelvesMinZoom)
	{
		this.shelvesMinZoom = shelvesMinZoom;
	}
	
	public float getShelvesMinZoom()
	{
		return this.shelvesMinZoom;
	}
	
	public void setZone(ISZone zone)
	{
		this.zone = zone;
	}
	
	public ISZone getZone()
	{
		return this.zone;
	}
	
	/**
	 * Sets the offset of the zone
	 * @param aOffset the new offset
	 * @param aRatio  the ratio 
	 */
	public void setOffset(Point aOffset, double aRatio)
	{
		// Used only by hitTest in 2D mode to map a screen touch back into zone coordinates;
		// render2D takes its own offset and ratio.
		this.offset = aOffset;
		this.offsetRatio = aRatio;
	}

	@Override
	public int getRtoID()
	{
		return this.zone.getId();
	}
	
	@Override
	public int getMapID()
	{
		return this.zone.getCenter().getMapID();
	}
		
	@Override
	public void setResources(Resources resources)
	{
		// Nothing is loaded while the render mode is still null.
		if (this.renderMode == ISERenderMode.MODE_2D) 
		{
			this.setupPaint(resources);
		}
		else if (this.renderMode == ISERenderMode.MODE_3D) 
		{
			this.loadShelfHeight(resources);
		}
	}
	
	@Override
	public void freeResources()
	{
		if (this.renderMode == ISERenderMode.MODE_2D) 
		{
			this.clearPaint();
		}
		else if (this.renderMode == ISERenderMode.MODE_3D) 
		{
			this.releaseZone3D();
		}		
	}
	
	@Override
	public SimpleVector getZoneOffset()
	{
		// Zone offset and zone POI are not kept: these getters return null and the setters ignore
		// their input.
		return null;
	}

	@Override
	public void setZonePoi(ISZonePoi zonePoi)
	{
	}

	@Override
	public void setZoneOffset(SimpleVector zoneOffset)
	{
	}
	
	@Override
	public ISZonePoi getZonePoi()
	{
		return null;
	}

	@Override
	public ISERenderMode getRenderMode()
	{
		return this.renderMode;
	}

	@Override
	public void setRenderMode(ISERenderMode renderingMode)
	{
		this.renderMode = renderingMode;
	}
	
	@Override
	public void setDisplayEnabled(boolean enabled)
	{
		// Takes effect immediately only when the mesh is already in the world; the two flags let
		// the next render3D refresh the shelves.
		if (this.renderMode == ISERenderMode.MODE_3D) this.setZoneDisplayed(enabled);
		//update for the next call to render3D
		this.displayEnabled = enabled;
		this.displayChanged = true;
	}
	
	/* RENDERING 2D */
	
	/** Setups the paint object */
	private void setupPaint(Resources resources)
	{
		this.paint = new Paint();
		int lineWidth = resources.getDimensionPixelSize(com.ralnono.lbs.ResourceIds.DimenRes.ralnono_map_zone_line_width);
		this.paint.setStrokeJoin(Paint.Join.MITER);
		this.paint.setAntiAlias(true);
		this.paint.setStrokeWidth(lineWidth);
		// The miter limit equals the line width.
		this.paint.setStrokeMiter(lineWidth);
		this.lineRadius = lineWidth / 2f;
	}
	
	private void loadShelfHeight(Resources resources)
	{
		this.shelfHeight = resources.getDimensionPixelSize(com.ralnono.lbs.ResourceIds.DimenRes.ralnono_shelf_height);
	}
	
	/** Clears the paint object */
	private void clearPaint()
	{
		this.paint = null;
	}
	
	private void releaseZone3D()
	{
		// Only an object that was added to the world is cleared; one built but never added stays
		// in zone3D.
		if (this.addedToWorld) 
		{
			this.zone3D.clearObject();
			this.zone3D = null;
		}
		this.addedToWorld = false;
	}
	
	@Override
	public void render2D(Canvas aCanvas, double aRatio, Point aOffset, float aAngle)
	{	
		// The paint must have been created by setResources in 2D mode before this runs.
		this.paint.setColor(this.color);
		
		if (this.zone.isVisible() && this.touched)
		{
			List<PointF> polygon = this.zone.getPolygon();
			// A polygon with fewer than three points has no area, so nothing is drawn.
			if (polygon.size() > 2)
			{
				this.drawPolygon2D(aCanvas, polygon, aOffset, aRatio);
			}
		}
	}
	
	private void drawPolygon2D(Canvas aCanvas, List<PointF> polygon, Point aOffset, double aRatio)
	{
		PointF currentPoint = polygon.get(0);
		// Each vertex is scaled by the ratio, truncated to int, then shifted by the offset; (10.5,
		// 4) with ratio 2 and offset (100, 50) gives (121, 58).
		Point firtPoint = new Point((int)(currentPoint.x * aRatio) + aOffset.x, (int)(currentPoint.y * aRatio) + aOffset.y);
		// prevPoint and newPoint are updated in place on each iteration instead of being
		// reallocated.
		Point prevPoint = new Point(firtPoint);
		Point newPoint = new Point();
		for (int i=1; i<polygon.size(); i++)
		{
			currentPoint = polygon.get(i);
			newPoint.x = (int)(currentPoint.x * aRatio) + aOffset.x;
			newPoint.y = (int)(currentPoint.y * aRatio) + aOffset.y;
			
			// The circle at each vertex fills the gap that would otherwise show at the joint
			// between two thick segments.
			aCanvas.drawCircle(prevPoint.x, prevPoint.y, this.lineRadius, this.paint);
			aCanvas.drawLine(prevPoint.x, prevPoint.y, 
							 newPoint.x, newPoint.y, 
							 this.paint);
			// draw circle and line
			
			prevPoint.x = newPoint.x;
			prevPoint.y = newPoint.y;
		}
		
		// draw circle and line for last and first point
		aCanvas.drawCircle(firtPoint.x, firtPoint.y, this.lineRadius, this.paint);
		// Closes the outline with a segment from the last vertex back to the first.
		aCanvas.drawLine(prevPoint.x, prevPoint.y, 
						 firtPoint.x, firtPoint.y, 
						 this.paint);
		
	}

	/* RENDERING 3D */
	
	public ISObject3D get3DObject()
	{
		// Returns null until createZone3D has built the mesh successfully.
		return this.object3D;
	}

	/**
	 * Wrapper whose only child is zone3D.
	 */
	private ISObject3D object3D;
	
	@Override
	public void render3D(ISWorld world, FrameBuffer frameBuffer, ISMap map, double aRatio, float aAngle)
	{
		// Nothing happens until createZone3D has built zone3D and display is enabled.
		if (this.zone3D != null && this.displayEnabled)
		{		
			// Both the normal and highlight textures are registered once, before the touch
			// handlers refer to them by name.
			if (!this.textureAdded) 
			{
				// add the textures
				this.textureAdded = true;
				ISUtils.addColorTexture(this.color);
				ISUtils.addColorTexture(this.highlightColor);
			}

			// add the zone to the jpct world
			if (!this.addedToWorld)
			{
				world.addObject(zone3D);
				this.addedToWorld = true;
				this.zone3D.setTexture(this.color + "");

				this.updateShelves(world, map, aRatio);
			}
			
			// check if it is worth rendering it
			if (ISMapConstants.USE_ZONE_3D_OPTIMIZATION && !this.isOnScreen(world))
			{
				// not on screen, hide all
				if (this.zone3D != null) this.zone3D.setVisibility(false);
				this.setShelvesVisible(false);
				this.lastOnScreen = false;
			}
			else
			{
				//only if it was not visible last time, update shelves display
				//in order to display them if we reached the needed zoom
				if (this.displayChanged || !this.lastOnScreen)
				{
					this.displayChanged = false;
					this.updateShelves(world, map, aRatio);
				}
				//update visibility
				this.zone3D.setVisibility(this.zone.isVisible());
				this.lastOnScreen = true;
			}
		}
	}
	
	/**
	 * Determines if the zone is on the screen or not
	 */
	private boolean isOnScreen(ISWorld world)
	{
		boolean result = this.lastOnScreen;
		// Within 100 ms of the last check, the cached result is returned. After a visible result
		// the timestamp is refreshed, while an off-screen result resets it to 0, so every later
		// call checks again; for example, visible at t=1000 means t=1050 reuses the result and
		// t=1101 checks again.
		if (System.currentTimeMillis() - this.lastScreenCheckTime > 100) // check every 100ms
		{
			if (this.boundingBox == null)
			{
				// The bounding box is fetched on the first check and reused afterwards.
				this.boundingBox = this.zone3D.getMesh().getBoundingBox();
			}
			
			result = ISUtils.isOnScreen(world, this.boundingBox);
			if (result)
			{
				this.lastScreenCheckTime = System.currentTimeMillis();
			}
			else
			{
				this.lastScreenCheckTime = 0;
			}
		}
		
		return result;
	}	
	
	@Override
	public void remove3DObject(ISWorld world)
	{
		// Removes the mesh and whichever kind of shelf useLines selects, and does nothing unless
		// the mesh was added to the world.
		if (this.zone3D != null && this.addedToWorld)
		{
			world.removeObject(this.zone3D);
			this.zone3D.clearObject();
			this.zone3D = null;
			
			if (useLines)
			{
				if (this.shelfLines != null)
				{
					for (int i = 0; i < this.shelfLines.length; i++)
					{
						world.removePolyline(this.shelfLines[i]);
						this.shelfLines[i] = null;
					}
					Arrays.fill(this.shelfLines, null);
					this.shelfLines = null;
				}
			}
			else
			{
				if (this.shelfBoxes != null)
				{
					for (int i = 0; i < this.shelfBoxes.length; i++)
					{
						world.removeObject(this.shelfBoxes[i]);
						this.shelfBoxes[i].clearObject();
						this.shelfBoxes[i] = null;
					}
					Arrays.fill(this.shelfBoxes, null);
					this.shelfBoxes = null;
				}
			}
			this.addedToWorld = false;
		}
	}
	
	private void updateShelves(ISWorld world, ISMap map, double aRatio)
	{
		// check zoom level
		float currentZoom = (float) ISCoordConverter.getZoomLevel(aRatio, this.map.getScale());
		// At or above shelvesMinZoom, shelves are built once. After that, only their visibility
		// follows the zone, and below that zoom they are hidden.
		if (currentZoom >= this.shelvesMinZoom)
		{
			// A null array for the kind selected by useLines means the shelves are not built yet.
			if ((!useLines && (this.shelfBoxes == null)) || (useLines && (this.shelfLines == null)))
			{
				this.createShelves(world);
			}
			else
			{
				this.setShelvesVisible(this.zone.isVisible());
			}
		}
		else
		{
			this.setShelvesVisible(false);
		}
	}
	
	private void setShelvesVisible(boolean visible)
	{
		if (useLines)
		{
			if (this.shelfLines != null)
			{
				for (int i = 0; i < this.shelfLines.length; i++)
				{
					this.shelfLines[i].setVisible(visible);
				}
			}
		}
		else
		{
			if (this.shelfBoxes != null)
			{
				for (int i = 0; i < this.shelfBoxes.length; i++)
				{
					this.shelfBoxes[i].setVisibility(visible);
				}
			}
		}
	}
	
	private void createShelves(ISWorld world)
	{
		ISPosition p1 = this.zone.getP1();
		ISPosition p2 = this.zone.getP2();
		// Without both end points or with zero shelves, nothing is built and the array stays null,
		// so updateShelves tries again on its next call.
		if ((p1 != null) && (p2 != null) && (this.zone.getNbShelves() > 0))
		{
			// Shelves are spaced evenly and exclude the top and bottom; zoneHeight 3 with 3
			// shelves gives a spacing of 1 and two lines at depths -1 and -2, each divided by the
			// map scale.
			float shelfZSpace = this.zoneHeight / (float) this.zone.getNbShelves();
			// One shelf gives a zero-length array, which is not null, so updateShelves does not
			// try to build it again.
			if (useLines) this.shelfLines = new Polyline[this.zone.getNbShelves() - 1];
			else this.shelfBoxes = new Object3D[this.zone.getNbShelves() - 1];
			for (int i = 0; i < this.zone.getNbShelves() - 1; i++)
			{
				SimpleVector  shelfVertex1 = SimpleVector.ORIGIN;     
				double x = p1.getX() / map.getScale();
				double y = p1.getY() / map.getScale();
				// The negative z follows the zone mesh, whose top is at z=0 and whose bottom is at
				// -height.
				double z = -(float)(i + 1) * (shelfZSpace) / map.getScale();
				shelfVertex1 = new SimpleVector(x, y, z);
				
				SimpleVector  shelfVertex2 = SimpleVector.ORIGIN;     
				double x1 = p2.getX() / map.getScale();
				double y1 = p2.getY() / map.getScale();
				double z1 = -(float)(i + 1) * (shelfZSpace) / map.getScale();
				shelfVertex2 = new SimpleVector(x1, y1, z1);
				if (useLines)
				{
					SimpleVector[] shelfVArray = {shelfVertex1, shelfVertex2};
					RGBColor shelfColorRGB = ISUtils.getRGBColor(this.color);

					Polyline shelf = new Polyline(shelfVArray, shelfColorRGB);
					shelf.setWidth(this.shelfHeight);
					this.shelfLines[i] = shelf;
					world.addPolyline(shelf);
				}
				else
				{
					float lengthX = shelfVertex2.x - shelfVertex1.x; 
					float lengthY = shelfVertex2.y - shelfVertex1.y;
					float lengthZ = shelfVertex2.z - shelfVertex1.z;  //zero ?
					SimpleVector v1 = new SimpleVector(lengthX, lengthY, lengthZ);
					SimpleVector v2 = new SimpleVector(1.0f, 0.0f, 0.0f);
					// The angle between the segment and the X axis, which is then used to rotate
					// the box about Z.
					float cosinus = v1.calcAngle(v2);
					
					double distance = shelfVertex1.distance(shelfVertex2);
					// The box length is the distance between the two end points, and its
					// cross-section is a fixed 0.2 by 0.2.
					SimpleVector dims = new SimpleVector(distance, 0.2, 0.2);
					Object3D shelfV = ExtendedPrimitives.createBox(dims);
					shelfV.rotateZ(-cosinus);
					shelfV.setTexture(this.color + "");
					// The box is centered on the segment's midpoint in x and y, at the shelf
					// depth.
					shelfV.setOrigin(new SimpleVector(
							(shelfVertex1.x + shelfVertex2.x) / 2f, 
							(shelfVertex1.y + shelfVertex2.y) / 2f, 
							(shelfVertex1.z)));
					
					this.shelfBoxes[i] = shelfV;
					world.addObject(shelfV);
				}
			}
		}
	}
		
	private void setZoneDisplayed(boolean aIsDisplayed)
	{
		// hide the zone
		if (this.zone3D != null && this.addedToWorld) 
		{
			// The zone is shown only when it is both displayed and visible; shelves are only ever
			// hidden here, and showing them again is left to render3D through displayChanged.
			this.zone3D.setVisibility(aIsDisplayed && this.zone.isVisible());
			
			if (useLines)
			{
				if (this.shelfLines != null)
				{
					for (int i = 0; i < this.shelfLines.length; i++)
					{
						if (!aIsDisplayed) this.shelfLines[i].setVisible(aIsDisplayed);
					}
				}
			}
			else
			{
				if (this.shelfBoxes != null)
				{
					for (int i = 0; i < this.shelfBoxes.length; i++)
					{
						if (!aIsDisplayed) this.shelfBoxes[i].setVisibility(aIsDisplayed);
					}
				}
			}
		}
	}
	
	public boolean createZone3D() {
		boolean bRet = false;
		if (!this.zone3DCreated)
		{
			this.zone3DCreated = true;
			List<PointF> translatedPoints = new ArrayList<PointF>();
			// Array for clockwise -> generate the faces counterclockwise
			for(int zonePointNb = 0; zonePointNb < this.zone.getPolygon().size(); zonePointNb++)
			{
				// get the coordinates in the right scale
				PointF translatedpoint = new PointF(
						this.zone.getPolygon().get(zonePointNb).x / this.map.getScale(),
						this.zone.getPolygon().get(zonePointNb).y / this.map.getScale());
				translatedPoints.add(translatedpoint);		
			}
			// Also drops the last point, so the zone polygon is expected to repeat its first point
			// at the end.
			this.makeCounterClockwise(translatedPoints);
			
			// create the zone3D shape
			this.zone3D = this.buildZone3D(translatedPoints, this.zoneHeight / this.map.getScale());
			if (this.zone3D != null) {
				bRet = true;
				this.zone3DCreated  = true; 
				this.zone3D.setSortOffset(2f);
				// Collision mode 1 makes the mesh a collision target, which hitTest relies on
				// through wasTargetOfLastCollision.
				this.zone3D.setCollisionMode(1);
				this.object3D = new ISObject3D();
				this.object3D.addChild(this.zone3D);
			}
		}
		else
		{
			bRet = true; 
		}
		
		return bRet;
	}
	
	/**
	 * Builds a bottom face at z=-aHeight and one side quad per edge; no face is built at z=0.
	 * Normals are then rewritten by VertexController before the two parts are merged.
	 */
	private Object3D buildZone3D(List<PointF> translatedPoints, float aHeight) {
		List<PolygonPoint> polygonPoints = new ArrayList<PolygonPoint>();
		for(int i = 0; i < translatedPoints.size(); i++)
		{
			polygonPoints.add(new PolygonPoint(translatedPoints.get(i).x, translatedPoints.get(i).y));
		}
		Polygon polygon = new Polygon(polygonPoints);
		ISLog.d("ISDebug", this.zone.getGuid());

		try
		{
			Poly2Tri.triangulate(polygon);
		}
		catch(Exception e) 
		{
			e.printStackTrace(); 
			// When Poly2Tri.triangulate throws, null is returned, so createZone3D returns false and no ISObject3D
			// is made.
			return null; 
		}
		
		List<DelaunayTriangle> triangles = polygon.getTriangles();

		// draw bottom on the right direction
		Object3D drawnObject = new Object3D(triangles.size());
		// Triangles are added in reverse order with each one's vertices reversed, which flips the
		// winding Poly2Tri produced.
		for (int v = triangles.size() - 1; v >= 0; v--)
		{
			DelaunayTriangle t = triangles.get(v); 
			TriangulationPoint p2 = t.points[2];
			TriangulationPoint p1 = t.points[1];
			TriangulationPoint p0 = t.points[0];
			drawnObject.addTriangle(new SimpleVector(p2.getX(), p2.getY(), -aHeight), new SimpleVector(p1.getX(), p1.getY(), -aHeight), new SimpleVector(p0.getX(), p0.getY(), -aHeight));
		}
		
		// draw sides, need to draw two triangles for each rectangle side
		Object3D sideObject = new Object3D(translatedPoints.size() * 2);
		for (int v = 0; v < translatedPoints.size(); v++)
		{
			Object3D drawnObject2 = new Object3D(2); // two triangles
			// counter clockwise
			SimpleVector vertexA;
			SimpleVector vertexB;
			SimpleVector vertexC; 
			SimpleVector vertexD;
			// last point
			if(v == (translatedPoints.size() - 1))
			{
				vertexA = new SimpleVector(translatedPoints.get(v).x, translatedPoints.get(v).y, 0); // top upper face
				vertexB = new SimpleVector(translatedPoints.get(0).x, translatedPoints.get(0).y, 0);
				vertexC = new SimpleVector(translatedPoints.get(v).x, translatedPoints.get(v).y, -aHeight); // bottom lower face
				vertexD = new SimpleVector(translatedPoints.get(0).x, translatedPoints.get(0).y, -aHeight);			
			}
			else
			{
				vertexA = new SimpleVector(translatedPoints.get(v).x, translatedPoints.get(v).y, 0);
				vertexB = new SimpleVector(translatedPoints.get(v + 1).x, translatedPoints.get(v + 1).y, 0);
				vertexC = new SimpleVector(translatedPoints.get(v).x, translatedPoints.get(v).y, -aHeight);
				vertexD = new SimpleVector(translatedPoints.get(v + 1).x, translatedPoints.get(v + 1).y, -aHeight);
			}
			
			// A and B lie on the top edge at z=0 and C and D on the bottom edge; the triangles
			// C-A-D and A-B-D together cover the quad.
			drawnObject2.addTriangle(vertexC, vertexA, vertexD); 
			drawnObject2.addTriangle(vertexA, vertexB, vertexD);

			sideObject = Object3D.mergeObjects(sideObject, drawnObject2);
		}
		
		//lighting
		drawnObject.calcNormals();
		VertexController baseVertexController = 
			new VertexController();
		baseVertexController.setPolygonManager(drawnObject.getPolygonManager());
		drawnObject.getMesh().setVertexController(baseVertexController, false);
		// Runs the controller's apply once, replacing the normals computed by calcNormals.
		drawnObject.getMesh().applyVertexController();
		
		sideObject.calcNormals();
		VertexController sideVertexController = 
			new VertexController();
		sideVertexController.setSideMode();
		sideVertexController.setPolygonManager(sideObject.getPolygonManager());
		sideObject.getMesh().setVertexController(sideVertexController, false);
		sideObject.getMesh().applyVertexController();
		
		drawnObject = Object3D.mergeObjects(drawnObject, sideObject);
		return drawnObject;
	}
	
	/**
	 * Changes the caller's list in place, and an empty list throws when the closing point is
	 * removed.
	 */
	private void makeCounterClockwise(List<PointF> aPoly)
	{
		// drop the closing point
		aPoly.remove(aPoly.size() - 1);
		// algorithm Green theorem
		float sgnArea = 0;
		PointF a, b;
		for (int pointNb = 0; pointNb < aPoly.size(); pointNb++) {
			a = aPoly.get(pointNb);
			if (pointNb == aPoly.size() - 1) // first point
			{
				b = aPoly.get(0);
			} else {
				b = aPoly.get(pointNb + 1);
			}
			// Sums the cross products, giving twice the signed area. For (0,0),(1,0),(1,1),(0,1)
			// the terms are 0, 1, 1 and 0, so the sum is 2 and the list is reversed; after this
			// method the signed area is never positive.
			sgnArea = a.x * b.y - a.y * b.x + sgnArea;
		}
		if (sgnArea > 0) {
			Collections.reverse(aPoly);
		}
	}
	
	/**
	 * In bottom mode every vertex normal becomes (0,0,-1); in side mode each normal is the sum of
	 * the distinct normals of the polygons using that vertex, kept horizontal.
	 */
	class VertexController extends GenericVertexController {
		private static final long serialVersionUID = 1L;
		private PolygonManager mPolyManager;
		private boolean isSide = false;
		   public VertexController() {
		      super();
		 
		   }

		   public void setPolygonManager(PolygonManager aPolygonManager)
		   {
			   mPolyManager = aPolygonManager;
		   }
		   
		   public void setSideMode()
		   {
			   isSide = true;
		   }
		   
		   @Override
		   public void apply() {
			   SimpleVector[] source = getSourceMesh();
			   SimpleVector[] dest = getDestinationNormals();
		      // dirty normals for non flat surfaces
			   for (int i = 0; i < source.length; i++)
			   {
				   if (isSide)
				   {

					   // The IDs of at most three polygons that use vertex i.
					   int[] polys = getPolygonIDs(i, 3);
					   SimpleVector nSum = new SimpleVector();
					   List<SimpleVector> sPolys = new ArrayList<SimpleVector>();
					   
					   for (int k = 0; k < polys.length; k++)
					   {
						   SimpleVector c = mPolyManager.getTransformedNormal(polys[k]);
						   int  contains = 0;
						   for(int l = 0; l < sPolys.size(); l++)
						   {
							   // A normal exactly equal to one already summed is counted only
							   // once.
							   if((sPolys.get(l).x == c.x) && (sPolys.get(l).y == c.y) && (sPolys.get(l).z == c.z))
							   {
								   contains = 1;
								   break;
							   }
						   }
						   if(contains == 0)
						   {
							   sPolys.add(c);
							   nSum.x += c.x;
							   nSum.y += c.y;
							   // z is forced to 0, so side normals stay horizontal.
							   nSum.z = 0;
						   }
						   dest[i] = nSum;
					   }
				   }
				   else
				   {
					   dest[i].set(new SimpleVector(0, 0, -1));
				   }
			   }
		   }
		}
	
	/* TOUCH MANAGEMENT */
	
	public ISETouchObjectResult onTouchDown(ISTouch aTouch)
	{
		ISETouchObjectResult result;
		
		if (this.hitTest(aTouch))
		{
			if (this.touchDownPosition == null) this.touchDownPosition = new Point();
			this.touchDownPosition.set(aTouch.getPosition(0).x, aTouch.getPosition(0).y);
			
			this.touched = true;
			if (this.renderMode == ISERenderMode.MODE_3D) 
			{
				// zone3D is not null here, because hitTest reports a hit in 3D only when the mesh
				// exists.
				this.zone3D.setTexture(this.highlightColor + "");
			}
			result = ISETouchObjectResult.RESULT_CONSUME;
		}
		else
		{
			result = ISETouchObjectResult.RESULT_NOTHING;
		}
		
		return result;
	}

	@Override
	public ISETouchObjectResult onTouchPointerDown(ISTouch aTouch)
	{
		return ISETouchObjectResult.RESULT_NOTHING;
	}
	
	public ISETouchObjectResult onTouchMove(ISTouch aTouch)
	{
		if (this.touched)
		{
			if (aTouch.isMultiTouch())
			{
				this.touched = false;
				if (this.renderMode == ISERenderMode.MODE_3D) this.zone3D.setTexture(this.color + "");
			}
			else
			{
				Point touchPosition = aTouch.getPosition();
				// touchDownPosition is set whenever touched is true, because onTouchDown sets both
				// together.
				int dx = Math.abs(touchPosition.x - this.touchDownPosition.x);
				int dy = Math.abs(touchPosition.y - this.touchDownPosition.y);
				
				// Either axis alone can end the touch; a touch down at (100,100) followed by a
				// move to (112,103) gives dx 12 and dy 3.
				if ((dx > CommonConstants.CLICKABLE_ZONE_SIZE) || (dy > CommonConstants.CLICKABLE_ZONE_SIZE))
				{
					// The result of onTouchUp is discarded and plain NOTIFY is returned.
					this.onTouchUp(aTouch);
					return ISETouchObjectResult.RESULT_NOTIFY;
				}
			}
		}
		
		return ISETouchObjectResult.RESULT_NOTHING;
	}
	
	@Override
	public ISETouchObjectResult onTouchPointerUp(ISTouch aTouch)
	{
		return ISETouchObjectResult.RESULT_NOTHING;
	}
	
	public ISETouchObjectResult onTouchUp(ISTouch aTouch)
	{
		ISETouchObjectResult result;
		
		if (this.touched)
		{
			this.touched = false;
			// Restores the normal texture that onTouchDown replaced with the highlight.
			if (this.renderMode == ISERenderMode.MODE_3D) this.zone3D.setTexture(this.color + "");
			
			result = ISETouchObjectResult.RESULT_NOTIFY_CONSUME;
		}
		else
		{
			// The touch-down position is cleared only when no touch was active.
			this.touchDownPosition = null;
			result = ISETouchObjectResult.RESULT_NOTHING;
		}
		
		return result;
	}
	
	private boolean hitTest(ISTouch aTouch)
	{
		boolean result = false;
		
		if (this.renderMode == ISERenderMode.MODE_2D)
		{
			// Inverts the render2D transform, so (121, 58) with offset (100, 50) and ratio 2 maps
			// back to (10.5, 4); setOffset must have been called first.
			PointF touchPosition = new PointF(
					(float)((aTouch.getPosition(0).x - this.offset.x) / this.offsetRatio), 
					(float)((aTouch.getPosition(0).y - this.offset.y) / this.offsetRatio));
			
			result = PolygonUtils.containsPoint(this.zone.getPolygon(), touchPosition);
		}
		else if (this.renderMode == ISERenderMode.MODE_3D)
		{
			if (this.zone3D != null)
			{
				SimpleVector start = aTouch.getTouchedRays().get(0).getStart();
				SimpleVector dir = aTouch.getTouchedRays().get(0).getEnd();
				
				float nearestPick = this.zone3D.rayIntersectsAABB(start, dir, true);
				
				// 1E12f means the ray misses the bounding box
				if (nearestPick != 1E12f)
				{
					// A bounding-box hit is not enough: the result comes from whether this object
					// was the target of the last collision check.
					result = this.zone3D.wasTargetOfLastCollision();
				}
			}
		}
		
		return result;
	}

	@Override
	public ISIRTO cloneRTO()
	{
		// Cloning is not supported here: null is returned.
		return null;
	}

}
