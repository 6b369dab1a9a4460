package com.ralnono.tester.fingerprint.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Pair;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.map.entities.ISZone;
import com.ralnono.lbs.map.render.ISGenericRenderer;
import com.ralnono.lbs.map.render.ISIRTO;
import com.ralnono.lbs.map.render.ISTouch;
import com.ralnono.tester.fingerprint.entities.FgpScanSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Dedicated renderer to display fingerprinting paths
 */
public class FingerprintRenderer extends ISGenericRenderer {
	
	// the context used to retrieve resources
	private Context context;
	// the list of paths loaded
	private List<FingerprintPathRto> paths;
	
	// the currently selected path
	private static FingerprintPathRto selectedPath = null;
	/**
	 * The selection is static, so it is shared by every FingerprintRenderer instance.
	 */
	public FingerprintPathRto getSelectedPath() 
	{
		return selectedPath;
	}
	
	/**
	 * Does nothing if the path is already selected. Otherwise it unselects the previous path
	 * before selecting the new one, so at most one path has its positions shown as selected.
	 * Passing null clears the selection.
	 */
	public void setSelectedPath(FingerprintPathRto path) 
	{
		if (selectedPath != path)
		{
			if (selectedPath != null) selectedPath.setSelected(false);
			if (path != null) path.setSelected(true);
			selectedPath = path;
		}
	}
	
	/**
	 * Constructor
	 * @param context the current Android runtime
	 */
	public FingerprintRenderer(Context context) 
	{
		super(FingerprintPathRto.class);
		this.context = context;
		paths = new ArrayList<FingerprintPathRto>();
		setPriority(13);
	}
	
	/*
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#render2D(android.graphics.Canvas, double, android.graphics.Point, float)
	 */
	@Override
	public void render2D(Canvas aCanvas, double aRatio, Point aOffset, float aAngle)
	{
		if (mIsDisplayed && mCurrentMap != null)
		{
			if (selectedPath != null)
			{
				// While a path is selected, only that path is drawn, and only when its map matches
				// the current map. All other paths are hidden until the selection is cleared.
				if (selectedPath.getMapID() == mCurrentMap.getId())
					selectedPath.render2D(aCanvas, aRatio, aOffset, aAngle);
			}
			else
				super.render2D(aCanvas, aRatio, aOffset, aAngle);
		}
	}
	
	/**
	 * Load paths onto the map
	 * @param paths the list of paths to load
	 */
	public void loadPaths(Resources res, List<FgpScanSession> paths) 
	{
		// The selection is cleared before clear() so it cannot keep pointing at a path that is no
		// longer loaded.
		selectedPath = null;
		clear();
		boolean locked = false;
		try 
		{
			mRTOLock.acquire();
			locked = true;
			for (FgpScanSession session : paths)
			{
				FingerprintPathRto rto = new FingerprintPathRto(session);
				rto.setResources(res);
				this.paths.add(rto);
				// Zone -1 attaches the path to no zone. onTouchDown then hit-tests it by map id.
				addRTOInZone(-1, rto, true);
			}
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (locked) mRTOLock.release();
		}
	}
	
	/**
	 * Add a path to the map
	 * @param session the path to add
	 * @param select if true the new path will be selected
	 */
	public void addPath(FgpScanSession session, boolean select)
	{
		FingerprintPathRto rto = new FingerprintPathRto(session);
		rto.setResources(context.getResources());
		this.paths.add(rto);
		this.addRTO(rto);
		if (select) 
			setSelectedPath(rto);
	}
	
	/**
	 * Remove a path from the map
	 * @param session the path to remove
	 */
	public void removePath(FgpScanSession session)
	{
		for (FingerprintPathRto pathRto : paths)
		{
			if (pathRto.getRtoID() == session.getStartTime())
			{
				this.removeRTO(pathRto);
				paths.remove(pathRto);
				break;
			}
		}
	}
	
	/*
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#clear()
	 */
	@Override
	public void clear() 
	{
		// The local list is cleared together with the base renderer's objects so the two stay in
		// step.
		super.clear();
		paths.clear();
	}
	
	@Override
	public boolean onTouchDown(ISTouch aTouch) 
	{
		boolean over = false;
		if (mIsTouchable && mCurrentMap != null)
		{
			mHasMoved = false;

			try 
			{
				mRTOLock.acquire();
				if (selectedPath != null)
				{
					// A selected path takes every touch, and the loop below is skipped. The
					// finally block still releases the lock on this early return.
					return this.dispatchTouchDown(selectedPath, aTouch, null);
				}
				// Goes from the last group to the first, so groups added later are offered the
				// touch first.
				loop:
				for (int j = mRTOs.size() - 1; j >= 0; j--)
				{
					for (Pair<ISIRTO, Integer> pair : mRTOs.valueAt(j))
					{
						ISIRTO rto = pair.first;
						int zoneId = pair.second;
						// -1: not attached to a zone
						if (zoneId == -1)
						{
							// -999: displayed on all maps
							if (rto.getMapID() == mCurrentMap.getId() || rto.getMapID() == -999)
								over = this.dispatchTouchDown(rto, aTouch, null);
						}
						else
						{
							ISZone zone = Ralnono.getCurrentSite().getZone(zoneId);
							if (zone != null && zone.getCenter().getMapID() == mCurrentMap.getId())
								over = this.dispatchTouchDown(rto, aTouch, zone);
						}
						if (over)
							break loop;
					}
		        }
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			} 
			finally 
			{
				mRTOLock.release();
			}
		}

		return over;
	}
}
