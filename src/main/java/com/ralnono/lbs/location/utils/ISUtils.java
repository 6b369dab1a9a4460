package com.ralnono.lbs.location.utils;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.utils.geometry.ISPosition;

import java.security.InvalidParameterException;

/**
 * Ralnono location utils.
 */
public final class ISUtils {

    private ISUtils() {

    }

    /**
     * Check if the Ble (Bluetooth Low Energy) is available on this device.
     *
     * @param aContext the application context
     * @return true if Ble is available, false in other cases.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean hasBleFeature(Context aContext) {
        boolean bleFeature = false;
        // FEATURE_BLUETOOTH_LE and BLE support exist only from API 18 (JELLY_BEAN_MR2), so older
        // devices report false without querying the package manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bleFeature = aContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        }

        return bleFeature;
    }

    /**
     * Check if the Ble (Bluetooth Low Energy) is activated on this device.
     *
     * @return true if Ble is activated, false in other cases.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean isBleActivated() {
        boolean bleActivated = false;
        Context ctx = Ralnono.getApplicationContext();

        // Returns false instead of throwing when no application context is set, the device lacks
        // BLE, or no Bluetooth manager or adapter is available.
        if (ctx != null) {
            if (hasBleFeature(ctx)) {
                // BluetoothManager exists only from API 18. The hasBleFeature check above already
                // excludes older devices.
                BluetoothManager manager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
                if (manager != null) {
                    BluetoothAdapter adapter = manager.getAdapter();
                    if (adapter != null) {
                        bleActivated = adapter.isEnabled();
                    }
                }
            }
        }
        return bleActivated;
    }

    /**
     * Computes the distance between two positions. The positions must be on the same map.
     * A {@link InvalidParameterException} is thrown in case of wrong parameters.
     *
     * @param aP1 a valid position.
     * @param aP2 a valid position on the same map of aP1 parameter.
     * @return the distance between the two positions.
     * @throws InvalidParameterException if a position is null or the positions are not on the same map
     */
    public static double distance(ISPosition aP1, ISPosition aP2) throws InvalidParameterException
    {
        double distance = 0.0;
        // Null positions and positions on different maps throw. Only positions on the same map
        // produce a distance.
        if (aP1 != null && aP2 != null) {
            if (aP1.getMapID() == aP2.getMapID()) {
                // Euclidean distance in the positions' own units, e.g. (1,1) to (4,5) gives sqrt(9
                // + 16) = 5.
                distance = Math.sqrt(Math.pow((aP2.getX() - aP1.getX()), 2) + Math.pow((aP2.getY() - aP1.getY()), 2));
            } else {
                throw new InvalidParameterException("Position are not one the same map");
            }
        } else {
            throw new InvalidParameterException("Positions can not be null");
        }
        return distance;
    }
}
