/*
 * Stores measurement tests in a SQLite database file kept in a "measures" folder under the current
 * site's read-write data path, and reads them back. Each test has ordered points in TestPoint,
 * each point can have events in TestEvent, and each test can have measures in TestMeasure. Only
 * one helper object exists at a time: it is built by getInstance(), and open() creates any missing
 * tables and rewrites the seed rows for event and test types. The public methods that take the
 * base helper's lock wrap their work in lock()/unlock() and usually in a transaction. The private
 * helpers, getTestsOnMap and deleteEventsOfTest take no lock and run inside their caller's lock
 * and transaction. Deletions remove child rows before the rows they belong to.
 */
package com.ralnono.tester.measures.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.database.RWDBHelper;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.location.LbsInitData;
import com.ralnono.tester.measures.entity.ETestEvent;
import com.ralnono.tester.measures.entity.ETestType;
import com.ralnono.tester.measures.entity.Measure;
import com.ralnono.tester.measures.entity.MeasurePoint;
import com.ralnono.tester.measures.entity.MeasureTest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MeasureDatabase extends RWDBHelper
{
    /**
     * Tag used for the log line written when table creation throws.
     */
    private static final String TAG = MeasureDatabase.class.getSimpleName();

    /**
     * Shared helper handed out by getInstance(); it is null before the first call and again after
     * clearInstance().
     */
    private static MeasureDatabase instance;

    /**
     * The first call builds the helper and registers it with Ralnono under this class's name.
     * Later calls return the same object until clearInstance() is called.
     */
    public static MeasureDatabase getInstance()
    {
        if ( instance == null )
        {
            instance = new MeasureDatabase();
            Ralnono.getInstance().registerDBHelper( instance, instance.getClass().getName() );
        }
        return instance;
    }

    /**
     * setDirectory and setName must run first because both paths are read just below. The
     * constructor only ensures that an empty database file exists; the tables are created later in
     * open(). A file that cannot be created is only logged or printed, so construction still
     * succeeds.
     */
    private MeasureDatabase()
    {
        setDirectory();
        setName();

        File directory = new File( mDbDirectory );
        File database = new File( mDbDirectory + "/" + mDbName );
        if ( !database.exists() )
        {
            try
            {
                if ( !directory.exists() )
                {
                    directory.mkdirs();
                }
                // createNewFile returns false either when the file appeared meanwhile or when it
                // could not be made, and both cases are only logged.
                if ( !database.createNewFile() )
                {
                    ISLog.e( "ISError", "Could not create the measure database" );
                }
            } catch ( IOException e )
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDirectory()
    {
        // The path depends on the site that is current when this runs, so a helper built for one
        // site keeps that folder until clearInstance() lets a new one be built.
        mDbDirectory = Ralnono.getCurrentSite().getRWDataPath() + "/measures";
    }

    /**
     * Nulls both the handle field and the cached singleton, so the next getInstance() builds a
     * helper whose paths come from the site that is current then.
     */
    public static void clearInstance()
    {
        if ( instance != null )
        {
            instance.mDB = null;
        }
        instance = null;
    }

    @Override
    public void setName()
    {
        // Every site uses the same file name, so sites are told apart only by the directory from
        // setDirectory.
        mDbName = "RalnonoMeasures.db";
    }

    @Override
    public boolean open()
    {
        // This is true only when the base open succeeds and the tables and seed rows are created
        // in the same call. The SDK reopens the helper for each site started, whose database file
        // may not exist yet, and the base open only opens an existing file.
        new File( mDbDirectory ).mkdirs();
        try
        {
            // createNewFile leaves an existing file untouched and just returns false, so running
            // this on every open keeps existing data.
            new File( mDbDirectory + "/" + mDbName ).createNewFile();
        } catch ( IOException e )
        {
            e.printStackTrace();
        }
        // Because of the short-circuit, createTables runs only after super.open() has returned
        // true.
        return super.open() && createTables();
    }

    /**
     * Wipes every test, point, event and measure, then rebuilds the empty tables with their seed
     * rows. The drop and the create each lock on their own, and the boolean from createTables is
     * not passed on.
     */
    public void resetDatabase()
    {
        dropTables();
        createTables();
    }

    private void dropTables()
    {
        ISLog.d( "ISDebug", "about to delete measures database" );
        try
        {
            lock();
            if ( mDB != null && mDB.isOpen() )
            {
                // IF EXISTS lets a database that lacks some of the tables be dropped without an
                // exception.
                mDB.execSQL( "DROP TABLE IF EXISTS TestEvent" );
                mDB.execSQL( "DROP TABLE IF EXISTS TestEventType" );
                mDB.execSQL( "DROP TABLE IF EXISTS TestMeasure" );
                mDB.execSQL( "DROP TABLE IF EXISTS Test" );
                mDB.execSQL( "DROP TABLE IF EXISTS TestType" );
                mDB.execSQL( "DROP TABLE IF EXISTS TestPoint" );
            }
        } catch ( Exception e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
    }

    /**
     * Each CREATE uses IF NOT EXISTS, so on an existing database the data rows stay and only the
     * seed rows are rewritten. Everything runs in one transaction, which is marked successful only
     * when success is still true. Otherwise the transaction ends unmarked, and SQLite undoes the
     * seed writes and any tables created in it.
     */
    private boolean createTables()
    {
        ISLog.d( "ISDebug", "about to create measures database" );
        boolean success = true;

        try
        {
            lock();
            mDB.beginTransaction();

            // Each event ties an event type to one TestPoint row and one session; insertEvent
            // fills timestamp from the monotonic clock.
            mDB.execSQL( "CREATE TABLE IF NOT EXISTS 'TestEvent' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
                    "'timestamp' INTEGER,'event_type_id' INTEGER NOT NULL ," +
                    "'session_id' INTEGER NOT NULL ," +
                    "'test_point_id' INTEGER NOT NULL )" );

            // No AUTOINCREMENT here: ids come from the ETestEvent ids written by the seeding
            // below.
            mDB.execSQL( "CREATE TABLE IF NOT EXISTS 'TestEventType' ('id' INTEGER PRIMARY KEY NOT NULL, " +
                    "'label' VARCHAR NOT NULL  UNIQUE )" );

            // test_id falls back to 1 when an insert omits it; insertMeasures always sets it.
            mDB.execSQL( "CREATE TABLE IF NOT EXISTS 'TestMeasure' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
                    "NOT NULL, 'pos_x' FLOAT NOT NULL , 'pos_y' FLOAT NOT NULL , 'pos_map_id' INTEGER NOT NULL , " +
                    "'session_id' INTEGER NOT NULL , 'timestamp' INTEGER, 'test_id' INTEGER NOT NULL  DEFAULT 1)" );

            // insertTest writes only type_id and label, so last_session_id and timestamp stay null
            // for rows made by this class.
            mDB.execSQL( "CREATE TABLE IF NOT EXISTS 'Test' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "'type_id' INTEGER NOT NULL , 'label' VARCHAR, 'last_session_id' INTEGER, 'timestamp' INTEGER)" );

            mDB.execSQL( "CREATE TABLE IF NOT EXISTS 'TestType' ('id' INTEGER PRIMARY KEY NOT NULL, 'label' " +
                    "VARCHAR NOT NULL  UNIQUE )" );

            // point_order keeps each point's place within its test, and pos_map_id is the column
            // that getTests and getTestsOnMap filter on.
            mDB.execSQL( "CREATE TABLE IF NOT EXISTS 'TestPoint' ('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                    "NOT " +
                    "NULL ," +
                    "'pos_x' FLOAT NOT NULL ," +
                    "'pos_y' FLOAT NOT NULL ," +
                    "'pos_map_id' INTEGER NOT NULL ," +
                    "'point_order' INTEGER NOT NULL ," +
                    "'test_id' INTEGER NOT NULL )" );

            // One ContentValues is reused, and each put replaces the previous id and label.
            // TestEventType and TestType both make label UNIQUE and id the primary key, so each
            // row is written with replace, which overwrites a row already holding that id or
            // label. A -1 from replace still clears success.
            ContentValues cv = new ContentValues();
            cv.put( "id", ETestEvent.START.getId() );
            cv.put( "label", ETestEvent.START.name() );
            success = mDB.replace( "TestEventType", null, cv ) != -1;

            cv.put( "id", ETestEvent.PAUSE.getId() );
            cv.put( "label", ETestEvent.PAUSE.name() );
            success = success && mDB.replace( "TestEventType", null, cv ) != -1;

            cv.put( "id", ETestEvent.RESUME.getId() );
            cv.put( "label", ETestEvent.RESUME.name() );
            success = success && mDB.replace( "TestEventType", null, cv ) != -1;

            cv.put( "id", ETestEvent.NEXT.getId() );
            cv.put( "label", ETestEvent.NEXT.name() );
            success = success && mDB.replace( "TestEventType", null, cv ) != -1;

            cv.put( "id", ETestEvent.STOP.getId() );
            cv.put( "label", ETestEvent.STOP.name() );
            success = success && mDB.replace( "TestEventType", null, cv ) != -1;

            // type of measures
            cv.put( "id", ETestType.STATIC.getId() );
            cv.put( "label", ETestType.STATIC.name() );
            success = success && mDB.replace( "TestType", null, cv ) != -1;

            cv.put( "id", ETestType.DYNAMIC.getId() );
            cv.put( "label", ETestType.DYNAMIC.name() );
            success = success && mDB.replace( "TestType", null, cv ) != -1;

            cv.put( "id", ETestType.TRANSITION.getId() );
            cv.put( "label", ETestType.TRANSITION.name() );
            success = success && mDB.replace( "TestType", null, cv ) != -1;
        } catch ( Exception e )
        {
            // Any exception clears success, so the finally block ends the transaction without
            // committing it.
            ISLog.d( TAG, "failed to create tables in measures database", e );
            success = false;
        } finally
        {
            if ( success )
            {
                mDB.setTransactionSuccessful();
            }
            endTransactionAndUnlock();

        }

        return success;
    }

    /**
     * Returns true only when TestEventType holds exactly five rows, the number of event rows
     * createTables writes. A closed database, a query error, or any other row count gives false.
     */
    public boolean hasEventTypes()
    {
        boolean result = false;
        Cursor cursor;
        try
        {
            lock();

            if ( mDB != null && mDB.isOpen() )
            {
                cursor = mDB.rawQuery( "SELECT * From TestEventType", null );

                if ( cursor != null && cursor.getCount() == 5 )
                {
                    result = true;
                }
                if ( cursor != null && !cursor.isClosed() )
                {
                    cursor.close();
                }
            }
        } catch ( Exception e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
        return result;
    }

    /**
     * Deletes the events and measures of every test that has a point on mapId, and keeps the tests
     * and their points. When no test is on that map, result stays false and nothing is committed.
     * For example, with tests 3 and 7 on the map, the events of their loaded points go first, then
     * the TestMeasure rows with test_id 3 or 7.
     */
    public boolean clearMeasuresForMap( int mapId )
    {
        boolean result = false;
        try
        {
            lock();
            if ( mDB != null && mDB.isOpen() )
            {
                try
                {
                    mDB.beginTransaction();

                    // getTestsOnMap takes no lock itself, so here it runs under the lock and
                    // transaction opened above.
                    List< MeasureTest > measureTests = getTestsOnMap( mapId );
                    if ( !measureTests.isEmpty() )
                    {
                        result = deleteEventsOfTests( measureTests );
                        if ( result )
                        {
                            result = deleteMeasuresOfTests( measureTests );
                        }
                    }
                    if ( result )
                    {
                        mDB.setTransactionSuccessful();
                    }
                } finally
                {
                    mDB.endTransaction();
                }
            }
        } catch ( InterruptedException e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
        return result;
    }

    /**
     * Deletes, in one transaction, the events, measures, points and Test rows of every test that
     * has a point on mapId. Each step runs only if the previous one returned true, and the whole
     * transaction commits only if every step did. An empty map gives false. Points and Test rows
     * are removed by test id, so a test with points on several maps loses all its points, not only
     * those on mapId.
     */
    public boolean deleteTestsForMap( int mapId )
    {
        boolean result = false;
        try
        {
            lock();
            if ( mDB != null && mDB.isOpen() )
            {
                try
                {
                    mDB.beginTransaction();

                    List< MeasureTest > measureTests = getTestsOnMap( mapId );
                    if ( !measureTests.isEmpty() )
                    {
                        result = deleteEventsOfTests( measureTests );
                        if ( result )
                        {
                            result = deleteMeasuresOfTests( measureTests );
                        }
                        if ( result )
                        {
                            result = deletePointsOfTests( measureTests );
                        }
                        if ( result )
                        {
                            result = deleteTestRows( measureTests );
                        }
                    }

                    if ( result )
                    {
                        mDB.setTransactionSuccessful();
                    }
                } finally
                {
                    mDB.endTransaction();
                }
            }
        } catch ( InterruptedException e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
        return result;
    }

    /**
     * Inserts the Test row, stores its new id on measureTest, then inserts each point with that
     * id, all in one transaction. result is set only inside the point loop, so a test with no
     * points returns false and its row is not committed.
     */
    public boolean insertTest( MeasureTest measureTest )
    {
        boolean result = false;
        try
        {
            lock();
            if ( mDB != null && mDB.isOpen() )
            {
                try
                {
                    mDB.beginTransaction();

                    ContentValues cv = new ContentValues();
                    cv.put( "type_id", measureTest.getType().getId() );
                    // A null label is stored as an empty string.
                    cv.put( "label", measureTest.getLabel() != null ? measureTest.getLabel() : "" );
                    long id = mDB.insert( "Test", null, cv );
                    if ( id != -1 )
                    {
                        measureTest.setId( id );
                        // insertPointRaw gives each point its row id. The loop stops at the first
                        // failed insert, which leaves result false so the transaction is rolled
                        // back.
                        for ( MeasurePoint point : measureTest.getPoints() )
                        {
                            result = insertPointRaw( point, id );
                            if ( !result )
                            {
                                break;
                            }
                        }

                        if ( result )
                        {
                            mDB.setTransactionSuccessful();
                        }
                    }
                } finally
                {
                    mDB.endTransaction();
                }
            }
        } catch ( InterruptedException e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
        return result;
    }

    /**
     * Changes only the label of the Test row with the object's id, and returns true only when
     * exactly one row matched.
     */
    public boolean updateTest( MeasureTest measureTest )
    {
        boolean result = false;
        try
        {
            lock();
            if ( mDB != null && mDB.isOpen() )
            {
                ContentValues cv = new ContentValues();
                cv.put( "label", measureTest.getLabel() != null ? measureTest.getLabel() : "" );
                String whereClause = "Test.id = ?";
                String[] whereArgs = new String[1];
                whereArgs[0] = measureTest.getId() + "";
                result = mDB.update( "Test", cv, whereClause, whereArgs ) == 1;
            }
        } catch ( InterruptedException e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
        return result;
    }

    /**
     * Returns the tests of one type, using TestLoader to build them from the rows of the Test and
     * TestPoint join. A mapId of -1 means any map; any other value keeps only points on that map.
     * Because of the inner join, tests without points are never returned. The numbers are spliced
     * into the SQL text rather than bound as arguments.
     */
    public List< MeasureTest > getTests( ETestType type, int mapId )
    {
        Cursor cursor;
        List< MeasureTest > results = new ArrayList<>();
        try
        {
            lock();
            if ( mDB != null && mDB.isOpen() )
            {
                String query = "SELECT Test.id AS Test_id, Test.label AS Test_label, Test.last_session_id AS Test_last_session_id, Test.type_id AS Test_type_id, TestPoint.id AS TestPoint_id, TestPoint.pos_x AS TestPoint_pos_x, TestPoint.pos_y AS TestPoint_pos_y, TestPoint.point_order AS TestPoint_point_order, TestPoint.pos_map_id AS TestPoint_pos_map_id " +
                        " FROM Test INNER JOIN TestPoint ON Test.id = TestPoint.test_id " +
                        "WHERE Test.type_id = $TYPE$";
                if ( mapId == -1 )
                {
                    query = query.replace( "$TYPE$", type.getId() + "" );
                } else
                {
                    // $TYPE$ is replaced before the map clause is appended, so only $MAP_ID$ is
                    // left to fill. For example, type id 2 with map 5 gives "... WHERE
                    // Test.type_id = 2 AND TestPoint.pos_map_id = 5".
                    query = query.replace( "$TYPE$", type.getId() + "" ) +
                            " AND TestPoint.pos_map_id = $MAP_ID$";
                    query = query.replace( "$MAP_ID$", mapId + "" );
                }
                cursor = mDB.rawQuery( query, null );

                if ( cursor != null )
                {
                    // TestLoader turns the joined rows into tests. Afterwards each test gets its
                    // hasMeasures flag through a second query, run while the lock is still held.
                    results = TestLoader.loadTests( cursor );
                }

                if ( cursor != null && !cursor.isClosed() )
                {
                    cursor.close();
                }

                for ( MeasureTest test : results )
                {
                    test.setHasMeasures( hasMeasures( test ) );
                }
            }
        } catch ( Exception e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
        return results;
    }

    /**
     * Deletes one test in one transaction: the events of its points, then its points, then its
     * measures, then its Test row. It commits only if every step succeeds and exactly one Test row
     * is removed.
     */
    public boolean deleteTest( MeasureTest measureTest )
    {
        boolean result = false;
        try
        {
            lock();
            if ( mDB != null && mDB.isOpen() )
            {
                try
                {
                    mDB.beginTransaction();

                    // deletePointsOfTest deletes the points' events itself before it deletes the
                    // points.
                    result = deletePointsOfTest( measureTest );
                    if ( result )
                    {
                        result = deleteTestMeasures( measureTest );
                        if ( result )
                        {
                            String whereClause = "Test.id = ?";
                            String[] whereArgs = new String[1];
                            whereArgs[0] = measureTest.getId() + "";
                            result = mDB.delete( "Test", whereClause, whereArgs ) == 1;
                        }
                    }
                    if ( result )
                    {
                        mDB.setTransactionSuccessful();
                    }
                } finally
                {
                    mDB.endTransaction();
                }
            }
        } catch ( InterruptedException e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
        return result;
    }

    /**
     * Same join as getTests, filtered only by map. It takes no lock of its own, and the single "?"
     * is replaced with mapId in the text, so rawQuery receives no arguments.
     */
    public List< MeasureTest > getTestsOnMap( int mapId )
    {
        Cursor cursor;
        List< MeasureTest > results = new ArrayList<>();
        if ( mDB != null && mDB.isOpen() )
        {
            String query = "SELECT Test.id AS Test_id, Test.label AS Test_label, Test.last_session_id AS Test_last_session_id, Test.type_id AS Test_type_id, TestPoint.id AS TestPoint_id, TestPoint.pos_x AS TestPoint_pos_x, TestPoint.pos_y AS TestPoint_pos_y, TestPoint.point_order AS TestPoint_point_order, TestPoint.pos_map_id AS TestPoint_pos_map_id " +
                    " FROM Test INNER JOIN TestPoint ON Test.id = TestPoint.test_id WHERE TestPoint.pos_map_id = ?";
            query = query.replace( "?", mapId + "" );
            cursor = mDB.rawQuery( query, null );

            if ( cursor != null )
            {
                results = TestLoader.loadTests( cursor );
            }

            if ( cursor != null && !cursor.isClosed() )
            {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * Builds one placeholder per test: ids 4 and 9 give "id IN (?, ?)" with arguments "4" and "9".
     * It returns true whenever the database is open, however many rows were deleted.
     */
    private boolean deleteTestRows( List< MeasureTest > measureTests )
    {
        boolean result = false;
        if ( mDB != null && mDB.isOpen() )
        {
            String where = "id IN (";
            String[] whereArgs = new String[measureTests.size()];
            for ( int i = 0; i < measureTests.size(); i++ )
            {
                where += ( i == 0 ) ? "?" : ", ?";
                whereArgs[i] = measureTests.get( i ).getId() + "";
            }
            where += ")";

            mDB.delete( "Test", where, whereArgs );
            result = true;
        }
        return result;
    }

    /**
     * The public, self-locking way to add one point to an existing test, in its own transaction.
     * On success the new row id is stored on measurePoint.
     */
    public boolean insertTestPoint( MeasurePoint measurePoint, long idTest )
    {
        boolean result = false;
        try
        {
            lock();
            if ( mDB != null && mDB.isOpen() )
            {
                try
                {
                    mDB.beginTransaction();

                    ContentValues cv = new ContentValues();
                    cv.put( "pos_x", measurePoint.getX() );
                    cv.put( "pos_y", measurePoint.getY() );
                    cv.put( "test_id", idTest );
                    cv.put( "pos_map_id", measurePoint.getMapID() );
                    cv.put( "point_order", measurePoint.getOrder() );

                    long id = mDB.insert( "TestPoint", null, cv );
                    if ( id != -1 )
                    {
                        measurePoint.setId( id );
                        result = true;
                    }

                    if ( result )
                    {
                        mDB.setTransactionSuccessful();
                    }
                } finally
                {
                    mDB.endTransaction();
                }
            }
        } catch ( InterruptedException e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
        return result;
    }

    /**
     * Same insert as insertTestPoint, but without a lock or transaction, so insertTest can call it
     * inside its own.
     */
    private boolean insertPointRaw( MeasurePoint measurePoint, long idTest )
    {
        boolean result = false;
        if ( mDB != null && mDB.isOpen() )
        {
            ContentValues cv = new ContentValues();
            cv.put( "pos_x", measurePoint.getX() );
            cv.put( "pos_y", measurePoint.getY() );
            cv.put( "test_id", idTest );
            cv.put( "pos_map_id", measurePoint.getMapID() );
            cv.put( "point_order", measurePoint.getOrder() );

            long id = mDB.insert( "TestPoint", null, cv );
            if ( id != -1 )
            {
                measurePoint.setId( id );
                result = true;
            }
        }
        return result;
    }

    /**
     * Events go first, then the points. The result is true only if the number of deleted TestPoint
     * rows equals the number of points held in memory. For example, a test holding 3 points whose
     * test_id matches 4 rows gives false, and deleteTest then rolls back.
     */
    private boolean deletePointsOfTest( MeasureTest measureTest )
    {
        boolean result = false;
        if ( mDB != null && mDB.isOpen() )
        {
            result = deleteEventsOfTest( measureTest );
            if ( result )
            {
                String whereClause = "TestPoint.test_id = ?";
                String[] whereArgs = new String[1];
                whereArgs[0] = measureTest.getId() + "";
                result = mDB.delete( "TestPoint", whereClause, whereArgs ) == measureTest.getPoints().size();
            }
        }
        return result;
    }

    /**
     * Rewrites every column of the row with the point's id, including test_id, and returns true
     * only when exactly one row matched.
     */
    public boolean updateTestPoint( MeasurePoint measurePoint, long idTest )
    {
        boolean result = false;
        try
        {
            lock();
            if ( mDB != null && mDB.isOpen() )
            {
                ContentValues cv = new ContentValues();
                cv.put( "pos_x", measurePoint.getX() );
                cv.put( "pos_y", measurePoint.getY() );
                cv.put( "test_id", idTest );
                cv.put( "pos_map_id", measurePoint.getMapID() );
                cv.put( "point_order", measurePoint.getOrder() );
                String whereClause = "TestPoint.id = ?";
                String[] whereArgs = new String[1];
                whereArgs[0] = measurePoint.getId() + "";
                result = mDB.update( "TestPoint", cv, whereClause, whereArgs ) == 1;
            }
        } catch ( InterruptedException e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
        return result;
    }

    /**
     * Same placeholder pattern as deleteTestRows, but on TestPoint.test_id, so every point of the
     * listed tests is removed.
     */
    private boolean deletePointsOfTests( List< MeasureTest > measureTests )
    {
        boolean result = false;
        if ( mDB != null && mDB.isOpen() )
        {
            String where = "test_id IN (";
            String[] whereArgs = new String[measureTests.size()];
            for ( int i = 0; i < measureTests.size(); i++ )
            {
                where += ( i == 0 ) ? "?" : ", ?";
                whereArgs[i] = measureTests.get( i ).getId() + "";
            }
            where += ")";

            mDB.delete( "TestPoint", where, whereArgs );
            result = true;
        }
        return result;
    }

    /**
     * Records one event for a point that already has its row id. The timestamp is milliseconds
     * since boot, so stored timestamps are comparable only within one boot. The session id is read
     * from LbsInitData when the call is made.
     */
    public boolean insertEvent( MeasurePoint measurePoint, ETestEvent event )
    {
        boolean result = false;
        try
        {
            lock();
            if ( mDB != null && mDB.isOpen() )
            {
                ContentValues cv = new ContentValues();
                cv.put( "timestamp", SystemClock.elapsedRealtime() );
                cv.put( "event_type_id", event.getId() );
                cv.put( "session_id", LbsInitData.getInstance().getSessionID() );
                cv.put( "test_point_id", measurePoint.getId() );

                result = mDB.insert( "TestEvent", null, cv ) != -1;
            }
        } catch ( InterruptedException e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
        return result;
    }

    /**
     * The schema keeps no selection: the selected flag lives on MeasureTest only.
     */
    public void clearSelection( int mapId )
    {
    }

    public void removeFromSelection( MeasureTest measureTest )
    {
    }

    /**
     * Takes no lock and opens no transaction. It deletes the TestEvent rows whose test_point_id
     * matches any in-memory point id of the test, with one placeholder per point.
     */
    public boolean deleteEventsOfTest( MeasureTest measureTest )
    {
        boolean result = false;
        if ( mDB != null && mDB.isOpen() )
        {
            String where = "test_point_id IN (";
            String[] whereArgs = new String[measureTest.getPoints().size()];
            for ( int i = 0; i < measureTest.getPoints().size(); i++ )
            {
                where += ( i == 0 ) ? "?" : ", ?";
                whereArgs[i] = measureTest.getPoints().get( i ).getId() + "";
            }
            where += ")";

            mDB.delete( "TestEvent", where, whereArgs );
            result = true;
        }
        return result;
    }

    /**
     * Flattens the points of all tests into one IN list; only the first point of the first test
     * gets a bare "?". For example, test A with points 11 and 12 and test B with point 20 give
     * "test_point_id IN (?, ?, ?)" with arguments "11", "12", "20".
     */
    private boolean deleteEventsOfTests( List< MeasureTest > measureTests )
    {
        boolean result = false;
        if ( mDB != null && mDB.isOpen() )
        {
            String where = "test_point_id IN (";
            List< String > whereArgs = new ArrayList<>();
            for ( int i = 0; i < measureTests.size(); i++ )
            {
                MeasureTest measureTest = measureTests.get( i );
                for ( int j = 0; j < measureTest.getPoints().size(); j++ )
                {
                    where += ( i == 0 && j == 0 ) ? "?" : ", ?";
                    whereArgs.add( measureTest.getPoints().get( j ).getId() + "" );
                }
            }
            where += ")";

            mDB.delete( "TestEvent", where, whereArgs.toArray( new String[whereArgs.size()] ) );
            result = true;
        }
        return result;
    }

    /**
     * Adds one TestMeasure row per in-memory measure, all tied to the test's id, in one
     * transaction. The loop stops at the first failed insert and rolls back. A null list returns
     * false, and an exception is printed and leaves result as it was when the exception was
     * thrown.
     */
    public boolean insertMeasures( MeasureTest measureTest )
    {
        boolean result = false;
        try
        {
            lock();
            if ( mDB != null && mDB.isOpen() )
            {
                try
                {
                    mDB.beginTransaction();
                    if ( measureTest.getMeasures() != null )
                    {
                        for ( Measure measure : measureTest.getMeasures() )
                        {
                            ContentValues cv = new ContentValues();
                            cv.put( "test_id", measureTest.getId() );
                            cv.put( "pos_x", measure.getX() );
                            cv.put( "pos_y", measure.getY() );
                            cv.put( "pos_map_id", measure.getMapID() );
                            cv.put( "session_id", measure.getSessionId() );
                            cv.put( "timestamp", measure.getTimestamp() );

                            result = mDB.insert( "TestMeasure", null, cv ) != -1;
                            if ( !result )
                            {
                                break;
                            }
                        }
                        // An empty list never enters the loop, so it is counted as a success here.
                        if ( measureTest.getMeasures().size() == 0 )
                        {
                            result = true;
                        }
                    }

                    if ( result )
                    {
                        mDB.setTransactionSuccessful();
                    }
                } catch ( Exception e )
                {
                    e.printStackTrace();
                } finally
                {
                    mDB.endTransaction();
                }

            }
        } catch ( InterruptedException e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
        return result;
    }

    /**
     * Deletes the measures of all listed tests with one "test_id IN (...)" clause, and returns
     * true whenever the database is open.
     */
    private boolean deleteMeasuresOfTests( List< MeasureTest > measureTests )
    {
        boolean result = false;
        if ( mDB != null && mDB.isOpen() )
        {
            String where = "test_id IN (";
            String[] whereArgs = new String[measureTests.size()];
            for ( int i = 0; i < measureTests.size(); i++ )
            {
                where += ( i == 0 ) ? "?" : ", ?";
                whereArgs[i] = measureTests.get( i ).getId() + "";
            }
            where += ")";

            mDB.delete( "TestMeasure", where, whereArgs );
            result = true;
        }
        return result;
    }

    /**
     * Always returns true: a test with no measures is still deleted by deleteTest.
     */
    private boolean deleteTestMeasures( MeasureTest measureTest )
    {
        boolean result = true;
        if ( mDB != null && mDB.isOpen() )
        {
            String whereClause = "TestMeasure.test_id = ?";
            String[] whereArgs = new String[1];
            whereArgs[0] = measureTest.getId() + "";
            mDB.delete( "TestMeasure", whereClause, whereArgs );
        }
        return result;
    }

    /**
     * Deletes every stored measure of the test, but only when its in-memory measure list is
     * non-null. The in-memory list itself is left unchanged.
     */
    public boolean clearTestMeasures( MeasureTest measureTest )
    {
        boolean result = false;
        try
        {
            lock();
            if ( mDB != null && mDB.isOpen() )
            {
                try
                {
                    mDB.beginTransaction();
                    if ( measureTest.getMeasures() != null )
                    {
                        String whereClause = "TestMeasure.test_id = ?";
                        String[] whereArgs = new String[1];
                        whereArgs[0] = measureTest.getId() + "";
                        mDB.delete( "TestMeasure", whereClause, whereArgs );
                        result = true;
                    }

                    if ( result )
                    {
                        mDB.setTransactionSuccessful();
                    }
                } catch ( Exception e )
                {
                    e.printStackTrace();
                } finally
                {
                    mDB.endTransaction();
                }

            }
        } catch ( InterruptedException e )
        {
            e.printStackTrace();
        } finally
        {
            unlock();
        }
        return result;
    }

    /**
     * moveToFirst returns true when the query yields at least one row, so a single stored measure
     * is enough.
     */
    private boolean hasMeasures( MeasureTest measureTest )
    {
        boolean hasMeasures = false;
        if ( mDB != null && mDB.isOpen() )
        {

            String query = "SELECT id FROM TestMeasure WHERE TestMeasure.test_id =  ? ";

            String[] whereArgs = new String[1];
            whereArgs[0] = measureTest.getId() + "";

            Cursor cursor = mDB.rawQuery( query, whereArgs );

            if ( cursor != null )
            {
                hasMeasures = cursor.moveToFirst();
            }

            if ( cursor != null && !cursor.isClosed() )
            {
                cursor.close();
            }
        }
        return hasMeasures;
    }

}
