/*
 * Turns a query result with one row per test point into a list of tests, each holding its points
 * in row order. Rows of the same test must be adjacent: a new test starts whenever the test id
 * differs from the previous row's. A test takes its map id from its first point, but only while
 * the test still reports -1. Any exception is swallowed, and the tests built up to that point are
 * returned.
 */
package com.ralnono.tester.measures.database;

import android.database.Cursor;

import com.ralnono.tester.measures.entity.ETestType;
import com.ralnono.tester.measures.entity.MeasurePoint;
import com.ralnono.tester.measures.entity.MeasureTest;

import java.util.ArrayList;

public class TestLoader {

	public static ArrayList<MeasureTest> loadTests(Cursor aResults)
	{
		ArrayList<MeasureTest> tests = new ArrayList<MeasureTest>();
		
		try
		{
			if( aResults.moveToFirst() )
			{
				// A missing column throws here; the catch below then returns an empty list.
				int colTestId = aResults.getColumnIndexOrThrow("Test_id");
				int colLabel = aResults.getColumnIndexOrThrow("Test_label");
				int colTypeId = aResults.getColumnIndexOrThrow("Test_type_id");
				int colPointId = aResults.getColumnIndexOrThrow("TestPoint_id");
				int colX = aResults.getColumnIndexOrThrow("TestPoint_pos_x");
				int colY = aResults.getColumnIndexOrThrow("TestPoint_pos_y");
				int colMapId = aResults.getColumnIndexOrThrow("TestPoint_pos_map_id");
				int colOrder = aResults.getColumnIndexOrThrow("TestPoint_point_order");
				
				MeasureTest test = null;
				int previousId = -1;
				
				do
				{
					// Only consecutive rows are grouped. For example, test ids 5,5,7 give two
					// tests with 2 and 1 points, but 5,7,5 give three tests.
					if( (previousId == -1) || (previousId != aResults.getInt(colTestId)) )
					{
						//New test
						previousId = aResults.getInt(colTestId);
						String label = aResults.getString(colLabel);
						ETestType type = ETestType.fromId(aResults.getInt(colTypeId));
						
						test = new MeasureTest(type);
						test.setId((long) previousId);
						test.setLabel(label);
						
						tests.add(test);
					}
					
					//Get point datas
					int id = aResults.getInt(colPointId);
					float x = aResults.getFloat(colX);
					float y = aResults.getFloat(colY);
					int mapId = aResults.getInt(colMapId);
					int order = aResults.getInt(colOrder);
					
					// Every row adds one point, including the row that started a new test.
					MeasurePoint point = new MeasurePoint(mapId, x, y);
					point.setId((long) id);
					point.setOrder(order);
					
					test.addPoint(point);
					
					if( test.getMapId() == -1 )
					{
						//Set mapId on test (use map id of the first point)
						test.setMapId(mapId);
					}
				}
				while( aResults.moveToNext() );
			}
		}
		catch( Exception aException )
		{
			//no-op
		}
		// On failure midway, earlier tests and points are kept. The cursor is neither closed nor
		// repositioned here.
		return tests;
	}
}
