/*
 * Tracks which registered geofence areas a stream of locations falls in, and turns the time spent
 * in each one into enter, stay and leave notifications. Areas are added and removed from the
 * caller's thread in a concurrent map keyed by GUID, and are also pushed to an optional renderer.
 * Each location from setLocation is queued to a dedicated looper thread, converted to map
 * coordinates, tested against every area and run through a per-area state machine; settled
 * transitions are logged to analytics and posted to the listener. Configuration loads on that
 * thread from the site's geofencing data directory, on reset or when a location arrives while
 * uninitialized. A timeout message clears the active areas when locations stop arriving.
 */
package com.ralnono.lbs.geofence;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.analytics.ISAnalyticsManager;
import com.ralnono.lbs.analytics.entities.ISAnalyticsGenericEvent;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.geofence.render.GeofenceAreaRTO;
import com.ralnono.lbs.geofence.render.ISGeofenceAreaRenderer;
import com.ralnono.lbs.location.ISELocationModule;
import com.ralnono.lbs.location.ISILbsModule;
import com.ralnono.lbs.location.ISLocation;
import com.ralnono.lbs.location.pushloc.GetLocRequest;
import com.ralnono.lbs.location.pushloc.GetLocResponse;
import com.ralnono.lbs.map.entities.ISZone;
import com.ralnono.lbs.map.entities.ISZonePoi;
import com.ralnono.lbs.map.render.ISIRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Geofence provider
 */
public class ISGeofenceProvider implements ISILbsModule {

	public static final String GEOFENCING_THREAD_NAME = "ISGeogencingThread";

	/** Logger unique identifier */
	private static final String TAG = ISGeofenceProvider.class.getSimpleName();
    /**
     * Bundle key under which setLocation stores the ISLocation and the handler reads it back.
     */
    public static final String LOCATION_DATA_KEY = "InsLocation";

	/**
	 * Fallback delay in milliseconds for enter, stay and leave when no map or zone settings apply.
	 */
	private static int DEFAULT_TIME_MS = 3000;
    private static int DEFAULT_WIDTH = 2;


	/** Has provider been successfully initialized */
	private volatile boolean initialized;

	/**
	 * Looper of the geofencing HandlerThread and the handler bound to it; every message, and so
	 * every change to the active-area list, runs on that one thread.
	 */
	private Looper looper;
	private Handler handler;

	/**
	 * Every registered area keyed by GUID; adding an area whose GUID is already present replaces
	 * the old one. It is written from callers' threads and read on the handler thread, hence the
	 * concurrent map.
	 */
	private volatile ConcurrentHashMap<String, ISGeofenceArea> geofenceAreas = null;

	/**
	 * Loader from the latest loadData; it is assigned even when loading fails, which is why
	 * getZoneConfig also checks its geofence map for null.
	 */
	private volatile GeofenceConfigLoader data;
	// delay in ms without a new location before the active areas are cleared
	private volatile long updateIntervalMs;

	/**
	 * Coordinate mode from the loaded data, passed to each map's converter in toMapPosition.
	 */
	private volatile CoordinatesMode coordinatesMode;
	/**
	 * Per-map converters keyed by map ID; a location on a map without an entry is ignored.
	 */
	private volatile SparseArray<MapSettings> coordinateConverters;
    /**
     * Per-map settings from the geo-push file; null until that file loads, in which case defaults
     * are used.
     */
    private volatile SparseArray<GeofenceConfig> mapConfigs;


	/**
	 * clear() nulls this, and setLocation drops every location while it is null, so it must be set
	 * again after construction and after each clear.
	 */
	private ISIGeofenceListener listener;
	/**
	 * Created lazily by getRenderer; areas added while it is null are drawn later only if they are
	 * auto-start.
	 */
	private ISGeofenceAreaRenderer renderer;

	/**
	 * clear() must come after startThread because it posts to the handler; its RESET message
	 * triggers the first data load on the geofencing thread.
	 */
	public ISGeofenceProvider() {
		geofenceAreas = new ConcurrentHashMap<>();
        startThread();
        clear();
	}
	
	@Override
	public ISELocationModule getType() {
		return ISELocationModule.GEOFENCING;
	}

	public boolean isInitialized() {
		return initialized;
	}

	@Override
	public boolean addLbsModuleRequest(GetLocRequest aLocRequest) {
		return false;
	}

	@Override
	public void setLbsResponse(GetLocResponse aLocResponse) {
	}

	public void setListener(ISIGeofenceListener listener) {
		this.listener = listener;
	}

	/**
	 * Before initialization a location only requests a load and is itself dropped. Once
	 * initialized, each location cancels the pending timeout and is queued, and a new timeout is
	 * armed updateIntervalMs later, so active areas are cleared only after that long without a
	 * location. A null location queues nothing and arms a timeout only if none is pending.
	 */
	@Override
	public void setLocation(ISLocation aLocation) {
		if (listener == null) {
			return;
		}
		if (aLocation != null) {
			if (!initialized) {
                // Several INIT messages can queue while a load is pending; the handler skips
                // loading once initialized is true.
                handler.sendEmptyMessage(GeofenceMsg.INIT_TYPE);
			} else {
				// Cancelling here lets the check below arm a fresh timeout that starts now.
				handler.removeMessages(GeofenceMsg.TIMEOUT_TYPE);
				Message m = Message.obtain(handler, GeofenceMsg.LOCATION_TYPE);
				Bundle bundle = new Bundle();
				bundle.putParcelable(LOCATION_DATA_KEY, aLocation);
				m.setData(bundle);
				handler.sendMessage(m);
			}
		}
        if (initialized && !handler.hasMessages(GeofenceMsg.TIMEOUT_TYPE)) {
			handler.sendEmptyMessageDelayed(GeofenceMsg.TIMEOUT_TYPE, updateIntervalMs);
		}

	}

	/**
	 * Makes the provider uninitialized and drops the listener and all areas. On the handler thread
	 * the RESET then discards pending messages and active state and reloads the data, which
	 * re-registers auto-start areas and sets initialized again if loading succeeds.
	 */
	@Override
	public void clear() {
        initialized = false;
		listener = null;
        if (renderer != null) {
            renderer.clear();
        }
        geofenceAreas.clear();
        // Front of the queue so the reset runs before any location or timeout already queued,
        // which it then removes.
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(GeofenceMsg.RESET_TYPE));
	}

	/**
	 * Builds the renderer on the first call and seeds it only with auto-start areas; later
	 * additions are pushed to it when they are made.
	 */
	public ISIRenderer getRenderer(Resources aResources) {
		if (renderer == null) {
			renderer = new ISGeofenceAreaRenderer(aResources);
			
			// Fill renderer with current RTO list
			if (geofenceAreas != null) {
				for (String guid : geofenceAreas.keySet()) {
					if (geofenceAreas.get(guid).isAutoStart()) {
						GeofenceAreaRTO rto = new GeofenceAreaRTO(geofenceAreas.get(guid));
						renderer.addRTO(rto);
					}
				}
			}
		}
		return renderer;
	}

    /**
     * Defaults apply when the geofence data or map settings are missing. Otherwise the loaded
     * geofence with the zone's GUID supplies the flags and times, and the width comes from the
     * zone's push product width if positive, else from its map's settings. A zone with no loaded
     * geofence gets its map's settings unchanged.
     */
    private GeofenceConfig getZoneConfig(int zoneID) {
        ISZone zone = Ralnono.getCurrentSite().getZone(zoneID);
        GeofenceConfig zoneConfig = getMapConfig(zone.getMapId());
        if (data == null || data.getGeofences() == null || mapConfigs == null) {
            zoneConfig = new GeofenceConfig(true, DEFAULT_TIME_MS, true, DEFAULT_TIME_MS, true, DEFAULT_TIME_MS, DEFAULT_WIDTH);
        } else {
            ISGeofenceArea loadedZone = data.getGeofences().get(zone.getGuid());
            if (loadedZone != null) {
                // For example, a push product width of 0 with a map width of 3 gives 3.
                float width = zone.getPushProductWidth() > 0 ? zone.getPushProductWidth() : zoneConfig.getWidth();
                zoneConfig = new GeofenceConfig(loadedZone.isEnterEnabled(), loadedZone.getTimeToEnter(), loadedZone.isStayEnabled(), loadedZone.getTimeToStay(), loadedZone.isLeaveEnabled(), loadedZone.getTimeToLeave(), width);
            }
        }
        return zoneConfig;
    }

    /**
     * Returns the map's loaded settings, or a config enabling all three events with 3000 ms delays
     * and width 2 when nothing is loaded for that map.
     */
    private GeofenceConfig getMapConfig(int mapID) {
        GeofenceConfig conf = null;
        if (mapConfigs != null) {
            conf = mapConfigs.get(mapID);
            if (conf == null) {
                conf = new GeofenceConfig(true, DEFAULT_TIME_MS, true, DEFAULT_TIME_MS, true, DEFAULT_TIME_MS, DEFAULT_WIDTH);
            }

        } else {
            conf = new GeofenceConfig(true, DEFAULT_TIME_MS, true, DEFAULT_TIME_MS, true, DEFAULT_TIME_MS, DEFAULT_WIDTH);
        }
        return conf;
    }

	/**
	 * Zone-based overloads take their settings from getZoneConfig and all end in the full overload
	 * below.
	 */
	public ISGeofenceArea addGeofenceArea(int zoneID, String entered, String exited) {
        GeofenceConfig zoneConfig = getZoneConfig(zoneID);
		return addGeofenceArea(zoneID, null, entered, exited, zoneConfig.isEnterEnabled(), zoneConfig.getTimeToEnter(), zoneConfig.isStayEnabled(), zoneConfig.getTimeToStay(), zoneConfig.isLeaveEnabled(), zoneConfig.getTimeToLeave(), zoneConfig.getWidth());
	}

	public ISGeofenceArea addGeofenceArea(int zoneID, List<PointF> coords, String entered, String exited) {
        GeofenceConfig zoneConfig = getZoneConfig(zoneID);
		return addGeofenceArea(zoneID, coords, entered, exited, zoneConfig.isEnterEnabled(), zoneConfig.getTimeToEnter(), zoneConfig.isStayEnabled(), zoneConfig.getTimeToStay(), zoneConfig.isLeaveEnabled(), zoneConfig.getTimeToLeave(), zoneConfig.getWidth());
	}

    /**
     * The single timeToEnter value is used for the enter, stay and leave delays alike.
     */
    public ISGeofenceArea addGeofenceArea(int zoneID, List<PointF> coords, String entered, String exited, long timeToEnter) {
        GeofenceConfig zoneConfig = getZoneConfig(zoneID);
        return addGeofenceArea(zoneID, coords, entered, exited, zoneConfig.isEnterEnabled(), timeToEnter, zoneConfig.isStayEnabled(), timeToEnter, zoneConfig.isLeaveEnabled(), timeToEnter, zoneConfig.getWidth());
    }

	/**
	 * Stores the area under its GUID and adds it to the renderer if one exists. When the area
	 * yields no polygon, nothing is stored and null is returned.
	 */
	public ISGeofenceArea addGeofenceArea(int zoneID, List<PointF> coords, String entered, String exited, boolean enterEnabled, long timeToEnter, boolean stayEnabled, long timeToStay, boolean leaveEnabled, long timeToLeave, float width) {
        ISGeofenceArea area = new ISGeofenceArea(zoneID, coords, null, entered, exited, enterEnabled, timeToEnter, stayEnabled, timeToStay, leaveEnabled, timeToLeave, width);
        // no polygon could be built for this area
        if (area.getPolygon() == null) {
            return null;
        }
		geofenceAreas.put(area.getGUID(), area);

		// add to renderer
		if (renderer != null) {
			GeofenceAreaRTO rto = new GeofenceAreaRTO(area);
            renderer.addRTO(rto);
		}
        return area;
	}

    /**
     * POI-based overloads mirror the zone ones, taking their settings from the POI's zone and
     * passing the POI into the area.
     */
    public ISGeofenceArea addGeofenceArea(ISZonePoi zonePoi, String entered, String exited) {
        GeofenceConfig zoneConfig = getZoneConfig(zonePoi.getZoneId());
        return addGeofenceArea(zonePoi, null, entered, exited, zoneConfig.isEnterEnabled(), zoneConfig.getTimeToEnter(), zoneConfig.isStayEnabled(), zoneConfig.getTimeToStay(), zoneConfig.isLeaveEnabled(), zoneConfig.getTimeToLeave(), zoneConfig.getWidth());
    }

    public ISGeofenceArea addGeofenceArea(ISZonePoi zonePoi, List<PointF> coords, String entered, String exited) {
        GeofenceConfig zoneConfig = getZoneConfig(zonePoi.getZoneId());
        return addGeofenceArea(zonePoi, coords, entered, exited, zoneConfig.isEnterEnabled(), zoneConfig.getTimeToEnter(), zoneConfig.isStayEnabled(), zoneConfig.getTimeToStay(), zoneConfig.isLeaveEnabled(), zoneConfig.getTimeToLeave(), zoneConfig.getWidth());
    }

    public ISGeofenceArea addGeofenceArea(ISZonePoi zonePoi, List<PointF> coords, String entered, String exited, long timeToEnter) {
        GeofenceConfig zoneConfig = getZoneConfig(zonePoi.getZoneId());
        return addGeofenceArea(zonePoi, coords, entered, exited, zoneConfig.isEnterEnabled(), timeToEnter, zoneConfig.isStayEnabled(), timeToEnter, zoneConfig.isLeaveEnabled(), timeToEnter, zoneConfig.getWidth());
    }

    public ISGeofenceArea addGeofenceArea(ISZonePoi zonePoi, List<PointF> coords, String entered, String exited, boolean enterEnabled, long timeToEnter, boolean stayEnabled, long timeToStay, boolean leaveEnabled, long timeToLeave, float width) {
        ISGeofenceArea area = new ISGeofenceArea(zonePoi.getZoneId(), coords, zonePoi, entered, exited, enterEnabled, timeToEnter, stayEnabled, timeToStay, leaveEnabled, timeToLeave, width);
        // no polygon could be built for this area
        if (area.getPolygon() == null) {
            return null;
        }
        geofenceAreas.put(area.getGUID(), area);

        // add to renderer
        if (renderer != null) {
            GeofenceAreaRTO rto = new GeofenceAreaRTO(area);
            renderer.addRTO(rto);
        }
        return area;
	}

    /**
     * Position-based overloads use the settings of the center's map and, unless a size is given, a
     * size of four times that map's width: 8 with the default width of 2.
     */
    public ISGeofenceArea addGeofenceArea(String ids, ISPosition center, String entered, String exited) {
        GeofenceConfig mapConfig = getMapConfig(center.getMapID());
        float size = 4 * mapConfig.getWidth();
        return addGeofenceArea(ids, center, size, entered, exited, mapConfig.isEnterEnabled(), mapConfig.getTimeToEnter(), mapConfig.isStayEnabled(), mapConfig.getTimeToStay(), mapConfig.isLeaveEnabled(), mapConfig.getTimeToLeave());
    }

    public ISGeofenceArea addGeofenceArea(String id, ISPosition center, String entered, String exited, long timeToEnter) {
        GeofenceConfig mapConfig = getMapConfig(center.getMapID());
        float size = 4 * mapConfig.getWidth();
        return addGeofenceArea(id, center, size, entered, exited, mapConfig.isEnterEnabled(), timeToEnter, mapConfig.isStayEnabled(), timeToEnter, mapConfig.isLeaveEnabled(), timeToEnter);
    }

    public ISGeofenceArea addGeofenceArea(String ids, ISPosition center, String entered, String exited, boolean enterEnabled, long timeToEnter, boolean stayEnabled, long timeToStay, boolean leaveEnabled, long timeToLeave) {
        float size = 4 * getMapConfig(center.getMapID()).getWidth();
        return addGeofenceArea(ids, center, size, entered, exited, enterEnabled, timeToEnter, stayEnabled, timeToStay, leaveEnabled, timeToLeave);
    }

	public ISGeofenceArea addGeofenceArea(String guid, ISPosition center, float size, String entered, String exited) {
        GeofenceConfig mapConfig = getMapConfig(center.getMapID());
        return addGeofenceArea(guid, center, size, entered, exited, mapConfig.isEnterEnabled(), mapConfig.getTimeToEnter(), mapConfig.isStayEnabled(), mapConfig.getTimeToStay(), mapConfig.isLeaveEnabled(), mapConfig.getTimeToLeave());
	}

    public ISGeofenceArea addGeofenceArea(String guid, ISPosition center, float size, String entered, String exited, long timeToEnter) {
        GeofenceConfig mapConfig = getMapConfig(center.getMapID());
        return addGeofenceArea(guid, center, size, entered, exited, mapConfig.isEnterEnabled(), timeToEnter, mapConfig.isStayEnabled(), timeToEnter, mapConfig.isLeaveEnabled(), timeToEnter);
    }

	/**
	 * Unlike the zone and POI forms, this one needs an explicit non-empty GUID; without one,
	 * nothing is stored and null is returned.
	 */
	public ISGeofenceArea addGeofenceArea(String guid, ISPosition center, float size, String entered, String exited, boolean enterEnabled, long timeToEnter, boolean stayEnabled, long timeToStay, boolean leaveEnabled, long timeToLeave) {
		if (guid != null && !guid.isEmpty()) {
			ISGeofenceArea area = new ISGeofenceArea(guid, center, size, entered, exited, enterEnabled, timeToEnter, stayEnabled, timeToStay, leaveEnabled, timeToLeave);
            // no polygon could be built for this area
            if (area.getPolygon() == null) {
                return null;
            }
			geofenceAreas.put(area.getGUID(), area);

			// add to renderer
			if (renderer != null) {
				GeofenceAreaRTO rto = new GeofenceAreaRTO(area);
				renderer.addRTO(rto);
			}
            return area;
		} else {
			ISLog.d(TAG, "GUID must be set explicitly");
		}
		return null;
	}

	/**
	 * Removes the area from the registry and asks the renderer to drop its RTO even if no area had
	 * that GUID; a null GUID does nothing. An area already in the handler's active list stays
	 * there until its state machine drops it.
	 */
	public void removeGeofenceArea(String guid) {
		if (guid != null) {
			if (geofenceAreas.containsKey(guid)) {
				geofenceAreas.remove(guid);
			}
			if (renderer != null) {
				renderer.removeRTO(guid);
			}
		}
	}

    /**
     * Uses the zone ID written as a decimal string as the key, so zone 42 uses "42".
     */
    public void removeGeofenceArea(int zoneID) {
        removeGeofenceArea("" + zoneID);
    }

    /**
     * POI areas are looked up by buildPoiKey.
     */
    public void removeGeofenceArea(ISZonePoi poi) {
		if (poi != null) {
			removeGeofenceArea(buildPoiKey(poi));
		}
	}
    public void removeGeofenceArea(ISGeofenceArea geofencArea) {
		if (geofencArea != null) {
			removeGeofenceArea(geofencArea.getGUID());
		}
	}

	public boolean hasGeofenceArea(String guid) {
		return (guid != null && geofenceAreas.containsKey(guid));
	}

    public boolean hasGeofenceArea(int zoneID) {
        return hasGeofenceArea("" + zoneID);
    }

    public boolean hasGeofenceArea(ISZonePoi poi) {
		return (poi != null && hasGeofenceArea(buildPoiKey(poi)));
	}

	/**
	 * Must run before clear(), which posts to the handler it creates.
	 */
	private void startThread() {
		HandlerThread thread = new HandlerThread("ISLocationThread");
		thread.start();
		looper = thread.getLooper();
		handler = new GeofenceHandler(looper);
	}

	/**
	 * Message codes: load data, active-area timeout, new location, and reset followed by reload.
	 */
	private static final class GeofenceMsg {
		public static final int INIT_TYPE = 0;
		public static final int TIMEOUT_TYPE = 1;
		public static final int LOCATION_TYPE = 2;
		public static final int RESET_TYPE = 3;
	}

	/**
	 * Handles every geofencing message on the looper thread and owns the list of areas being
	 * tracked by the state machine. That list is touched only from handleMessage, so it needs no
	 * locking.
	 */
	private final class GeofenceHandler extends Handler {

		/**
		 * Areas that are somewhere between entering and leaving; collectTransitions removes those
		 * that reach UNKNOWN or LEFT.
		 */
		private ArrayList<ISGeofenceArea> activeAreas;

		public GeofenceHandler(Looper looper) {
			super(looper);
			activeAreas = new ArrayList<ISGeofenceArea>();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Skips the load if an earlier INIT or RESET has already succeeded.
			case GeofenceMsg.INIT_TYPE:
				if (!initialized) {
					loadData();
				}
				break;
			case GeofenceMsg.TIMEOUT_TYPE:
				handleClear();
				break;
			case GeofenceMsg.LOCATION_TYPE:
				ISLocation location = null;
				// peekData avoids creating an empty bundle for a message that carries none.
				if (msg.peekData() != null) {
					try {
						location = (ISLocation) msg.getData().get(LOCATION_DATA_KEY);
					} catch (ClassCastException e) {
						ISLog.d("ISError", "Geofencing: Could not retrieve location");
					}
				}
				if (location != null) {
					processLocation(location);
				}
				break;
			case GeofenceMsg.RESET_TYPE:
				// Discards pending messages and active areas, then reloads, which re-registers
				// auto-start areas.
				reset();
				loadData();
            default:
                break;
			}
		}

		/**
		 * On success this sets the coordinate mode, the timeout and the map converters, and
		 * registers and renders every auto-start geofence before marking the provider initialized.
		 * On failure initialized stays false, so the next location sends INIT again. The geo-push
		 * settings load separately and replace mapConfigs only on success.
		 */
		private void loadData() {
			data = new GeofenceConfigLoader();
            if (data.load(Ralnono.getCurrentSite().getRODataPath() + '/' + ISEPackageType.GEOFENCING.getDirName())) {
				coordinatesMode = data.getCoordinatesMode();
				updateIntervalMs = data.getTimeout();
				coordinateConverters = data.getMapSettings();

                for (Map.Entry<String, ISGeofenceArea> entry : data.getGeofences().entrySet()) {
                    if (entry.getValue().isAutoStart()) {
                        geofenceAreas.put(entry.getValue().getGUID(), entry.getValue());

                        // Fill renderer with current RTO list
                        if (renderer != null) {
                            GeofenceAreaRTO rto = new GeofenceAreaRTO(entry.getValue());
                            renderer.addRTO(rto);
                        }
                    }
                }
                initialized = true;
			}
            if (data.loadGeoPush(Ralnono.getCurrentSite().getRODataPath() + '/' + ISEPackageType.GEOFENCING.getDirName())) {
                mapConfigs = data.getGeoPushSettings();
            }
		}

		/**
		 * Runs when no location arrived within updateIntervalMs. Every active area is reset to
		 * UNKNOWN, the list is emptied and the listener is told, without any leave events being
		 * reported.
		 */
		private void handleClear() {
			if (activeAreas != null) {
				for (ISGeofenceArea area : activeAreas) {
					area.setEventType(GeofenceEventType.UNKNOWN);
				}
			}
			activeAreas.clear();
			notifyDataCleared();
		}

		/**
		 * Passing null removes every queued message of this handler, including pending timeouts
		 * and locations.
		 */
		private void reset() {
			removeCallbacksAndMessages(null);
			activeAreas.clear();
		}

		/**
		 * Finds the areas that contain the converted position and advances each already-active
		 * area as in or out. Newly contained areas start from a clean state, and any settled
		 * transitions are then reported.
		 */
		private void processLocation(ISLocation location) {
			MapSettings mapSettings = coordinateConverters.get(location.getMapID());

			if (mapSettings == null) {
				return;
			}

			ISPosition position = toMapPosition(mapSettings, location);

			HashMap<String, ISGeofenceArea> currentAreas = new HashMap<String, ISGeofenceArea>();

            // Every registered area is tested, so the work per location grows with the number of
            // areas.
            for (String key : geofenceAreas.keySet()) {
                ISGeofenceArea area = geofenceAreas.get(key);
                if (area.containsPosition(position)) {
                    currentAreas.put(area.getGUID(), area);
                }
			}

			// Active areas go first; matched ones are removed from currentAreas, so what remains
			// are only areas not yet tracked.
			for (ISGeofenceArea area : activeAreas) {
				final String guid = area.getGUID();
				if (currentAreas.get(guid) != null) {
					updateAreaState(area, true);
					currentAreas.remove(guid);
				} else {
					updateAreaState(area, false);
				}
			}

            // Resetting to UNKNOWN with time 0 makes this first update move the area to ENTERING,
            // stamped now.
            for (Map.Entry<String, ISGeofenceArea> entry : currentAreas.entrySet()) {
                entry.getValue().setEventType(GeofenceEventType.UNKNOWN);
                entry.getValue().setLastEventTime(0);
				updateAreaState(entry.getValue(), true);
				activeAreas.add(entry.getValue());
			}

            ArrayList<ISGeofenceArea> entered = new ArrayList<>(3);
            ArrayList<ISGeofenceArea> stayed = new ArrayList<>(3);
            ArrayList<ISGeofenceArea> left = new ArrayList<>(3);
            // The lists are new for each location, so they are handed to the listener and not
            // touched again here.
            if (collectTransitions(entered, stayed, left)) {
                notifyGeofenceUpdate(location, entered, stayed, left);
            }
		}


		/**
		 * Advances one area's state on the elapsed-realtime clock. Time only moves on when a
		 * location arrives, so a delay is checked at the first fix after it has passed. When a
		 * delay is passed, the inside flag is set to whether that event is enabled, which marks a
		 * pending notification for collectTransitions.
		 */
		private void updateAreaState(ISGeofenceArea geofencingArea, boolean isContained) {
			final long now = SystemClock.elapsedRealtime();
			if (isContained) {
				switch (geofencingArea.getEventType()) {
				case UNKNOWN:
					geofencingArea.setEventType(GeofenceEventType.ENTERING);
					geofencingArea.setLastEventTime(now);
					break;
				case ENTERING: {
					long timeSinceStart = now - geofencingArea.getLastEventTime();
					// Strictly greater: with timeToEnter 3000, fixes at 0, 2000 and 3500 ms give
					// ENTERING, still ENTERING, then ENTERED.
					if (timeSinceStart > geofencingArea.getTimeToEnter()) {
						geofencingArea.setEventType(GeofenceEventType.ENTERED);
						geofencingArea.setLastEventTime(now);
						geofencingArea.setInside(geofencingArea.isEnterEnabled());
					}
					break;
				}
				case ENTERED:
					// With stay disabled, the area stays ENTERED for as long as it remains inside.
					if (geofencingArea.isStayEnabled()) {
						long timeSinceEnter = now - geofencingArea.getLastEventTime();
						if (timeSinceEnter > geofencingArea.getTimeToStay()) {
							geofencingArea.setEventType(GeofenceEventType.STAY);
							geofencingArea.setLastEventTime(now);
							geofencingArea.setInside(geofencingArea.isStayEnabled());
						}
					}
					break;
				// Coming back during the leave delay returns straight to STAY, and no notification
				// is sent.
				case LEAVING:
					geofencingArea.setEventType(GeofenceEventType.STAY);
					geofencingArea.setLastEventTime(now);
					break;
				case LEFT:
					geofencingArea.setEventType(GeofenceEventType.ENTERING);
					geofencingArea.setLastEventTime(now);
					break;
                default:
                    break;
				}
			} else {
				switch (geofencingArea.getEventType()) {
				// Moving out before the enter delay ends cancels the entry; collectTransitions
				// then drops the area.
				case ENTERING:
					geofencingArea.setEventType(GeofenceEventType.UNKNOWN);
					break;
				case ENTERED:
				case STAY:
					geofencingArea.setEventType(GeofenceEventType.LEAVING);
					geofencingArea.setLastEventTime(now);
					break;
				// Only after more than timeToLeave ms of continuous absence does the area count as
				// left.
				case LEAVING: {
					long timeSinceStart = now - geofencingArea.getLastEventTime();
					if (timeSinceStart > geofencingArea.getTimeToLeave()) {
						geofencingArea.setEventType(GeofenceEventType.LEFT);
						geofencingArea.setLastEventTime(now);
						geofencingArea.setInside(geofencingArea.isLeaveEnabled());
					}
					break;
				}
				case LEFT:
					geofencingArea.setEventType(GeofenceEventType.UNKNOWN);
					break;
                default:
                    break;
				}
			}
		}
  

		/**
		 * Fills the three lists from active areas whose inside flag marks a pending notification,
		 * and clears the flag so each transition is reported once. UNKNOWN areas leave the active
		 * list, and so do LEFT areas whether or not leave is enabled. Returns true when any list
		 * received an area.
		 */
		private boolean collectTransitions(List<ISGeofenceArea> entered, List<ISGeofenceArea> stayed, List<ISGeofenceArea> left) {
			Iterator<ISGeofenceArea> areaIter = activeAreas.iterator();
			boolean hasMsg = false;
			while (areaIter.hasNext()) {
				ISGeofenceArea areaItem = areaIter.next();
				switch (areaItem.getEventType()) {
				case UNKNOWN:
					areaIter.remove();
					break;
				case ENTERED:
					if (areaItem.isInside()) {
						entered.add(areaItem);
						areaItem.setInside(false);
						hasMsg = true;
					}
					break;
				case STAY:
					if (areaItem.isInside()) {
						stayed.add(areaItem);
						areaItem.setInside(false);
						hasMsg = true;
					}
					break;
				case LEFT:
					if (areaItem.isInside()) {
						left.add(areaItem);
						areaItem.setInside(false);
						hasMsg = true;
					}
					areaIter.remove();
					break;
                default:
				}
			}
			return hasMsg;
		}

		/**
		 * Converts the raw coordinate with the map's converter in the loaded coordinate mode,
		 * keeping the location's map ID and narrowing to float.
		 */
		private ISPosition toMapPosition(MapSettings converter, ISLocation location) {
			ISPointD p = location.getCoord();
			ISPointD convertedPoint = converter.convertToPoint(coordinatesMode, p.x, p.y);
			return new ISPosition(location.getMapID(), (float) convertedPoint.x, (float) convertedPoint.y);
		}
	}

	/**
	 * The key is the zone ID, an underscore, then the external POI ID, or the numeric POI ID when
	 * that is null or empty; zone 5 with POI 12 and no external ID gives "5_12".
	 */
	static String buildPoiKey(ISZonePoi poi) {
		String idForKey = poi.getExternalPoiId();
		if (idForKey == null || idForKey.isEmpty()) {
			idForKey = "" + poi.getPoiId();
		}

		return poi.getZoneId() + "_" + idForKey;
	}

	/**
	 * The listener is copied first so a concurrent clear() cannot null it between the check and
	 * the call. The callback is handed to Ralnono.post rather than run on the geofencing thread.
	 */
	private void notifyDataCleared() {
		final ISIGeofenceListener currentListener = listener;
		if (currentListener != null) {
			Ralnono.post(new Runnable() {

				@Override
				public void run() {
					currentListener.onGeofenceDataCleared();
				}
			});
		}
	}

    /**
     * Records one IS_GEO_FENCE analytics event per reported area, with int1 set to 0 for entered,
     * 1 for stayed and 2 for left. Each event also carries the area GUID, the number of registered
     * areas and whether the area is auto-start. One listener callback then carries all three
     * lists.
     */
    private void notifyGeofenceUpdate(ISLocation location, final List<ISGeofenceArea> entered, final List<ISGeofenceArea> stayed, final List<ISGeofenceArea> left) {

        for (int i = 0; i < entered.size(); i++) {
            ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();

            builder.setType("IS_GEO_FENCE").
                    setPosition1(location.getPosition()).
                    setString1(entered.get(i).getGUID()).
                    setDouble1(geofenceAreas.size()).
                    setInt1(0).
                    setInt2(entered.get(i).isAutoStart() ? 1 : 0);

            ISAnalyticsManager.getInstance().addGenericEvent(builder.build());
        }
        for (int i = 0; i < stayed.size(); i++) {
            ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();

            builder.setType("IS_GEO_FENCE").
                    setPosition1(location.getPosition()).
                    setString1(stayed.get(i).getGUID()).
                    setDouble1(geofenceAreas.size()).
                    setInt1(1).
                    setInt2(stayed.get(i).isAutoStart() ? 1 : 0);

            ISAnalyticsManager.getInstance().addGenericEvent(builder.build());
        }
        for (int i = 0; i < left.size(); i++) {
            ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();

            builder.setType("IS_GEO_FENCE").
                    setPosition1(location.getPosition()).
                    setString1(left.get(i).getGUID()).
                    setDouble1(geofenceAreas.size()).
                    setInt1(2).
                    setInt2(left.get(i).isAutoStart() ? 1 : 0);

            ISAnalyticsManager.getInstance().addGenericEvent(builder.build());
        }

        final ISIGeofenceListener currentListener = listener;
        if (currentListener != null) {
            Ralnono.post(new Runnable() {
                @Override
                public void run() {
                    currentListener.onGeofenceUpdate(entered, stayed, left);
                }
            });
        }
    }
}
