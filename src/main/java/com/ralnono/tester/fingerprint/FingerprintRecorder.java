package com.ralnono.tester.fingerprint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.map.ISMapView;
import com.ralnono.tester.R;
import com.ralnono.tester.fingerprint.database.FingerprintDBHelper;
import com.ralnono.tester.fingerprint.entities.ApReading;
import com.ralnono.tester.fingerprint.entities.EFgpEvent;
import com.ralnono.tester.fingerprint.entities.EFgpState;
import com.ralnono.tester.fingerprint.entities.EFgpType;
import com.ralnono.tester.fingerprint.entities.FgpScanPoint;
import com.ralnono.tester.fingerprint.entities.FgpScanSession;
import com.ralnono.tester.fingerprint.entities.FingerprintZone;
import com.ralnono.tester.fingerprint.overlay.FingerprintPathRto;
import com.ralnono.tester.fingerprint.overlay.FingerprintPositionRto;
import com.ralnono.tester.fingerprint.overlay.FingerprintRenderer;
import com.ralnono.tester.fingerprint.scan.ScanManager;
import com.ralnono.tester.fingerprint.scan.ScanResultListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manager of the Fingerprint mode
 * Save the position in the path when a scan is performed
 * Save the rssi values in the DB
 * Manage the state of the scan
 */
public class FingerprintRecorder implements ScanResultListener
{
	private Context context;
	private ISMapView mapView;

	private FingerprintRenderer renderer;
	private List<FgpScanSession> paths;
	private ScanManager scanManager;
	private FgpScanSession currentPath;

	private ScanResultListener listener;


	/**
	 * FingerprintRecorder constructor
	 * @param context App context
	 * @param mapView The ISMapView
	 */
	public FingerprintRecorder(Context context, ISMapView mapView)
	{
		this.context = context;
		this.mapView = mapView;

		this.renderer = new FingerprintRenderer(this.context);
		this.mapView.addRenderer(renderer);

		this.paths = new ArrayList<FgpScanSession>();
		
		this.scanManager = new ScanManager(context, this);
	}

	/**
	 * Set the listener send the ScanResult to a third party
	 * @param listener Listener to send the result to
	 */
	public void setListener(ScanResultListener listener)
	{
		this.listener = listener;
	}
	
	
	public FingerprintRenderer getRenderer()
	{
		return renderer;
	}

	/**
	 * Remove all paths from the map
	 */
	public void clearPaths()
	{
		renderer.clear();
	}

	/**
	 * Remove the Renderer of the map
	 */
	public void detachRenderer()
	{
		if (mapView != null)
		{
			mapView.removeRenderer(renderer.getRTOClass());
		}
	}

	/**
	 * Get the selected path
	 * @return the selected path, or null if none is selected
	 */
	public FgpScanSession getLastPath()
	{
		return renderer.getSelectedPath() != null ? renderer.getSelectedPath().getPath() : null;
	}

	/**
	 * Check if we are measuring Rssi values
	 * @return true if we are measuring Rssi values
	 */
	public boolean isMeasuring()
	{
		// Only states other than IDLE, READY and UNKNOWN (for example RUNNING or PAUSED) count as
		// measuring. With no current path the result is false.
		return currentPath != null && currentPath.getState() != EFgpState.IDLE && currentPath.getState() != EFgpState.READY && currentPath.getState() != EFgpState.UNKNOWN;
	}

	/**
	 * Load all the paths of the current map
	 * @param type Type of the paths (static or dynamic)
	 * @param mapId Id of the current map
	 */
	public void loadPaths(EFgpType type, int mapId)
	{
		// Any other type leaves paths as it was, and the renderer reloads that same list.
		if (type == EFgpType.STATIC)
		{
			paths = FingerprintDBHelper.getInstance().getSinglePathsForMap(mapId);
		}
		else if (type == EFgpType.DYNAMIC)
		{
			paths = FingerprintDBHelper.getInstance().getMultiPathsForMap(mapId);
		}
		renderer.loadPaths(context.getResources(), paths);
	}

	public void finishPath(FgpScanSession path)
	{
		// Deletes the logged readings and events from the DB and empties the in-memory scans. The
		// session itself is not deleted.
		FingerprintDBHelper.getInstance().deleteRssiOfPathLogged(path);
		FingerprintDBHelper.getInstance().deleteEventsOfPath(path);
		path.clearAllScans();
		path.setActive(false);
	}

	/**
	 * Create a new path
	 * @param type Type of the path (static or dynamic)
	 * @return Return true if the path is well created
	 */
	public boolean createPath(EFgpType type, List<FgpScanPoint> scans, boolean saveInDB)
	{
		boolean result = false;
		FgpScanSession newPath = new FgpScanSession(type);
		// A null or empty list creates a session with no scans. Otherwise setReliability takes the
		// map id of the first scan.
		if (scans != null && !scans.isEmpty())
		{
			newPath.setReliability(scans.get(0).getMapId());
			for (int i = 0; i < scans.size(); i++)
			{
				newPath.addScan(scans.get(i));
			}
		}

		// The session goes into the list and the renderer only after the DB insert succeeds. On
		// failure nothing changes and false is returned.
		if (FingerprintDBHelper.getInstance().insertPath(newPath))
		{
			if (paths != null)
			{
				paths.add(newPath);
			}
			renderer.addPath(newPath, saveInDB);
			result = true;
		}
		return result;
	}

	/**
	 * Create a new scan
	 * @return Return true if the scan is well created
	 */
	public boolean savePosition()
	{
		boolean result = false;

		// Get current position
		ISPosition screenCenter = mapView.getScreenCenter();
		int mapId = screenCenter.getMapID();
		float scale = Ralnono.getCurrentSite().getMap(mapId).getScale();
		float angle = Ralnono.getCurrentSite().getMap(mapId).getAzimuth();

		// Save position in database
		FingerprintPathRto currentPathRto = renderer.getSelectedPath();
		// Screen coordinates are divided by the map scale, so x = 500 at scale 2 is stored as 250.
		FgpScanPoint newScan = new FgpScanPoint(mapId, scale, angle, (float) screenCenter.getX()/scale, (float) screenCenter.getY()/scale);
		// A path must be selected, or this line throws.
		newScan.setTimestamp(currentPathRto.getRtoID());
		// setFloor receives the number of scans already in the path, so the first scan gets 0, the
		// second 1.
		newScan.setFloor(currentPathRto.getPath().getScans().size());

		// The in-memory path and the overlay are only updated once the DB insert succeeds.
		if (FingerprintDBHelper.getInstance().insertPosition(newScan))
		{
			currentPathRto.getPath().addScan(newScan);
			currentPathRto.addPosition(new FingerprintPositionRto(currentPathRto, newScan, newScan.getSigmaX()), context.getResources());
			result = true;
		}
		return result;
	}

	/**
	 * Delete a path
	 * @param path Path to delete
	 * @return True if the path has been deleted
	 */
	public boolean deletePath(FgpScanSession path)
	{
		boolean result = false;
		if (FingerprintDBHelper.getInstance().deletePath(path))
		{
			result = true;

			if (paths != null)
			{
				paths.remove(path);
			}

			renderer.removePath(path);
		}
		return result;
	}

	/**
	 * Delete all paths by mapId
	 * @param mapId Id of the current map
	 * @return True if all paths have been deleted
	 */
	public boolean deletePathById(int mapId)
	{
		boolean result = false;
		if (FingerprintDBHelper.getInstance().deleteMapData(mapId))
		{
			renderer.clear();
			paths.clear();

			result = true;
		}
		return result;
	}

	/**
	 * Reset the finished flag of all paths of a map
	 * @param mapId Id of the current map
	 */
	public boolean clearFinishedFlags(int mapId)
	{
		boolean result = FingerprintDBHelper.getInstance().resetMapPaths(mapId);
		if (result)
		{
			for (FgpScanSession path : paths)
			{
				path.setActive(false);
			}
		}
		return result;
	}


	/**
	 * Start the Rssi measures
	 */
	public void startMeasure()
	{
		// currentPath is set before the scanner starts, so the first result callback already finds
		// it. A path must be selected.
		currentPath = renderer.getSelectedPath().getPath();
		scanManager.start();
	}


	/**
	 * Start recording the rssi values
	 */
	public void startRecording()
	{
		// Requires startMeasure first. The START event is attached to the scan at the current
		// index.
		currentPath.runCurrentScan();
		FingerprintDBHelper.getInstance().insertEvent(currentPath.getScans().get(currentPath.getCurrentIndex()), EFgpEvent.START);

		renderer.getSelectedPath().hideArrows();
	}

	/**
	 * Pause recording the rssi values
	 */
	public void pauseRecording()
	{
		currentPath.pause();
		renderer.getSelectedPath().showArrows();
		FingerprintDBHelper.getInstance().insertEvent(currentPath.getScans().get(currentPath.getCurrentIndex()), EFgpEvent.PAUSE);

		scanManager.pause();
	}

	/**
	 * Resume recording the rssi values
	 */
	public void resumeRecording()
	{
		currentPath.resume();
		renderer.getSelectedPath().hideArrows();
		FingerprintDBHelper.getInstance().insertEvent(currentPath.getScans().get(currentPath.getCurrentIndex()), EFgpEvent.RESUME);

		scanManager.resume();
	}

	/**
	 * Stop the measures of Rssi values
	 */
	public void stopRecording()
	{
		// Scanning stops first, then the method decides whether the collected readings are kept or
		// discarded.
		if (currentPath != null)
		{
			scanManager.stop();

			if (currentPath.getState() != EFgpState.IDLE)
			{
				if (currentPath.getType() == EFgpType.STATIC)
				{
					// A static path keeps its readings only when the current scan holds exactly
					// the maximum number of measures. Fewer discards the partial readings and
					// every reading and event of the path.
					if(currentPath.findCurrentScan().getBeacons() != null &&
							currentPath.findCurrentScan().getBeacons().size() == FingerprintFragment.getMaxMeasures())
					{
						currentPath.setActive(true);
						// savePosition writes in the background and clears the scan's beacons
						// afterwards. The PAUSE and STOP events are written right after the save
						// is queued.
						savePosition(currentPath.getCurrentScan());
						FingerprintDBHelper.getInstance().insertEvent(currentPath.getScans().get(currentPath.getCurrentIndex()), EFgpEvent.PAUSE);
						FingerprintDBHelper.getInstance().insertEvent(currentPath.getScans().get(currentPath.getCurrentIndex()), EFgpEvent.STOP);
						FingerprintDBHelper.getInstance().updatePath(currentPath);
					}
					else
					{
						currentPath.findCurrentScan().clearBeacons();
						FingerprintDBHelper.getInstance().deleteRssiOfPath(currentPath);
						FingerprintDBHelper.getInstance().deleteEventsOfPath(currentPath);
					}
				}
				else
				{
					// A dynamic path is kept only if it is RUNNING and nearly finished. Otherwise
					// all its scans, readings and events are dropped.
					if (currentPath.getState() == EFgpState.RUNNING && currentPath.isNearlyFinished())
					{
						currentPath.setActive(true);
						FingerprintDBHelper.getInstance().insertEvent(currentPath.getScans().get(currentPath.getCurrentIndex()), EFgpEvent.PAUSE);
						// STOP is attached to the scan after the current one, so that index must
						// exist here.
						FingerprintDBHelper.getInstance().insertEvent(currentPath.getScans().get(currentPath.getCurrentIndex()+1), EFgpEvent.STOP);
						savePosition(currentPath.getCurrentScan());
						FingerprintDBHelper.getInstance().updatePath(currentPath);
					}
					else
					{
						currentPath.clearAllScans();
						FingerprintDBHelper.getInstance().deleteRssiOfPath(currentPath);
						FingerprintDBHelper.getInstance().deleteEventsOfPath(currentPath);
					}
				}
				renderer.getSelectedPath().showArrows();
				currentPath.stop();
			}
			
		}
		// Cleared in every case, so later scan callbacks are ignored and isMeasuring returns
		// false.
		currentPath = null;
	}

	/**
	 * Pass at next scan
	 */
	public void nextPosition()
	{
		// The current scan's readings and the NEXT event are recorded against the scan being left,
		// before the index advances.
		savePosition(currentPath.getScans().get(currentPath.getCurrentIndex()));
		FingerprintDBHelper.getInstance().insertEvent(currentPath.getScans().get(currentPath.getCurrentIndex()), EFgpEvent.NEXT);
		currentPath.nextScan();
	}


	/**
	 * Listener when the ScanManager returns a list of scan results
	 * @param results List of Access points results
	 * @param bluetoothResult Single access point result
	 * @param mean Mean of each values
	 * @param sigma Spread of each values
	 * @param mode Mode of the Scan
	 */
	@Override
	public void onScanResultsUpdated(LinkedList<ApReading> results, ApReading bluetoothResult, float mean, float sigma, ScanManager.EFgpScanMode mode)
	{
		if (currentPath != null)
		{
			switch (currentPath.getState())
			{
				// The first callback while IDLE only starts the path. Its results are not
				// recorded.
				case IDLE:
					// start the measures
					currentPath.start();
					break;
				case UNKNOWN:
				case READY:
					break;
				case RUNNING:
					if (results != null && !results.isEmpty())
					{
						// Readings are tagged "W" in WIFI mode and "B" in any other mode.
						FingerprintZone zone = new FingerprintZone(results, sigma, mean, mode == ScanManager.EFgpScanMode.WIFI ? "W" : "B");
						currentPath.findCurrentScan().addBeacon(zone);
					}

					// A static path stops itself when the measure count is reached. stopRecording
					// sets currentPath to null, so nothing below may read it.
					if (currentPath.getType() == EFgpType.STATIC && currentPath.getCurrentScan().getBeacons().size() == FingerprintFragment.getMaxMeasures())
					{
						stopRecording();
					}
					break;
				case PAUSED:
					break;
			}
			// The listener gets every callback while a path is current, whatever the state.
			if (listener != null)
			{
				listener.onScanResultsUpdated(results, bluetoothResult, mean, sigma, mode);
			}
		}
	}

	/**
	 * Save the scan position
	 * @param scan The scan to save
	 */
	private void savePosition(final FgpScanPoint scan)
	{
		// The insert runs on a background thread, so the caller returns before the readings are
		// written.
		ExecutorService service = Executors.newCachedThreadPool();
		service.execute(new Runnable() {
			@Override
			public void run() {

				if(scan != null) {
					boolean isInserted = FingerprintDBHelper.getInstance().insertRssiEntries(scan);
					// hasBeacons is true only if there were readings and the insert succeeded.
					// Beacons are cleared either way, so readings from a failed insert are not
					// kept in memory.
					scan.setHasBeacons(!scan.getBeacons().isEmpty() && isInserted);
					scan.clearBeacons();

					if (!isInserted) {
						// Toasts must be shown from the main thread
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, R.string.fgp_error_measure_save_failed, Toast.LENGTH_SHORT).show();
							}
						});
					}

				}

			}
		});
	}
}
