/*
 * Draws an itinerary over a map, either as 2D canvas paths and point markers or as 3D scene
 * objects, and turns touches near its waypoints into listener callbacks. setItinerary and
 * updateItinerary swap the itinerary while holding a one-permit semaphore, and render2D holds the
 * same permit while it builds its paths, so a 2D frame never mixes two itineraries. setResources
 * picks 2D or 3D loading from the current render mode, so setRenderMode must run first, and
 * render2D draws with the paints that the 2D loading creates. render3D builds textures and scene
 * objects on its first call and rebuilds them after setItinerary flags a change. A gesture runs
 * through onTouchDown, which records what was hit, then onTouchMove, which cancels on drift or
 * multi-touch, then onTouchUp, which posts one callback to the listener.
 */
package com.ralnono.lbs.itinerary;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.ResourceIds.ColorRes;
import com.ralnono.lbs.ResourceIds.DimenRes;
import com.ralnono.lbs.ResourceIds.DrawableRes;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.itinerary.entities.ISItinerary;
import com.ralnono.lbs.itinerary.entities.ISItineraryInstruction;
import com.ralnono.lbs.itinerary.entities.ISItinerarySection;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZonePoi;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.lbs.map.render.ISETouchObjectResult;
import com.ralnono.lbs.map.render.ISIRTO;
import com.ralnono.lbs.map.render.ISObject3D;
import com.ralnono.lbs.map.render.ISTouch;
import com.ralnono.lbs.map.render.ISWorld;
import com.ralnono.lbs.map.utils.ISCoordConverter;
import com.ralnono.lbs.map.utils.ISUtils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Holds two kinds of drawing state: 2D path and point buffers that every render2D call rebuilds
 * from scratch, and 3D objects that stay in the world across frames until remove3DObject takes
 * them out.
 */
final class ItineraryRenderer implements ISIRTO {

	private int rtoId = -1;
	/**
	 * Map drawn in 2D; each instruction, departure and destination is drawn only when its map id
	 * equals this value. At -1, set by the constructor, nothing matches until setMapId is called.
	 */
	private int mapId = -1;
	/**
	 * When set, render2D adds the departure point to the paths and markers, and render3D builds a
	 * departure plane and line.
	 */
	private boolean showDeparture = false;
	private boolean showArrival = false;
	/**
	 * When true, render2D draws every step at once; when false, steps appear one at a time, one
	 * new step every 3 frames.
	 */
	private boolean animationDisabled = false;
	/**
	 * Chooses which resources setResources loads, how touches are hit-tested and how screen points
	 * are turned back into map points; it stays null until setRenderMode is called.
	 */
	private ISERenderMode renderMode;

	private ISMap map;
	private ISItinerary itinerary;
	/**
	 * Read only by the 3D texture builders, as the width of the white ring around the enter, exit
	 * and plain waypoint circles.
	 */
	private int waypointStrokeWidth;

	private Object3D departurePlane;
	private Object3D arrivalPlane;
	private Object3D departureLine;
	private Object3D arrivalLine;
	/**
	 * One view per instruction in 3D. Null means render3D must create the scene objects again on
	 * its next call.
	 */
	private List<ItineraryInstructionView> instructionRenderers;
	/**
	 * Set by initialize3D and cleared by freeResources, so the next render3D call after freeing
	 * runs initialize3D again.
	 */
	private boolean initialized;
	/**
	 * Set by setItinerary in 3D mode; render3D then removes the old scene objects, builds new ones
	 * and clears the flag.
	 */
	private boolean needsRebuild;
	/**
	 * Set by setMapId only when the id actually changes; render3D uses it once to update
	 * visibility and then clears it.
	 */
	private boolean mapChanged;
	private FrameBuffer frameBuffer;
	private ISWorld world;
	private ISIItineraryRendererListener listener;

	private Paint sectionPaint;
	private Paint sectionOutlinePaint;
	private Paint waypointPaint;
	private Paint animationPaint;
	private Paint waypointInnerPaint;

	/**
	 * Pixel widths read from dimension resources; the constructor's value of 1 holds until
	 * setResources runs.
	 */
	private int sectionWidth;
	private int waypointWidth;
	private int waypointWidthFirstAndLast;
	private int waypointWidthEnterAndExit;

	private int sectionColorNormal;
	private int sectionColorDisabled;
	private int sectionColorSelectable;
	private int sectionColorSelected;

	private int sectionBackgroundColorNormal;
	private int sectionBackgroundColorDisabled;
	private int sectionBackgroundColorSelectable;
	private int sectionBackgroundColorSelected;

	private int waypointColorNormal;
	private int waypointColorFirst;
	private int waypointColorLast;
	private int waypointColorMapChangeEnter;
	private int waypointColorMapChangeExit;

	private int waypointBackgroundColor;

	private Bitmap waypointPicture;
	private Drawable enterMapDrawable;
	private Drawable exitMapDrawable;

	/**
	 * Scale from map units to screen pixels used by the last render; the touch code reuses it so
	 * hit-tests match what was drawn.
	 */
	private double renderRatio;
	private boolean touchActive;
	/**
	 * Screen position of the last touch-down, used by onTouchMove to measure how far the finger
	 * has drifted.
	 */
	private Point touchDownPoint;
	/**
	 * Gates drawAnimatedMarkers. The constructor sets it true, setAnimationEnabled clears it, and
	 * render2D sets it again once it reaches the last step of the last instruction.
	 */
	private boolean animationActive;
	/**
	 * Counts render2D calls since the last setItinerary; step number n is drawn only once this
	 * value reaches n * 3.
	 */
	private int animationFrame;

	/**
	 * Instruction drawn in the selected colour, or -1 for none.
	 */
	private int selectedInstructionIndex;
	private int touchedInstructionIndex;
	private Point renderOffset;

	/**
	 * One permit, shared by setItinerary, updateItinerary and render2D.
	 */
	private Semaphore itinerarySemaphore;
	private ISItinerarySection touchedSection;
	/**
	 * Set when a touch lands on a map-change point; onTouchUp then reports a map switch instead of
	 * a waypoint or instruction.
	 */
	private ISPosition touchedMapSwitcherPosition;

	/**
	 * Its projectPoint result is read by onTouchDown: x is used as an instruction index and y,
	 * scaled by renderRatio, must stay below 30.
	 */
	private ISItineraryProvider itineraryProvider;

	/**
	 * Static, so every instance shares it; each initialize3D call overwrites it with the texture
	 * it registers for the section colour.
	 */
	static String lineTextureName;

	/**
	 * Only stores defaults; no paints exist until setResources runs, and the 2D point buffers are
	 * allocated by render2D.
	 */
	public ItineraryRenderer(int rtoId, ISItineraryProvider itineraryProvider) {
		showDeparture = false;
		showArrival = false;
		// Steps are drawn all at once until setAnimationEnabled(true) is called.
		this.animationDisabled = true;
		this.rtoId = rtoId;
		this.mapId = -1;
		this.itinerary = null;
		this.selectedInstructionIndex = -1;
		this.renderRatio = 1;
		this.renderOffset = new Point();
		this.sectionPaint = null;
		this.sectionOutlinePaint = null;
		this.waypointPaint = null;
		this.waypointInnerPaint = null;
		this.animationPaint = null;
		this.sectionWidth = 1;
		this.waypointWidth = 1;
		this.waypointWidthFirstAndLast = 1;
		this.waypointWidthEnterAndExit = 1;
		this.waypointPicture = null;
		this.enterMapDrawable = null;
		this.exitMapDrawable = null;
		this.mapChanged = false;

		this.pathNormal = new Path();
		this.pathAlternate = new Path();
		this.pathSelectable = new Path();
		this.pathSelected = new Path();
		this.pathAll = new Path();
		this.pathStarted = false;
		this.normalPathOpen = false;
		this.alternatePathOpen = false;
		this.selectablePathOpen = false;
		this.selectedPathOpen = false;

		this.enterPoints = null;
		this.exitPoints = null;
		this.waypointPoints = null;
		this.picturePoints = null;
		this.enterPointCount = 0;
		this.exitPointCount = 0;
		this.waypointPointCount = 0;
		this.picturePointCount = 0;
		this.animationActive = true;
		this.animationFrame = 0;

		this.departureAnimationOffset = 0;
		// The three marker dots start 6 and 12 frames apart; drawAnimatedMarkers skips negative
		// offsets, so the middle dot appears 6 frames after the departure dot and the arrival dot
		// 12 frames after it.
		this.middleAnimationOffset = -6;
		this.arrivalAnimationOffset = -12;

		this.touchActive = false;
		this.touchedSection = null;
		this.touchedMapSwitcherPosition = null;
		this.touchDownPoint = new Point();
		this.itinerarySemaphore = new Semaphore(1);

		this.itineraryProvider = itineraryProvider;
	}

	/**
	 * The listener also changes the 2D colours: with no listener, upcoming steps go into the
	 * normal path, and with one they go into the selectable path.
	 */
	public void setListener(ISIItineraryRendererListener listener) {
		this.listener = listener;
	}

	public void setWaypointsVisible(boolean showDeparture, boolean showArrival) {
		this.showDeparture = showDeparture;
		this.showArrival = showArrival;
	}

	/**
	 * Stops the marker animation right away; render2D turns it back on when it next reaches the
	 * last step of the last instruction.
	 */
	public void setAnimationEnabled(boolean animEnabled) {
		this.animationActive = false;
		this.animationDisabled = !animEnabled;
	}

	@Override
	public ISIRTO cloneRTO() {
		return null;
	}

	@Override
	public void setResources(Resources resources) {
		// Any mode other than MODE_2D, including a null mode, loads the 3D set, which creates no
		// paints.
		if (renderMode == ISERenderMode.MODE_2D) {
			loadResources(resources);
		} else {
			loadResources3D(resources);
		}
	}

	/**
	 * Reads every 2D size, colour and picture and builds the paints that render2D and its helpers
	 * draw with.
	 */
	private void loadResources(Resources resources) {
		this.waypointPicture = BitmapFactory.decodeResource(resources, DrawableRes.ralnono_itinerary_waypoint_picture);
		this.exitMapDrawable = resources.getDrawable(DrawableRes.ralnono_iti_waypoint_exit_map_picture);
		this.enterMapDrawable = resources.getDrawable(DrawableRes.ralnono_iti_waypoint_enter_map_picture);
		this.sectionWidth = resources.getDimensionPixelSize(DimenRes.ralnono_itinerary_section_width);
		this.waypointWidth = resources.getDimensionPixelSize(DimenRes.ralnono_itinerary_waypoint_width);
		this.waypointWidthFirstAndLast = resources.getDimensionPixelSize(DimenRes.ralnono_itinerary_waypoint_width_first_and_last);
		this.waypointWidthEnterAndExit = resources.getDimensionPixelSize(DimenRes.ralnono_itinerary_waypoint_width_enter_and_exit);

		this.sectionColorNormal = resources.getColor(ColorRes.ralnono_itinerary_section_color_normal);
		this.sectionColorDisabled = resources.getColor(ColorRes.ralnono_itinerary_section_color_disabled);
		this.sectionColorSelectable = resources.getColor(ColorRes.ralnono_itinerary_section_color_selectable);
		this.sectionColorSelected = resources.getColor(ColorRes.ralnono_itinerary_section_color_selected);

		this.sectionBackgroundColorNormal = resources.getColor(ColorRes.ralnono_itinerary_section_background_color_normal);
		this.sectionBackgroundColorDisabled = resources.getColor(ColorRes.ralnono_itinerary_section_background_color_disabled);
		this.sectionBackgroundColorSelectable = resources.getColor(ColorRes.ralnono_itinerary_section_background_color_selectable);
		this.sectionBackgroundColorSelected = resources.getColor(ColorRes.ralnono_itinerary_section_background_color_selected);

		this.waypointColorNormal = resources.getColor(ColorRes.ralnono_itinerary_waypoint_color_normal);
		this.waypointColorFirst = resources.getColor(ColorRes.ralnono_itinerary_waypoint_color_first);
		this.waypointColorLast = resources.getColor(ColorRes.ralnono_itinerary_waypoint_color_last);
		this.waypointColorMapChangeEnter = resources.getColor(ColorRes.ralnono_itinerary_waypoint_color_mapchange_enter);
		this.waypointColorMapChangeExit = resources.getColor(ColorRes.ralnono_itinerary_waypoint_color_mapchange_exit);

		this.waypointBackgroundColor = resources.getColor(ColorRes.ralnono_itinerary_waypoint_background_color);

		sectionPaint = new Paint();
		sectionPaint.setAlpha(255);
		sectionPaint.setStyle(Paint.Style.STROKE);
		sectionPaint.setAntiAlias(true);
		// The background stroke is 4 pixels wider than the outline stroke drawn over it, which
		// leaves a 2-pixel band of background colour on each side; with a section width of 6, the
		// background is 10 pixels wide and the outline 6.
		sectionPaint.setStrokeWidth(sectionWidth + 4);

		// The copy keeps the style and anti-aliasing of sectionPaint and only narrows the stroke.
		sectionOutlinePaint = new Paint(sectionPaint);
		sectionOutlinePaint.setStrokeWidth(sectionWidth);

		waypointPaint = new Paint();
		waypointPaint.setAlpha(255);
		waypointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// A round cap makes canvas.drawPoints draw each point as a filled circle whose diameter is
		// the stroke width.
		waypointPaint.setStrokeCap(Paint.Cap.ROUND);
		waypointPaint.setAntiAlias(true);
		// 6 pixels wider than the inner paint, which leaves a 3-pixel ring of background colour
		// around every waypoint.
		waypointPaint.setStrokeWidth(waypointWidth + 6);

		animationPaint = new Paint();
		animationPaint.setColor(resources.getColor(ColorRes.ralnono_itinerary_animation_point_color));
		animationPaint.setAntiAlias(true);
		animationPaint.setStyle(Paint.Style.FILL);

		waypointInnerPaint = new Paint(waypointPaint);
		waypointInnerPaint.setStrokeWidth(waypointWidth);

		waypointStrokeWidth = resources.getDimensionPixelSize(DimenRes.ralnono_itinerary_waypoint_stroke);
	}

	/**
	 * Loads only the values that the 3D texture builders and the line texture read; no paints or
	 * pictures are created here.
	 */
	private void loadResources3D(Resources resources) {
		this.waypointWidth = resources.getDimensionPixelSize(DimenRes.ralnono_itinerary_waypoint_width);
		this.waypointWidthFirstAndLast = resources.getDimensionPixelSize(DimenRes.ralnono_itinerary_waypoint_width_first_and_last);
		this.waypointWidthEnterAndExit = resources.getDimensionPixelSize(DimenRes.ralnono_itinerary_waypoint_width_enter_and_exit);

		this.sectionColorNormal = resources.getColor(ColorRes.ralnono_itinerary_section_color_normal);

		this.waypointColorNormal = resources.getColor(ColorRes.ralnono_itinerary_waypoint_color_normal);
		this.waypointColorFirst = resources.getColor(ColorRes.ralnono_itinerary_waypoint_color_first);
		this.waypointColorLast = resources.getColor(ColorRes.ralnono_itinerary_waypoint_color_last);
		this.waypointColorMapChangeEnter = resources.getColor(ColorRes.ralnono_itinerary_waypoint_color_mapchange_enter);
		this.waypointColorMapChangeExit = resources.getColor(ColorRes.ralnono_itinerary_waypoint_color_mapchange_exit);

		this.waypointBackgroundColor = resources.getColor(ColorRes.ralnono_itinerary_waypoint_background_color);

		this.waypointStrokeWidth = resources.getDimensionPixelSize(DimenRes.ralnono_itinerary_waypoint_stroke);
	}

	@Override
	public void freeResources() {
		// Only the paints are released; the 2D path buffers, pictures and any 3D objects stay as
		// they are.
		this.sectionPaint = null;
		this.sectionOutlinePaint = null;
		this.waypointPaint = null;
		this.waypointInnerPaint = null;

		// Makes the next render3D call run initialize3D again. The textures themselves survive,
		// because each builder returns early when its name is already registered.
		this.initialized = false;
	}

	@Override
	public int getRtoID() {
		return rtoId;
	}

	@Override
	public ISZonePoi getZonePoi() {
		return null;
	}

	@Override
	public void setZonePoi(ISZonePoi zone) {

	}

	@Override
	public int getMapID() {
		// Returns the constant -999, not the mapId field; the drawn map is set through setMapId.
		return -999;
	}

	public void setMapId(int mapId) {
		// A repeated id leaves mapChanged untouched, so render3D does not redo visibility for a
		// map that is already shown.
		if (this.mapId != mapId) {
			this.mapChanged = true;
		}
		this.mapId = mapId;
	}

	/**
	 * Any index outside the current instruction list, or any index while there is no itinerary,
	 * clears the selection: with 5 instructions, index 5 becomes -1. setItinerary clears the
	 * selection too, so this has to be called after it.
	 */
	public void setSelectedInstruction(int instructionIndex) {
		if (this.itinerary == null || instructionIndex < 0 || instructionIndex >= this.itinerary.getInstructions().size()) {
			this.selectedInstructionIndex = -1;
		} else {
			this.selectedInstructionIndex = instructionIndex;
		}
	}

	/**
	 * Holds both the object monitor and the semaphore permit; the permit is what keeps render2D
	 * out, because render2D does not synchronize on this object.
	 */
	public synchronized void setItinerary(ISItinerary itinerary) {
		boolean lockAcquired = false;
		try {
			this.itinerarySemaphore.acquire();
			lockAcquired = true;
			this.selectedInstructionIndex = -1;
			this.itinerary = itinerary;
			// Restarts the step-by-step reveal from the first step of the new itinerary.
			this.animationFrame = 0;

			if (this.renderMode == ISERenderMode.MODE_3D) {
				this.needsRebuild = true;
			}
		} catch (InterruptedException e) {
			// When interrupted while waiting, the itinerary is not replaced, and no permit is
			// released because none was taken.
			e.printStackTrace();
		} finally {
			if (lockAcquired) {
				this.itinerarySemaphore.release();
			}
		}
	}

	/**
	 * Replaces the itinerary while keeping the selection and animation frame, and without flagging
	 * a 3D rebuild, so scene objects built from the earlier itinerary stay until the next rebuild.
	 */
	public synchronized void updateItinerary(ISItinerary itinerary) {
		boolean lockAcquired = false;
		try {
			this.itinerarySemaphore.acquire();
			lockAcquired = true;
			this.itinerary = itinerary;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (lockAcquired) {
				this.itinerarySemaphore.release();
			}
		}
	}

	@Override
	public SimpleVector getZoneOffset() {
		return null;
	}

	@Override
	public void setZoneOffset(SimpleVector zoneOffset) {

	}

	/**
	 * True for an instruction with exactly two steps whose second step lies on another map than
	 * the instruction itself: an instruction on map 3 whose steps sit on maps 3 and 7 qualifies.
	 */
	private boolean isMapChangeInstruction(ISItineraryInstruction instruction) {
		return instruction != null && instruction.steps.size() == 2 && instruction.getSection(1).mapID != instruction.mapID;
	}

	@Override
	public void setDisplayEnabled(boolean enabled) {

	}

	/**
	 * Builder state for addPathPoint. Each flag records whether its path has an open subpath that
	 * the next point should extend with lineTo.
	 */
	private boolean pathStarted;
	private boolean normalPathOpen;
	private boolean alternatePathOpen;
	private boolean selectablePathOpen;
	private boolean selectedPathOpen;

	private Path pathNormal;
	private Path pathAlternate;
	private Path pathSelectable;
	private Path pathSelected;
	/**
	 * Joins every point in the order it was added, whatever its colour category, and is the route
	 * the animated markers travel along.
	 */
	private Path pathAll;

	/**
	 * x,y pairs in screen pixels. The counts below hold points, not floats.
	 */
	private float[] enterPoints;
	private float[] exitPoints;
	private float[] waypointPoints;
	private float[] picturePoints;

	private int enterPointCount;
	private int exitPointCount;
	private int waypointPointCount;
	private int picturePointCount;

	/**
	 * Position of each marker dot along pathAll, in units of 1/200 of the path length.
	 */
	private float departureAnimationOffset;
	private float middleAnimationOffset;
	private float arrivalAnimationOffset;

	@Override
	public ISERenderMode getRenderMode() {
		return this.renderMode;
	}

	@Override
	public void setRenderMode(ISERenderMode renderingMode) {
		this.renderMode = renderingMode;
	}

	/**
	 * Maps every map point to the screen as map * ratio + mapDelta, sorts the segments into four
	 * coloured paths, collects waypoint markers, and then draws paths, waypoints and moving dots
	 * in that order.
	 */
	@Override
	public void render2D(Canvas canvas, double ratio, Point mapDelta, float rotation) {
		// Stored before the null check so that touch hit-tests always use the latest scale and
		// offset, even when no itinerary is drawn.
		this.renderRatio = ratio;
		this.renderOffset.set(mapDelta.x, mapDelta.y);

		if (itinerary == null) {
			return;
		}

		pathNormal.reset();
		pathAlternate.reset();
		pathSelectable.reset();
		pathSelected.reset();
		pathAll.reset();

		normalPathOpen = false;
		alternatePathOpen = false;
		selectablePathOpen = false;
		selectedPathOpen = false;
		pathStarted = false;

		boolean firstExists = false;
		boolean lastExists = false;

		// Enter and exit buffers hold 8 points each (16 floats). The other two, sized under the
		// lock below, hold one point per step plus departure and arrival.
		enterPoints = new float[16];
		exitPoints = new float[16];

		enterPointCount = 0;
		exitPointCount = 0;
		waypointPointCount = 0;
		picturePointCount = 0;

		// Rendering waits for the semaphore, so the itinerary cannot be swapped mid-frame. The
		// permit is released only when it was acquired.
		boolean lockAcquired = false;
		try {
			this.itinerarySemaphore.acquireUninterruptibly();
			lockAcquired = true;
			// Checked again under the lock, because setItinerary may have cleared the itinerary
			// between the first check and taking the permit.
			if (itinerary == null) {
				return;
			}
			// One x,y pair per step plus two spare pairs for departure and arrival: 10 steps need
			// 24 floats.
			waypointPoints = new float[(itinerary.getStepsCount() + 2) * 2];
			picturePoints = new float[(itinerary.getStepsCount() + 2) * 2];

			int currentInstructionIndex = itinerary.getCurrentInstructionIndex();
			int currentSectionIndex = itinerary.getCurrentSectionIndex();

			if (showDeparture && itinerary.getDeparture().getMapID() == this.mapId) {
				float x = (float)(itinerary.getDeparture().getX() * ratio + mapDelta.x);
				float y = (float)(itinerary.getDeparture().getY() * ratio + mapDelta.y);
				// Once the user is past the first instruction, the departure point starts the
				// already-travelled path; otherwise it starts the normal path.
				if (currentInstructionIndex > 0) {
					addPathPoint(x, y, false, true, false, false);
				} else {
					addPathPoint(x, y, true, false, false, false);
				}
				addWaypointPoint(x, y, false, false, false);
			}

			int lastInstruction = 0;
			int lastSection = 0;
			int rawStep = 0;

			if (itinerary.hasInstruction()) {
				lastInstruction = itinerary.getInstructions().size() - 1;
				lastSection = itinerary.getInstructions().get(lastInstruction).steps.size() - 1;

				// Render each instruction section by section
				for (int i = 0; i < itinerary.getInstructions().size(); i++) {
					ISItineraryInstruction instruction = itinerary.getInstructions().get(i);

					// rawStep counts the steps drawn so far, so an instruction starts only once
					// the frame count has caught up: after 4 drawn steps, the next instruction
					// waits until animationFrame reaches 12.
					if (animationDisabled || animationFrame >= rawStep * 3) { // 3 = animation speed
						if (instruction.mapID == mapId) {
							// Iterate through sections of each instruction
							boolean waypointAdded = false;
							int section = 0;
							// A map-change instruction adds no path points; its first step becomes
							// an exit marker only.
							if (isMapChangeInstruction(instruction)) {
								ISItinerarySection enterSection = instruction.steps.get(0);

								addWaypointPoint((float)(enterSection.x * ratio + mapDelta.x), (float)(enterSection.y * ratio + mapDelta.y), false, true, instruction.hasPicture());
							} else {
								for (int k = 0; k < instruction.steps.size(); k++) {
									// Reaching the last step of the last instruction turns the
									// moving dots on, checked before the per-step reveal gate
									// below.
									if (i == itinerary.getInstructions().size() - 1 && k == instruction.steps.size() - 1) {
										animationActive = true;
									}
									ISItinerarySection currentSection = instruction.steps.get(k);

									// If animation is enabled, only draw the steps the animation has reached
									if (animationDisabled || animationFrame >= rawStep * 3) { // 3 = animation speed
										float x = (float)(currentSection.x * ratio + mapDelta.x);
										float y = (float)(currentSection.y * ratio + mapDelta.y);

										// Order of precedence: the selected instruction first,
										// then steps already passed (earlier instructions, or
										// earlier sections of the current one), then normal when
										// there is no listener, and selectable otherwise.
										if (selectedInstructionIndex == i) {
											addPathPoint(x, y, false, false, false, true);
										} else if (i < currentInstructionIndex || i == currentInstructionIndex && section < currentSectionIndex) {
											addPathPoint(x, y, false, true, false, false);
										} else if (listener == null) {
											addPathPoint(x, y, true, false, false, false);
										} else {
											addPathPoint(x, y, false, false, true, false);
										}

										if (!waypointAdded) {
											waypointAdded = true;

											// The first drawn step of each instruction becomes a
											// marker; when the previous instruction changed maps,
											// it goes to the enter buffer instead of the plain
											// one.
											addWaypointPoint(x, y, i > 0 && isMapChangeInstruction(itinerary.getInstructions().get(i - 1)),
													false, // no exit on selectable points
													instruction.hasPicture());
										}

										// Tells drawWaypoints to draw the first stored point in
										// the first-waypoint style.
										if (i == 0 && section == 0) {
											firstExists = true;
										}

										if (i == lastInstruction && section == lastSection) {
											// The final step is stored again as a plain point so
											// that drawWaypoints can draw the last stored point in
											// the last-waypoint style.
											addWaypointPoint(x, y, false, false, false);
											lastExists = true;
										}

										// section counts only the steps drawn in this instruction
										// and is compared with the current section index for the
										// already-passed test.
										rawStep++;
										section++;
									}
								}
							}
						} else {
							// An instruction on another map closes every open subpath, so the next
							// point drawn on this map starts with moveTo and no line crosses the
							// gap.
							normalPathOpen = false;
							alternatePathOpen = false;
							selectablePathOpen = false;
							selectedPathOpen = false;
						}
					}
				}
			}

			// The arrival marker is added only once the last step has been drawn, or when there
			// are no instructions at all.
			if (showArrival && itinerary.getDestination().getMapID() == this.mapId && (lastExists || !itinerary.hasInstruction())) {
				boolean lineToEndpoint = false;
				if (itinerary.hasInstruction()) {
					ISItinerarySection end = itinerary.getInstructions().get(lastInstruction).steps.get(lastSection);
					if (end.mapID == this.mapId) {
						lineToEndpoint = true;
						float x = (float)(end.x * ratio + mapDelta.x);
						float y = (float)(end.y * ratio + mapDelta.y);

						// Starts a fresh normal subpath at the final step, so the last leg to the
						// destination is always drawn in the normal colour.
						pathNormal.moveTo(x, y);
						pathAll.lineTo(x, y);
					}
				} else {
					// With no instructions, the destination is joined to the paths only when the
					// departure point was added on this map.
					lineToEndpoint = showDeparture && this.mapId == itinerary.getDeparture().getMapID();
				}

				float x = (float)(itinerary.getDestination().getX() * ratio + mapDelta.x);
				float y = (float)(itinerary.getDestination().getY() * ratio + mapDelta.y);
				if (lineToEndpoint) {
					pathNormal.lineTo(x, y);
					pathAll.lineTo(x, y);
				}
				addWaypointPoint(x, y, false, false, false);
			}
		} finally {
			if (lockAcquired) {
				this.itinerarySemaphore.release();
			}
		}

		// Runs after the permit is released and reads only the buffers filled above. Paths go
		// first, waypoints over them, moving dots on top; the frame count advances once per drawn
		// frame.
		drawSectionPaths(canvas, pathNormal, pathSelected, pathAlternate);
		drawWaypoints(canvas, waypointPoints, waypointPointCount, firstExists, lastExists);
		drawAnimatedMarkers(canvas, pathAll);
		animationFrame++;
	}

	/**
	 * Extends every category path that is open and starts a new subpath in each category this
	 * point belongs to, then marks open exactly the categories of this point. When the category
	 * changes, the old path still ends at the new point, so there is no gap: with A normal and B
	 * selected, pathNormal gets a line from A to B and closes, and pathSelected starts at B.
	 */
	private void addPathPoint(float x, float y, boolean addToNormal, boolean addToAlternate, boolean addToSelectable, boolean addToSelected) {
		if (normalPathOpen) {
			pathNormal.lineTo(x, y);
		} else if (addToNormal) {
			normalPathOpen = true;
			pathNormal.moveTo(x, y);
		}

		if (alternatePathOpen) {
			pathAlternate.lineTo(x, y);
		} else if (addToAlternate) {
			alternatePathOpen = true;
			pathAlternate.moveTo(x, y);
		}

		if (selectablePathOpen) {
			pathSelectable.lineTo(x, y);
		} else if (addToSelectable) {
			selectablePathOpen = true;
			pathSelectable.moveTo(x, y);
		}

		if (selectedPathOpen) {
			pathSelected.lineTo(x, y);
		} else if (addToSelected) {
			selectedPathOpen = true;
			pathSelected.moveTo(x, y);
		}

		// pathAll ignores the categories: it moves to the first point and draws a line to every
		// later one.
		if (!pathStarted) {
			pathAll.moveTo(x, y);
			pathStarted = true;
		} else {
			pathAll.lineTo(x, y);
		}

		normalPathOpen = addToNormal;
		alternatePathOpen = addToAlternate;
		selectablePathOpen = addToSelectable;
		selectedPathOpen = addToSelected;
	}

	/**
	 * Enter takes precedence over exit, and only plain waypoints may carry a picture. Each buffer
	 * has fixed room: a ninth enter or exit point would index past its 16 floats.
	 */
	private void addWaypointPoint(float x, float y, boolean enter, boolean exit, boolean hasPicture) {
		if (enter) {
			enterPoints[enterPointCount * 2] = x;
			enterPoints[enterPointCount * 2 + 1] = y;
			enterPointCount++;
		} else if (exit) {
			exitPoints[exitPointCount * 2] = x;
			exitPoints[exitPointCount * 2 + 1] = y;
			exitPointCount++;
		} else {
			waypointPoints[waypointPointCount * 2] = x;
			waypointPoints[waypointPointCount * 2 + 1] = y;
			waypointPointCount++;

			if (hasPicture) {
				picturePoints[picturePointCount * 2] = x;
				picturePoints[picturePointCount * 2 + 1] = y;
				picturePointCount++;
			}
		}
	}

	/**
	 * Draws every wide background stroke before any narrow outline, so outlines always sit above
	 * backgrounds where paths meet; within each pass, the selected path is drawn last and ends on
	 * top.
	 */
	private void drawSectionPaths(Canvas canvas, Path normalPath, Path selectedPath, Path alternatePath) {
		sectionPaint.setColor(this.sectionBackgroundColorDisabled);
		canvas.drawPath(alternatePath, sectionPaint);

		sectionPaint.setColor(this.sectionBackgroundColorNormal);
		canvas.drawPath(normalPath, sectionPaint);

		sectionPaint.setColor(this.sectionBackgroundColorSelectable);
		canvas.drawPath(pathSelectable, sectionPaint);

		sectionPaint.setColor(this.sectionBackgroundColorSelected);
		canvas.drawPath(selectedPath, sectionPaint);

		sectionOutlinePaint.setColor(this.sectionColorDisabled);
		canvas.drawPath(alternatePath, sectionOutlinePaint);

		sectionOutlinePaint.setColor(this.sectionColorNormal);
		canvas.drawPath(normalPath, sectionOutlinePaint);

		sectionOutlinePaint.setColor(this.sectionColorSelectable);
		canvas.drawPath(pathSelectable, sectionOutlinePaint);

		sectionOutlinePaint.setColor(this.sectionColorSelected);
		canvas.drawPath(selectedPath, sectionOutlinePaint);
	}

	/**
	 * Places three dots along pathAll at offset/200 of its length: with a length of 1000 and an
	 * offset of 50, the dot sits 250 pixels along. Each call moves the dots forward by one unit.
	 */
	private void drawAnimatedMarkers(Canvas canvas, Path allPath) {
		if (!animationActive) {
			return;
		}

		PathMeasure pm = new PathMeasure(allPath, false);

		float[] departurePosition = new float[] { 0, 0 };
		float[] middlePosition = new float[] { 0, 0 };
		float[] arrivalPosition = new float[] { 0, 0 };

		pm.getPosTan((arrivalAnimationOffset/200) * pm.getLength(), arrivalPosition, null);
		pm.getPosTan((middleAnimationOffset/200) * pm.getLength(), middlePosition, null);
		pm.getPosTan((departureAnimationOffset/200) * pm.getLength(), departurePosition, null);

		// Negative offsets hold back the later dots until their turn comes, as set up in the
		// constructor.
		if (departureAnimationOffset >=0) {
			canvas.drawCircle(departurePosition[0], departurePosition[1], 4, animationPaint);
		}
		if (middleAnimationOffset >=0) {
			canvas.drawCircle(middlePosition[0], middlePosition[1], 3, animationPaint);
		}
		if (arrivalAnimationOffset >=0) {
			canvas.drawCircle(arrivalPosition[0], arrivalPosition[1], 2, animationPaint);
		}

		departureAnimationOffset += 1;
		middleAnimationOffset += 1;
		arrivalAnimationOffset += 1;

		// Each offset runs from 0 to 200 and wraps back to 0 by the same rule, so the 6 and 12
		// unit gaps between the dots are kept. setItinerary does not reset these offsets.
		if (departureAnimationOffset > 200) {
			departureAnimationOffset = 0;
		}
		if (middleAnimationOffset > 200) {
			middleAnimationOffset = 0;
		}
		if (arrivalAnimationOffset > 200) {
			arrivalAnimationOffset = 0;
		}
	}

	/**
	 * Draws each waypoint as a wide background circle with a narrower coloured circle over it,
	 * then pictures, enter and exit markers, and finally the first and last points in their own
	 * sizes and colours.
	 */
	private void drawWaypoints(Canvas canvas, float[] waypointPoints, int waypointPointCount, boolean drawFirst, boolean drawLast) {
		int offset = 0;
		int count = waypointPointCount * 2;
		// Leaves the first and last stored points out of the plain pass when they are drawn
		// separately below: with 5 points and both flags set, offset 2 and count 6 cover the three
		// middle points.
		if (drawFirst) {
			offset += 2;
			count -= 2;
		}
		if (drawLast) {
			count -= 2;
		}

		// Waypoint with no peculiar properties
		waypointPaint.setColor(this.waypointBackgroundColor);
		canvas.drawPoints(waypointPoints, offset, count, waypointPaint);
		waypointInnerPaint.setColor(this.waypointColorNormal);
		canvas.drawPoints(waypointPoints, offset, count, waypointInnerPaint);

		// Keeps the picture 2 pixels inside the circle edge: a width of 20 gives a radius of 8,
		// and a width of 4 or less skips pictures.
		float pictureRadius = this.waypointWidth / 2f - 2f; //margin border
		if (pictureRadius > 0) {
			RectF rect = new RectF();
			for (int i = 0; i < this.picturePointCount; i++) {
				float x = picturePoints[i*2];
				float y = picturePoints[i*2 + 1];
				rect.set(x - pictureRadius, y - pictureRadius, x + pictureRadius, y + pictureRadius);
				canvas.drawBitmap(waypointPicture, null, rect, null);
			}
		}

		// Every enter point is drawn with the enter width and colour, but the map picture is
		// placed on the first enter point only.
		if (enterPointCount > 0) {
			waypointPaint.setStrokeWidth(waypointWidthEnterAndExit + 6);
			waypointInnerPaint.setStrokeWidth(waypointWidthEnterAndExit);
			waypointInnerPaint.setColor(this.waypointColorMapChangeEnter);

			canvas.drawPoints(enterPoints, 0, enterPointCount * 2, waypointPaint);
			canvas.drawPoints(enterPoints, 0, enterPointCount * 2, waypointInnerPaint);

			// Draw the picture
			enterMapDrawable.setBounds((int)(enterPoints[0] - pictureRadius), (int)(enterPoints[1] - pictureRadius), (int)(enterPoints[0] + pictureRadius), (int)(enterPoints[1] + pictureRadius));
			enterMapDrawable.draw(canvas);

			// Reset
			waypointPaint.setStrokeWidth(waypointWidth + 6);
			waypointInnerPaint.setStrokeWidth(waypointWidth);
		}

		if (exitPointCount > 0) {
			waypointPaint.setStrokeWidth(waypointWidthEnterAndExit + 6);
			waypointInnerPaint.setStrokeWidth(waypointWidthEnterAndExit);
			waypointInnerPaint.setColor(this.waypointColorMapChangeExit);

			canvas.drawPoints(exitPoints, 0, exitPointCount * 2, waypointPaint);
			canvas.drawPoints(exitPoints, 0, exitPointCount * 2, waypointInnerPaint);

			// Draw the picture
			exitMapDrawable.setBounds((int)(exitPoints[0] - pictureRadius), (int)(exitPoints[1] - pictureRadius), (int)(exitPoints[0] + pictureRadius), (int)(exitPoints[1] + pictureRadius));
			exitMapDrawable.draw(canvas);

			// Reset
			waypointPaint.setStrokeWidth(waypointWidth + 6);
			waypointInnerPaint.setStrokeWidth(waypointWidth);
		}

		if (drawFirst) {
			waypointPaint.setStrokeWidth(waypointWidthFirstAndLast + 6);
			waypointInnerPaint.setStrokeWidth(waypointWidthFirstAndLast);
			waypointInnerPaint.setColor(this.waypointColorFirst);

			canvas.drawPoints(waypointPoints, 0, 2, waypointPaint);
			canvas.drawPoints(waypointPoints, 0, 2, waypointInnerPaint);

			// Reset
			waypointPaint.setStrokeWidth(waypointWidth + 6);
			waypointInnerPaint.setStrokeWidth(waypointWidth);
		}

		if (drawLast) {
			waypointPaint.setStrokeWidth(waypointWidthFirstAndLast + 6);
			waypointInnerPaint.setStrokeWidth(waypointWidthFirstAndLast);
			waypointInnerPaint.setColor(this.waypointColorLast);

			// The last pair in the buffer: with 5 stored points, floats 8 and 9.
			canvas.drawPoints(waypointPoints, (waypointPointCount - 1) * 2, 2, waypointPaint);
			canvas.drawPoints(waypointPoints, (waypointPointCount - 1) * 2, 2, waypointInnerPaint);

			// Reset
			waypointPaint.setStrokeWidth(waypointWidth + 6);
			waypointInnerPaint.setStrokeWidth(waypointWidth);
		}
	}


	/**
	 * Registers a circle of the first-waypoint colour, waypointWidthFirstAndLast across, centred
	 * in a square bitmap whose side comes from ISUtils.closestTwoPower. The name check means an
	 * existing texture is reused unchanged, so colours that were loaded later never reach it.
	 */
	private void createDepartureTexture() {

		if (TextureManager.getInstance().containsTexture("DEPARTURE_WAYPOINT_TEXTURE")) {
			return;
		}

		int texturePower = ISUtils.closestTwoPower(this.waypointWidthFirstAndLast);

		Bitmap staticTextureBitmap = Bitmap.createBitmap(texturePower, texturePower,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(staticTextureBitmap);
		Paint paint = new Paint();

		paint.setColor(this.waypointColorFirst);
		canvas.drawCircle(texturePower/2, texturePower/2, this.waypointWidthFirstAndLast/2, paint);

		Texture texture = new Texture(staticTextureBitmap, true);
		TextureManager.getInstance().addTexture("DEPARTURE_WAYPOINT_TEXTURE", texture);

	}

	/**
	 * Same as the departure texture, but in the last-waypoint colour and under its own name.
	 */
	private void createArrivalTexture() {

		if (TextureManager.getInstance().containsTexture("ARRIVAL_WAYPOINT_TEXTURE")) {
			return;
		}

		int texturePower = ISUtils.closestTwoPower(this.waypointWidthFirstAndLast);

		Bitmap staticTextureBitmap = Bitmap.createBitmap(texturePower, texturePower,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(staticTextureBitmap);
		Paint paint = new Paint();

		paint.setColor(this.waypointColorLast);
		canvas.drawCircle(texturePower/2, texturePower/2, this.waypointWidthFirstAndLast/2, paint);

		Texture texture = new Texture(staticTextureBitmap, true);
		TextureManager.getInstance().addTexture("ARRIVAL_WAYPOINT_TEXTURE", texture);

	}

	/**
	 * Draws a white stroked circle and then a filled circle of the same radius over it; the fill
	 * hides the inner half of the stroke, which leaves a white ring half the stroke width wide.
	 * The bitmap is sized from the first-and-last width while the circle uses waypointWidth.
	 */
	private void createExitTexture() {

		if (TextureManager.getInstance().containsTexture("EXIT_WAYPOINT_TEXTURE")) {
			return;
		}

		int texturePower = ISUtils.closestTwoPower(this.waypointWidthFirstAndLast);

		Bitmap staticTextureBitmap = Bitmap.createBitmap(texturePower, texturePower,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(staticTextureBitmap);
		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(waypointStrokeWidth);
		canvas.drawCircle(texturePower/2, texturePower/2, this.waypointWidth / 2, paint);

		paint.setColor(this.waypointColorMapChangeExit);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(texturePower/2, texturePower/2, this.waypointWidth / 2, paint);

		Texture texture = new Texture(staticTextureBitmap, true);
		TextureManager.getInstance().addTexture("EXIT_WAYPOINT_TEXTURE", texture);

	}

	/**
	 * Same construction as the exit texture, filled with the enter colour.
	 */
	private void createEnterTexture() {

		if (TextureManager.getInstance().containsTexture("ENTER_WAYPOINT_TEXTURE")) {
			return;
		}

		int texturePower = ISUtils.closestTwoPower(this.waypointWidthFirstAndLast);

		Bitmap staticTextureBitmap = Bitmap.createBitmap(texturePower, texturePower,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(staticTextureBitmap);
		Paint paint = new Paint();


		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(waypointStrokeWidth);
		canvas.drawCircle(texturePower/2, texturePower/2, this.waypointWidth / 2, paint);

		paint.setColor(this.waypointColorMapChangeEnter);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(texturePower/2, texturePower/2, this.waypointWidth / 2, paint);

		Texture texture = new Texture(staticTextureBitmap, true);
		TextureManager.getInstance().addTexture("ENTER_WAYPOINT_TEXTURE", texture);

	}

	/**
	 * Same construction as the exit texture, filled with the plain waypoint colour.
	 */
	private void createWaypointTexture() {

		if (TextureManager.getInstance().containsTexture("WAYPOINT_TEXTURE")) {
			return;
		}

		int texturePower = ISUtils.closestTwoPower(this.waypointWidthFirstAndLast);

		Bitmap staticTextureBitmap = Bitmap.createBitmap(texturePower, texturePower,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(staticTextureBitmap);
		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(waypointStrokeWidth);
		canvas.drawCircle(texturePower/2, texturePower/2, this.waypointWidth / 2, paint);

		paint.setColor(this.waypointColorNormal);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(texturePower/2, texturePower/2, this.waypointWidth / 2, paint);

		Texture texture = new Texture(staticTextureBitmap, true);
		TextureManager.getInstance().addTexture("WAYPOINT_TEXTURE", texture);

	}

	/**
	 * Keeps the world and frame buffer for later object removal and touch projection. The
	 * departure and arrival textures are built later, and only when those points are shown.
	 */
	private void initialize3D(ISWorld world, FrameBuffer frameBuffer) {
		this.world = world;
		this.frameBuffer = frameBuffer;
		createEnterTexture();
		createExitTexture();
		createWaypointTexture();
		// Registers a texture in the normal section colour and keeps its name for the departure
		// and arrival lines.
		lineTextureName = com.ralnono.lbs.common.utils.ISUtils.addColorTexture(this.sectionColorNormal);
		initialized = true;
	}


	@Override
	public void render3D(ISWorld world, FrameBuffer frameBuffer, ISMap map, double renderRatio, float rotation) {
		if (!initialized) {
			initialize3D(world, frameBuffer);
		}

		this.map = map;

		if (needsRebuild) {
			remove3DObject(world);
		}


		if (itinerary != null) {
			//Create primitives
			if (instructionRenderers == null) {
				instructionRenderers = new ArrayList<ItineraryInstructionView>();
				if (showDeparture) {
					createDepartureTexture();
					// The plane sits at z -0.3, behind the connecting line at -0.1.
					SimpleVector sPos = new SimpleVector(itinerary.getDeparture().getX()/map.getScale(), itinerary.getDeparture().getY()/map.getScale(), -0.3f);
					departurePlane = Primitives.getPlane(1, 1.25f / map.getScale());
					departurePlane.setOrigin(sPos);
					departurePlane.setTransparency(40);
					departurePlane.setTexture("DEPARTURE_WAYPOINT_TEXTURE");
					// Planes and lines start hidden; they become visible only in the visibility
					// block below, which runs when mapChanged or needsRebuild is set.
					departurePlane.setVisibility(false);
					world.addObject(departurePlane);


					// Joins the departure point to the first section of instruction 0, so an
					// itinerary with at least one instruction is required here.
					departureLine = com.ralnono.lbs.common.utils.ISUtils.createLine(new SimpleVector(itinerary.getDeparture().getX()/map.getScale(), itinerary.getDeparture().getY()/map.getScale(), -0.1f),
							new SimpleVector(itinerary.getInstruction(0).getSection(0).x/map.getScale(), itinerary.getInstruction(0).getSection(0).y/map.getScale(), -0.1f),
							0.4f / map.getScale(), 0.4f / map.getScale());
					departureLine.setLighting(1);
					departureLine.setAdditionalColor(RGBColor.WHITE);
					departureLine.setTexture(lineTextureName);
					departureLine.setVisibility(false);
					world.addObject(departureLine);
				}
				ItineraryInstructionView instructionRenderer;
				for (int i = 0; i < itinerary.getInstructions().size(); i++) {
					ISItineraryInstruction instruction = itinerary.getInstruction(i);

					instructionRenderer = new ItineraryInstructionView(instruction);
					// Each view starts visible only on its own map and is marked as an enter
					// waypoint when the instruction before it changes maps.
					instructionRenderer.setVisible(instructionRenderer.getMapId() == map.getId());
					if (i > 0 && itinerary.getInstruction(i - 1).isMapChange()) {
						instructionRenderer.setEnterWaypoint(true);
					}
					instructionRenderer.setLinkToEnds(true, true);
					instructionRenderers.add(instructionRenderer);
				}

				if (showArrival) {
					createArrivalTexture();
					SimpleVector sPos = new SimpleVector(itinerary.getDestination().getX()/map.getScale(), itinerary.getDestination().getY()/map.getScale(), -0.3f);
					arrivalPlane = Primitives.getPlane(1, 1.25f / map.getScale());
					arrivalPlane.setOrigin(sPos);
					arrivalPlane.setTransparency(40);
					arrivalPlane.setTexture("ARRIVAL_WAYPOINT_TEXTURE");
					arrivalPlane.setVisibility(false);
					world.addObject(arrivalPlane);

					// Joins the destination to the last section of the last instruction, again
					// requiring at least one instruction.
					arrivalLine = com.ralnono.lbs.common.utils.ISUtils.createLine(new SimpleVector(itinerary.getDestination().getX()/map.getScale(), itinerary.getDestination().getY()/map.getScale(), -0.1f),
							new SimpleVector(itinerary.getInstruction(itinerary.getInstructions().size() - 1).getLastSection().x/map.getScale(),
								itinerary.getInstruction(itinerary.getInstructions().size() - 1).getLastSection().y/map.getScale(), -0.1f),
							0.4f / map.getScale(), 0.4f / map.getScale());
					arrivalLine.setLighting(1);
					arrivalLine.setAdditionalColor(RGBColor.WHITE);
					arrivalLine.setTexture(lineTextureName);
					arrivalLine.setVisibility(false);
					world.addObject(arrivalLine);
				}
			}

			//Manage visibility
			if (this.mapChanged || this.needsRebuild) {
				if (showDeparture) {
					departurePlane.setVisibility(itinerary.getDeparture().getMapID() == map.getId());
					departureLine.setVisibility(itinerary.getDeparture().getMapID() == map.getId());
				}

				if (showArrival) {
					arrivalPlane.setVisibility(itinerary.getDestination().getMapID() == map.getId()) ;
					arrivalLine.setVisibility(itinerary.getDestination().getMapID() == map.getId());
				}
			}

			//Render part of the itinerary
			if (instructionRenderers != null) {
				for (ItineraryInstructionView v : instructionRenderers) {
					// Every view still renders each frame; only its visibility is updated, and
					// only when the map has changed.
					if (this.mapChanged) {
						v.setVisible(v.getMapId() == map.getId());
					}
					v.render(world, frameBuffer, map, renderRatio, rotation);
				}
			}

			// Cleared only while an itinerary exists, so both flags stay set through frames in
			// which there is no itinerary.
			this.needsRebuild = false;
			this.mapChanged = false;
			this.renderRatio = renderRatio;
		}
	}

	@Override
	public ISObject3D get3DObject() {
		return null;
	}

	/**
	 * Removes objects from the world stored by initialize3D, not from the argument, then clears
	 * and nulls each one so that render3D recreates them.
	 */
	@Override
	public void remove3DObject(ISWorld world) {
		if (instructionRenderers != null) {
			for (ItineraryInstructionView l : instructionRenderers) {
				l.removeFromWorld(this.world);
			}
			instructionRenderers.clear();
			instructionRenderers = null;
		}

		if (departurePlane != null) {
			this.world.removeObject(departurePlane);
			departurePlane.clearObject();
			departurePlane = null;
		}

		if (departureLine != null) {
			this.world.removeObject(departureLine);
			departureLine.clearObject();
			departureLine = null;
		}

		if (arrivalPlane != null) {
			this.world.removeObject(arrivalPlane);
			arrivalPlane.clearObject();
			arrivalPlane = null;
		}

		if (arrivalLine != null) {
			this.world.removeObject(arrivalLine);
			arrivalLine.clearObject();
			arrivalLine = null;
		}
	}

	/**
	 * Square hit box with a half-size of waypointWidth / 2 + 15 pixels: with a width of 20, the
	 * touch must fall strictly within 25 pixels on both axes. 2D mode reuses the last render scale
	 * and offset; 3D mode projects the section through the camera. A failed projection, a null
	 * section or any other mode gives false.
	 */
	private boolean isTouchOnSection(ISItinerarySection section, ISTouch touch) {
		if (this.renderMode == ISERenderMode.MODE_2D && section != null) {
			int waypointSize = (waypointWidth/2 + 15);
			float destSectionX = (float)(section.x * renderRatio + renderOffset.x);
			float destSectionY = (float)(section.y * renderRatio + renderOffset.y);
			float xDiff = (touch.getPosition().x - destSectionX);
			float yDiff = (touch.getPosition().y - destSectionY);

			return xDiff > -waypointSize && xDiff < waypointSize && yDiff > -waypointSize && yDiff < waypointSize;

		} else if (this.renderMode == ISERenderMode.MODE_3D && section != null) {
			SimpleVector destSection = Interact2D.project3D2D(this.world.getCamera(), this.frameBuffer,
					new SimpleVector(section.x/map.getScale(), section.y/map.getScale(), 0));
			if (destSection != null) {
				int waypointSize = (waypointWidth/2 + 15);
				float destSectionX = destSection.x;
				float destSectionY = destSection.y;
				float xDiff = touch.getPositionOrig().x - destSectionX;
				float yDiff = touch.getPositionOrig().y - destSectionY;

				return xDiff > -waypointSize && xDiff < waypointSize && yDiff > -waypointSize && yDiff < waypointSize;
			}

		}
		return false;
	}

	/**
	 * Reverses the 2D screen mapping, (touch - offset) / ratio, so with ratio 2 and offset 100 a
	 * touch at x = 300 gives map x = 100. In 3D, the world vector is multiplied by the map scale.
	 * A failed 3D conversion returns (-1, -1), which onTouchDown's -1 check rejects.
	 */
	private PointF convertTouchToPoint(ISTouch touch) {
		PointF position;
		if (this.renderMode == ISERenderMode.MODE_2D) {
			double x = (touch.getPosition().x - this.renderOffset.x) / this.renderRatio;
			double y = (touch.getPosition().y - this.renderOffset.y) / this.renderRatio;
			position = this.itineraryProvider.projectPoint(this.mapId, x, y);
		} else {
			SimpleVector touchVector = ISCoordConverter.convertScreenPointToWorldVector(this.world, this.frameBuffer, touch.getPositionOrig());
			if (touchVector != null) {
				double x = touchVector.x * this.map.getScale();
				double y = touchVector.y * this.map.getScale();
				position = this.itineraryProvider.projectPoint(this.map.getId(), x, y);
			} else {
				position = new PointF(-1f,-1f);
			}
		}

		return position;
	}

	@Override
	public ISETouchObjectResult onTouchDown(ISTouch touch) {
		ISETouchObjectResult result = ISETouchObjectResult.RESULT_NOTHING;

		if (this.itinerary != null) {
			PointF pos = convertTouchToPoint(touch);
			touchedInstructionIndex = (int)pos.x;
			// Accepts the touch only when the projected index is valid and the touch lies within
			// 30 screen pixels of the route.
			if (touchedInstructionIndex != -1 && touchedInstructionIndex < this.itinerary.getInstructions().size() && pos.y * renderRatio < 30) {
				int currIndex = this.itinerary.getCurrentInstructionIndex();
				// The projected index counts from the current instruction: with current 3 and a
				// projected 2, the touched instruction is 5.
				if (currIndex != -1) {
					touchedInstructionIndex = currIndex + touchedInstructionIndex;
				}

				ISItineraryInstruction ii = this.itinerary.getInstruction(touchedInstructionIndex);
				ISItinerarySection destSection = ii.getSection(0);

				// First checks the instruction's start point; when the previous instruction
				// changes maps, the hit becomes a map switch to that instruction's first step.
				if (isTouchOnSection(destSection, touch)) {
					if (touchedInstructionIndex > 0) {
						ISLog.d("RALNONO_API_ITINERARY_GFX", "getting previous instruction");
						ISItineraryInstruction prevII = this.itinerary.getInstruction(touchedInstructionIndex - 1);
						if (isMapChangeInstruction(prevII)) {
							destSection = prevII.steps.get(0);
							touchedMapSwitcherPosition = new ISPosition(destSection.mapID, destSection.x, destSection.y);
						}
					}

					result = ISETouchObjectResult.RESULT_CONSUME;
					touchedSection = destSection;
				}

				// Then checks the instruction's second step, so the instruction must have at least
				// two steps; a map-change instruction right after it turns the hit into a switch
				// to the other map.
				if (touchedMapSwitcherPosition == null) {
					destSection = ii.steps.get(1);
					if (isTouchOnSection(destSection, touch)) {
						if (touchedInstructionIndex > 0 && touchedInstructionIndex < itinerary.getInstructions().size() - 1) {
							ISLog.d("RALNONO_API_ITINERARY_GFX", "getting next instruction");
							ISItineraryInstruction nextII = this.itinerary.getInstruction(touchedInstructionIndex + 1);
							if (isMapChangeInstruction(nextII)) {
								destSection = nextII.steps.get(1);
								touchedMapSwitcherPosition = new ISPosition(destSection.mapID, destSection.x, destSection.y);
							}
						}

						result = ISETouchObjectResult.RESULT_CONSUME;
						touchedSection = destSection;
					}
				}

				// When no waypoint was hit, a touch on the start of a following map-change
				// instruction still becomes a map switch, and any touch on the route is consumed
				// so that onTouchUp can report an instruction click.
				if (touchedSection == null) {
					if (touchedInstructionIndex + 1 < itinerary.getInstructions().size()) {
						ISLog.d("RALNONO_API_ITINERARY_GFX", "getting next instruction");
						ISItineraryInstruction nextII = this.itinerary.getInstruction(touchedInstructionIndex + 1);
						if (isMapChangeInstruction(nextII)) {
							if (isTouchOnSection(nextII.steps.get(0), touch)) {
								destSection = nextII.steps.get(1);
								touchedMapSwitcherPosition = new ISPosition(destSection.mapID, destSection.x, destSection.y);
							}
						}
					}

					result = ISETouchObjectResult.RESULT_CONSUME;
				}

				// Starts the gesture that onTouchMove and onTouchUp follow, using the scaled
				// screen position as the drift reference.
				this.touchActive = true;
				this.touchDownPoint.set(touch.getPosition().x, touch.getPosition().y);
			}
		}

		return result;
	}

	@Override
	public ISETouchObjectResult onTouchPointerDown(ISTouch touch) {
		return ISETouchObjectResult.RESULT_NOTHING;
	}

	/**
	 * Keeps consuming the gesture while the finger stays within CLICKABLE_ZONE_SIZE of the down
	 * point on both axes; drift past that or a second finger cancels it and clears the recorded
	 * hit.
	 */
	@Override
	public ISETouchObjectResult onTouchMove(ISTouch touch) {
		ISETouchObjectResult result = ISETouchObjectResult.RESULT_NOTHING;
		if (this.touchActive) {
			if (touch.isMultiTouch()) {
				this.touchActive = false;
				this.touchedSection = null;
				this.touchedMapSwitcherPosition = null;
				this.touchedInstructionIndex = -1;
			} else {
				Point pos = touch.getPosition();
				int xDiff = Math.abs(pos.x - this.touchDownPoint.x);
				int yDiff = Math.abs(pos.y - this.touchDownPoint.y);

				if (xDiff <= CommonConstants.CLICKABLE_ZONE_SIZE && yDiff <= CommonConstants.CLICKABLE_ZONE_SIZE) {
					result = ISETouchObjectResult.RESULT_CONSUME;
				} else {
					this.touchActive = false;
					this.touchedSection = null;
					this.touchedMapSwitcherPosition = null;
					this.touchedInstructionIndex = -1;
					result = ISETouchObjectResult.RESULT_NOTHING;
				}
			}
		}

		return result;
	}

	@Override
	public ISETouchObjectResult onTouchPointerUp(ISTouch touch) {
		return ISETouchObjectResult.RESULT_NOTHING;
	}

	/**
	 * Reports one callback, in this priority: map switch, then waypoint, then instruction. Each
	 * runnable reads and clears the touch fields when it runs, not when it is posted.
	 */
	@Override
	public ISETouchObjectResult onTouchUp(ISTouch touch) {
		ISETouchObjectResult result = ISETouchObjectResult.RESULT_NOTHING;
		if (this.touchActive) {
			if (this.listener != null) {
				if (touchedMapSwitcherPosition != null) {
					Ralnono.post(new Runnable() {
						@Override
						public void run() {
							listener.onMapSwitcherClicked(touchedMapSwitcherPosition);
							touchedMapSwitcherPosition = null;
							touchedSection = null;
						}
					});
				} else if (this.touchedSection != null) {
					Ralnono.post(new Runnable() {
						@Override
						public void run() {
							listener.onWaypointClicked(itinerary, touchedInstructionIndex, touchedSection);
							touchedSection = null;
							touchedInstructionIndex = -1;
						}
					});
				} else {
					// Set right away, not in the runnable, so the next render2D already draws the
					// clicked instruction in the selected colour.
					selectedInstructionIndex = touchedInstructionIndex;
					Ralnono.post(new Runnable() {
						@Override
						public void run() {
							listener.onInstructionClicked(itinerary, touchedInstructionIndex);
							touchedInstructionIndex = -1;
						}
					});
				}
			}

			// A completed gesture returns this result even when no listener is set.
			result = ISETouchObjectResult.RESULT_NOTIFY_CONSUME;
		}

		// Cleared in every case, so a stray up event without a down starts no gesture.
		this.touchActive = false;
		return result;
	}
}
