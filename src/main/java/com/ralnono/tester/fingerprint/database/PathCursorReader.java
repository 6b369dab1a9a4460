/*
 * Builds scan sessions from a cursor in which each row is one position of a path, carrying its
 * path columns and its map's id, scale and azimuth. Rows are grouped into a session for as long as
 * consecutive rows share a path_id, so the query must return them ordered by path. Any exception
 * is caught and printed, and the sessions built up to that point are returned. The cursor is not
 * closed here.
 */
package com.ralnono.tester.fingerprint.database;

import android.database.Cursor;

import com.ralnono.tester.fingerprint.entities.EFgpType;
import com.ralnono.tester.fingerprint.entities.FgpScanPoint;
import com.ralnono.tester.fingerprint.entities.FgpScanSession;

import java.util.ArrayList;

public class PathCursorReader
{
	public static ArrayList<FgpScanSession> readPaths(Cursor cursor)
	{
		ArrayList<FgpScanSession> paths = new ArrayList<FgpScanSession>();
		
		try 
		{
			if (cursor.moveToFirst()) 
			{
				int pathId = -1;
				int c_path_id = cursor.getColumnIndexOrThrow("path_id");
	            int c_path_comment = cursor.getColumnIndexOrThrow("path_comment");
	            int c_path_finished = cursor.getColumnIndexOrThrow("path_finished");
	            int c_path_count = cursor.getColumnIndexOrThrow("path_count");
	            int c_position_id = cursor.getColumnIndexOrThrow("position_id");
	            int c_position_x = cursor.getColumnIndexOrThrow("position_x");
	            int c_position_y = cursor.getColumnIndexOrThrow("position_y");
	            int c_position_rank = cursor.getColumnIndexOrThrow("position_rank");
	            int c_map_id = cursor.getColumnIndexOrThrow("map_id");
	            int c_map_scale = cursor.getColumnIndexOrThrow("map_scale");
	            int c_map_azimuth = cursor.getColumnIndexOrThrow("map_azimuth");
	            
				FgpScanSession currentPath = null;
				do
				{
					// A new session starts whenever path_id differs from the previous row's, so
					// rows of one path that are not adjacent would produce two sessions with the
					// same id.
					if (pathId == -1 || pathId != cursor.getInt(c_path_id))
					{
						pathId = cursor.getInt(c_path_id);
						String comment = cursor.getString(c_path_comment);
						boolean finished = cursor.getInt(c_path_finished) > 0;
						int count = cursor.getInt(c_path_count);
						
						// The type is derived from path_count: for example, a count of 3 gives
						// DYNAMIC, while 1 or 0 gives STATIC.
						currentPath = new FgpScanSession(pathId, count > 1 ? EFgpType.DYNAMIC : EFgpType.STATIC, null, comment);
						currentPath.setActive(finished);
						paths.add(currentPath);
					}
					
					
					int posId = cursor.getInt(c_position_id);
					float posX = cursor.getFloat(c_position_x);
					float posY = cursor.getFloat(c_position_y);
					int posRank = cursor.getInt(c_position_rank);
					int mapId = cursor.getInt(c_map_id);
					float scale = cursor.getFloat(c_map_scale);
					float angle = cursor.getFloat(c_map_azimuth);
					
					// The session takes the map id of its first row whose reliability is still -1;
					// later rows do not overwrite it.
					if(currentPath.getReliability() == -1) {
						currentPath.setReliability(mapId);
					}
					
					FgpScanPoint scan = new FgpScanPoint(mapId, scale, angle, posX, posY);
					scan.setScanId(posId);
					scan.setFloor(posRank);
					// The timestamp field holds the owning path id, the same convention
					// savePosition uses in the recorder.
					scan.setTimestamp(pathId);
					currentPath.addScan(scan);
					
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return paths;
	}
}
