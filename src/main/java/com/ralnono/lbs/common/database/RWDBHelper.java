package com.ralnono.lbs.common.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * This class represents a database wrapper working in RW mode.
 *
 */
public abstract class RWDBHelper extends DatabaseHelper {

    /**
     * Replaces the read-only default, so subclasses open the database in read-write mode with the
     * create flag.
     */
    protected RWDBHelper() {
        super();
        mOpeningMode = SQLiteDatabase.CREATE_IF_NECESSARY;
    }
}
