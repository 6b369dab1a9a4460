package com.ralnono.tester.measures.drawing;

import android.content.res.Resources;
import android.util.Pair;

import com.ralnono.lbs.map.render.ISGenericRenderer;
import com.ralnono.lbs.map.render.ISIRTO;
import com.ralnono.tester.measures.entity.MeasureTest;

import java.util.List;

/**
 * Dedicated renderer to display measure test paths
 */
public class MeasuresRenderer extends ISGenericRenderer {

	// the currently selected path
	private TestPathOverlay currentPath = null;

	public MeasuresRenderer()
	{
		super(TestPathOverlay.class);
	}

	public TestPathOverlay getCurrentPath()
	{
		return currentPath;
	}

	/**
	 * The selected path is highlighted, with its move buttons shown; null clears the selection.
	 */
	public void setCurrentPath(TestPathOverlay path)
	{
		if (currentPath != path)
		{
			if (currentPath != null) currentPath.setHighlighted(false);
			if (path != null) path.setHighlighted(true);
			currentPath = path;
		}
	}

	/**
	 * Replaces the displayed paths with one path per test.
	 */
	public void setTests(Resources res, List<MeasureTest> tests)
	{
		currentPath = null;
		clear();
		boolean locked = false;
		try
		{
			mRTOLock.acquire();
			locked = true;
			for (MeasureTest test : tests)
			{
				TestPathOverlay rto = new TestPathOverlay(test);
				rto.setResources(res);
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

	@Override
	protected boolean addRTOInZone(int aZoneID, ISIRTO object, boolean aIgnoreSema)
	{
		if (mCurrentMap != null && object instanceof TestPathOverlay)
			((TestPathOverlay) object).setMapFilter(mCurrentMap.getId());
		return super.addRTOInZone(aZoneID, object, aIgnoreSema);
	}

	/**
	 * Transition paths are shown on every map, each with the points of the current map.
	 */
	@Override
	protected void onMapChanged()
	{
		for (int i = 0; i < mRTOs.size(); i++)
		{
			for (Pair<ISIRTO, Integer> pair : mRTOs.valueAt(i))
			{
				((TestPathOverlay) pair.first).setMapFilter(mCurrentMap.getId());
			}
		}
	}
}
