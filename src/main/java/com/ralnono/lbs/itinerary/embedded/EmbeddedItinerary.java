/*
 * Wraps a native itinerary engine. loadGraph initialises the engine from the current site's data
 * directory and feeds it the vertices and edges parsed from a protobuf graph file; routes are then
 * computed, read back and followed through position updates. A one-permit semaphore serialises
 * loadGraph, getItinerary and computeShortestPath, while the other methods call the native side
 * directly. getItinerary and computeShortestPath divide the native distances and times by 1000
 * before use.
 */
package com.ralnono.lbs.itinerary.embedded;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.itinerary.ISItineraryProvider;
import com.ralnono.lbs.itinerary.entities.ISItinerary;
import com.ralnono.lbs.location.ISLocationConstants;
import com.ralnono.lbs.protobuf.model.itinerary.ProtoEdge;
import com.ralnono.lbs.protobuf.model.itinerary.ProtoGraph;
import com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost;
import com.ralnono.lbs.protobuf.model.itinerary.ProtoVertex;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class EmbeddedItinerary  {

	/**
	 * Set only by loadGraph, to whether its last load attempt succeeded; a call that finds the
	 * same PMR mode already loaded leaves it true.
	 */
	private boolean initialized = false;
	
	/**
	 * One permit, so at most one thread at a time runs the guarded native sequences in loadGraph,
	 * getItinerary and computeShortestPath.
	 */
	private Semaphore semaphore = new Semaphore(1);
	
	public EmbeddedItinerary() {
		
	}

	/*
	 * Is the native library initialized ?
	 */
	public boolean isInitialized () {
		return initialized;
	}
	
	/*
	 * Is PMR mode activated in the native library ?
	 */
	public boolean isPmrActivated () {
		return EmbeddedItineraryJNI.isPMRActivated();
	}
	
	/*
	 * Init routines and load graph from file
	 * aPmr Set PMR models
	 * 
	 */
	public boolean loadGraph (boolean aPmr) {
		boolean result = false;
		// Tracks whether the permit was taken, so the finally block releases only a permit this
		// call owns; an interrupted acquire leaves it false.
		boolean acquired = false;
		try {
			semaphore.acquire();
			acquired = true;
			// A reload is needed when nothing is loaded yet or the requested PMR mode differs from
			// the engine's, e.g. loaded with false and now asked for true.
			boolean graphLoaded = (initialized && (aPmr == isPmrActivated()));
			if (!graphLoaded) {
				Ralnono.getInstance();
				// Itinerary data sits in a subdirectory of the current site's read-only data path,
				// named by the ITINERARY package type; graph.bin is read from there.
				String dataPath = Ralnono.getCurrentSite().getRODataPath() + "/"	+ ISEPackageType.ITINERARY.getDirName();
				int status = EmbeddedItineraryJNI.init(dataPath, ISLocationConstants.DEBUG_MODE, Ralnono.getCurrentSite().getLanguage(), aPmr);
				// Only a positive status counts as success; otherwise result stays false and
				// initialized is cleared below, even if a graph was loaded before.
				if (status > 0) {
					File graphFile = new File(dataPath + "/graph.bin");
					InputStream input = null;
					try {
						input = new BufferedInputStream (new FileInputStream(graphFile));
						ProtoGraph.Graph myGraph = ProtoGraph.Graph.parseFrom(input);

						// All vertices are sent before any edge, and each edge names its ends by
						// vertex id; the map id arrives as a string and is parsed to int.
						List<ProtoVertex.Vertex> myVertices = myGraph.getVerticesList();

						for (ProtoVertex.Vertex t : myVertices) {
							EmbeddedItineraryJNI.addVertex( t.getId(), Integer.parseInt(t.getPosition().getMapId()), t.getPosition().getX(), t.getPosition().getY(), t.getPosition().getZ());
						}
						
						List<ProtoEdge.Edge> myEdges = myGraph.getEdgesList();
						for (ProtoEdge.Edge e : myEdges) {
							ProtoItiCost.ItiCost ic = e.getCost();
							int l = ic.getLength();
							int t = ic.getTime();
							// Edge has no reversible field, so every edge goes to the engine as reversible (1),
							// and its one photo stands for the four resampled pictures.
							EmbeddedItineraryJNI.addEdge(e.getId(), e.getSourceId(), e.getTargetId(), e.getName(), l, t, 1, e.getRoadType(), e.getPhoto(), e.getPhoto(), e.getPhoto(), e.getPhoto(), e.getExtra1(), e.getExtra2(), e.getIsLinkable());
						}
						// Reached only after every vertex and edge has been passed to the engine.
						result = true;
					} catch (FileNotFoundException e) {
						ISLog.d("iti", "Unable open embedded itinerary graph :", e);
					} catch (IOException e) {
						ISLog.d("iti", "Unable parse embedded itinerary graph :", e);
					} finally {
						// input is still null when opening the file failed, leaving nothing to
						// close.
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
								ISLog.d("iti", "Unable close embedded itinerary graph :", e);
							}
						}
					}
				}
				// A failed reload marks the engine uninitialized, so the next call tries again.
				initialized = result;
			}
		} catch (InterruptedException e) {
			ISLog.d("iti", "INTERRUPTED", e);
		} finally {
			if (acquired) {
				semaphore.release();
			}
		}
		// When interrupted, returns the previous state unchanged.
		return initialized;
	}
	
	/*
	 * Get current itinerary
	 */
	public ISItinerary getItinerary () {
		ISItinerary result = null;
		boolean acquired = false;
		try {
			semaphore.acquire();
			acquired = true;
			// Totals are 0 and departure and destination null; only the instructions and the
			// remaining values come from the engine.
			result = new ISItinerary(EmbeddedItineraryJNI.getItinerary().getInstructions(), 0, 0, null, null);
			double distance = EmbeddedItineraryJNI.getRemainingDistance();
			double time = EmbeddedItineraryJNI.getRemainingTime();
			// Floating division keeps the fraction, e.g. 2500 becomes 2.5.
			result.setRemainingDistance (distance / 1000.0);
			result.setRemainingTime (time / 1000.0);
		} catch (InterruptedException e) {
			ISLog.d("iti", "EmbeddedItinerary.getItinerary interrupted", e);
		} finally {
			if (acquired) {
				semaphore.release();
			}
		}
		return result;
	}
	
	/**
	 * Computes the shortest itinerary between one of the start positions and one of the destination positions.
	 * 
	 * @param aStart
	 *            the candidate start positions
	 * @param aDestination
	 *            the candidate destination positions
	 * @return the computed itinerary, or null if none was found
	 */
	public ISItinerary computeShortestPath(List<ISPosition> aStart, List<ISPosition> aDestination) {
		ISItinerary result = null;
		boolean acquired = false;
		try {
			semaphore.acquire();
			acquired = true;
			// Positions are flattened into parallel arrays of map id, x and y, index for index,
			// for the native call.
			int[] start_MapId = new int[aStart.size()];
			double[] start_x = new double[aStart.size()];
			double[] start_y = new double[aStart.size()];

			for (int i = 0; i < aStart.size(); i++) {
				start_MapId[i] = aStart.get(i).getMapID();
				start_x[i] = aStart.get(i).getX();
				start_y[i] = aStart.get(i).getY();
			}

			int[] destination_MapId = new int[aDestination.size()];
			double[] destination_x = new double[aDestination.size()];
			double[] destination_y = new double[aDestination.size()];

			for (int i = 0; i < aDestination.size(); i++) {
				destination_MapId[i] = aDestination.get(i).getMapID();
				destination_x[i] = aDestination.get(i).getX();
				destination_y[i] = aDestination.get(i).getY();
			}

			int[] startDestinationId = EmbeddedItineraryJNI.computeShortestPathMultiPoints(aStart.size(), start_MapId, start_x, start_y,
					aDestination.size(), destination_MapId, destination_x, destination_y);
			// null means no path was found, and the method then returns null.
			if (startDestinationId != null) {
				ISItinerary iti = EmbeddedItineraryJNI.getItinerary();
				// The cast applies before the division, so the value is truncated and then
				// integer-divided: 2500.7 becomes 2500, then 2.
				int time = (int) EmbeddedItineraryJNI.getRemainingTime() / 1000;
				int distance = (int) EmbeddedItineraryJNI.getRemainingDistance() / 1000;

				// The two returned values index into aStart and aDestination, picking the
				// candidate start and destination the route uses.
				result = new ISItinerary(iti.getInstructions(), time, distance, aStart.get(startDestinationId[0]), aDestination.get(startDestinationId[1]));
			}
		} catch (InterruptedException e) {
			ISLog.d("iti", "EmbeddedItinerary.getItinerary interrupted", e);
		} finally {
			if (acquired) {
				semaphore.release();
			}
		}
		return result;
	}
	
	/**
	 * Not guarded by the semaphore. Positions are flattened as in computeShortestPath, the mode's
	 * value goes as the cost unit and withPrecedence as keepOrder, and the native result is
	 * returned as is.
	 */
	public Object optimizeRoute(ArrayList<ISPosition> aPoints, ISItineraryProvider.ISEOptimizationMode aMode, boolean withPrecedence, boolean aReturnOrigin) {
		int[] point_MapId = new int[aPoints.size()];
		double[] point_x = new double[aPoints.size()];
		double[] point_y = new double[aPoints.size()];

		for (int i = 0; i < aPoints.size(); i++) {
			point_MapId[i] = aPoints.get(i).getMapID();
			point_x[i] = aPoints.get(i).getX();
			point_y[i] = aPoints.get(i).getY();
			ISLog.d("debug",  ""+point_MapId[i]+" , "+point_x[i]+" , "+point_y[i]);
		}

		return EmbeddedItineraryJNI.optimizeRoute(aPoints.size(), point_MapId, point_x, point_y, aMode.getValue(), withPrecedence, aReturnOrigin);
	}
	
	public Pair<Float, Boolean> updateCurrentLocation (ISPosition aCurrentLocation) {
		// Read before the position is set, so it can be compared with the first-step id
		// afterwards.
		String firstStepPreviousID = EmbeddedItineraryJNI.getFirstStepID();
		// The native double result is narrowed to float.
		float remaining = (float) EmbeddedItineraryJNI.setCurrentLocation(aCurrentLocation.getMapID(), aCurrentLocation.getCoord().x, aCurrentLocation.getCoord().y);
		// True when the engine's first-step id differs from the one read before the update.
		boolean isInstructionChanged = ! firstStepPreviousID.equals(EmbeddedItineraryJNI.getFirstStepID());
		return new Pair<Float, Boolean>(Float.valueOf(remaining), isInstructionChanged);
	}
	
	public PointF getInstructionIndexForPosition(int aMapID, double aX, double aY) {
		return EmbeddedItineraryJNI.getInstructionIndexForPosition(aMapID, aX, aY);
	}
	
	public RectF getBoundingRect(int aMapID) {
		return EmbeddedItineraryJNI.getBoundingRect(aMapID);		
	}
	
	public int getLastError() {
		return EmbeddedItineraryJNI.getLastError();
	}
}
