/*
 * Process-wide session state: a session id, where -1 means not initialized, and whether a first
 * location was received. The location service checks isInitialized before starting sensors and
 * reads hasFirstLoc to pace scans. reinitialize clears both.
 */
package com.ralnono.lbs.location;

import android.util.Pair;

import java.util.LinkedList;
import java.util.List;

public class LbsInitData
{
	private static LbsInitData instance = null;

	private int sessionId;
	private boolean firstLoc;

	private LbsInitData()
	{
		sessionId = -1;
		firstLoc = false;
	}

	public static LbsInitData getInstance()
	{
		if (instance == null)
		{
			instance = new LbsInitData();
		}

		return instance;
	}

	/**
	 * Returns a stub list of known access point filters.
	 */
	public static List<Pair<Integer, Integer>> stubKnownAPsFiltering()
	{
		List<Pair<Integer, Integer>> knownAPs = new LinkedList<Pair<Integer, Integer>>();
		knownAPs.add(new Pair<Integer, Integer>(1, 40));

		return knownAPs;
	}

	/**
	 * -1 is the unset id, set by the constructor and reinitialize.
	 */
	public boolean isInitialized()
	{
		return (sessionId != -1);
	}

	/**
	 * Used to reset session datas.
	 */
	public void reinitialize()
	{
		sessionId = -1;
		firstLoc = false;
	}

	public boolean hasFirstLoc()
	{
		return firstLoc;
	}

	public void setFirstLoc(boolean aHasFirstLoc)
	{
		firstLoc = aHasFirstLoc;
	}

	public int getSessionID()
	{
		return sessionId;
	}

	public void setSessionID(int aSessionID)
	{
		this.sessionId = aSessionID;
	}
}
