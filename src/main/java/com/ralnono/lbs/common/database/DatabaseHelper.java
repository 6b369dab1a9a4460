package com.ralnono.lbs.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ralnono.lbs.common.utils.ISLog;

import java.io.File;
import java.util.concurrent.Semaphore;

/**
 * Base class for all database helpers that will be used to ensure thread safe access on the databases.
 * This class represent the base top level mechanisms, concrete class determines exact set of parameters (dir, name, mode)
 * to open a database.
 *
 */
public abstract class DatabaseHelper {

    // --- DATABASE ---
    protected String mDbDirectory;
    protected String mDbName;
    protected SQLiteDatabase mDB = null;
    protected int mOpeningMode = SQLiteDatabase.OPEN_READONLY;
    // --------------------
    private Semaphore accessSemaphore = new Semaphore(1);
    
    public abstract void setName();
    public abstract void setDirectory();

    protected DatabaseHelper() {
    }
    
    /**
     * Lock the database.
     * @throws InterruptedException if the lock was interrupted
     */
    public void lock() throws InterruptedException {
    	// Single-permit semaphore, not reentrant. Calling open, close or hasColumn while holding
    	// the lock blocks the thread.
    	this.accessSemaphore.acquire();
    }
    
    /**
     * Unlock the database.
     */
    public void unlock() {
    	this.accessSemaphore.release();
    }

    /**
     * Ends the transaction begun after {@link #lock()} and unlocks the database. Does nothing when
     * lock() was interrupted, so no transaction was begun and no permit was taken.
     */
    protected void endTransactionAndUnlock() {
    	if (this.mDB.inTransaction()) {
    		this.mDB.endTransaction();
    		unlock();
    	}
    }

    
    /**
     * Check the integrity of the database.
     * This method must be called between lock/unlock.
     * @return true if the database is ok.
     */
    public boolean isDatabaseIntegrityOk() {
    	// Throws NullPointerException if the database was never opened.
    	return this.mDB.isDatabaseIntegrityOk();
    }
    
    /**
     * Return the full path of the database directory.
     * @return the absolute path of the database directory or null if none.
     */
    public String getDirectory() {
        return this.mDbDirectory;
    }
    
    /**
     * Get the name of the database file.
     * @return The name of the data base file or null if none.
     */
    public String getName() {
    	return this.mDbName;
    }
    
    /**
     * Get the current database.
     * @return the database currently in use or null if none.
     */
    public SQLiteDatabase getDB() {
    	return this.mDB;
    }

    /**
     * Open the database using the current opening mode.
     * Don't forget to close it when finished.
     *
     * @return true if the database is opened
     */
    public boolean open() {
    	// The path is built as mDbDirectory + "/" + mDbName, so both must be set before opening.
    	boolean acquired = false;
    	try {
			this.accessSemaphore.acquire();
			acquired = true;
	        File folder = new File(this.mDbDirectory);
	
	        // check if db dir is available
	        if (!folder.exists()) {
	            // The directory is created if missing, but the database file is not.
	            folder.mkdirs();
	        }
	
	        // check if db file is available
	        if (folder.exists() && new File(this.mDbDirectory + "/" + this.mDbName).exists()) {
	            // An already open database is reused as is, so a changed mOpeningMode has no
	            // effect until it is closed.
	            if(null == mDB || !mDB.isOpen()) {
	                this.mDB = SQLiteDatabase.openDatabase(this.mDbDirectory + "/" + this.mDbName, null, this.mOpeningMode);
	            }
	        }
		} catch (SQLiteException e) {
            ISLog.e("ISError", "failed to open ralnono database", e);
        }catch (InterruptedException e) {
            ISLog.e("ISError", "failed to open ralnono database", e);
		} finally {
			if (acquired) {
				this.accessSemaphore.release();
			}
		}
    	
    	// Reflects the state after the attempt. A database left open from before still counts as
    	// success.
    	return ((this.mDB != null) && this.mDB.isOpen());
    }

    /**
     * Close the database.
     *
     */
    public void close() {
        boolean acquired = false;
        try {
        	this.accessSemaphore.acquire();
        	acquired = true;
			// mDB keeps its reference after closing, so getDB can return a closed database. A
			// later open() reopens it.
			if (this.mDB != null && this.mDB.isOpen()) {
				this.mDB.close();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (acquired) {
				this.accessSemaphore.release();
			}
		}
    }
    
    /**
     * Check if a column is available in a table.
     * @param tableName the name of the table
     * @param columnName the column to check
     * @return true if the column is available. Can fail (false) if the access to the table is impossible 
     */
    public boolean hasColumn(String tableName, String columnName) {
    	boolean result = false;
    	boolean locked = false;
    	try {
			this.lock();
			locked = true;
			
	    	if (mDB != null & mDB.isOpen()) {
	    		Cursor cursor = null;
	    		try {
	    			// Reads only the table's column names from the result. getColumnIndexOrThrow
	    			// throws when the column is missing, which ends as false.
	    			final String query = "SELECT * FROM " + tableName;
	    		    cursor = mDB.rawQuery(query, null);
	    		    if (cursor != null) {
	    		    	result = cursor.getColumnIndexOrThrow(columnName) != -1;
	    		    }
	    		} catch (Exception Exp) {
	    		    // Something went wrong. Missing the database? The table?
	    		    result = false;
	    		} finally {
	    		    if (cursor != null && !cursor.isClosed()) {
	    			    cursor.close();
	    		    }
	    		}
	    	}
			
		} catch (Exception e) {
			return result;
		} finally {
			if (locked) {
				this.unlock();
			}
		}
    	return result;
    }
}
