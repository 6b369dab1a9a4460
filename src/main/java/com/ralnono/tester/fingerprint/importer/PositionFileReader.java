/*
 * Reads a text file of map positions into ISPosition objects. The header line, blank lines and
 * lines starting with '#' are skipped. Each remaining line must hold map id, x and y separated by
 * ';', and the coordinates are divided by that map's scale. A single malformed line, an unopenable
 * file or a read error makes the whole call return null, while lines naming unknown maps are only
 * dropped.
 */
package com.ralnono.tester.fingerprint.importer;

import android.util.Log;
import android.util.SparseArray;

import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.map.database.ISMapDBHelper;
import com.ralnono.lbs.map.entities.ISMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PositionFileReader
{
	private volatile boolean reading = false;
	
	/** Separator between columns */
	private String separator = ";";
	/** Comment line character */
	private char commentChar = '#';
	
	public List<ISPosition> loadPositions(File file)
	{
		reading = true;
		int nbLinesRead = 0;
		List<ISPosition> result = new ArrayList<ISPosition>();
		// The maps are loaded once per file and indexed by id, so each line's lookup does not hit
		// the database.
		SparseArray<ISMap> maps = ISMapDBHelper.getMapsIndexed(CommonConstants.DEBUG);
		BufferedReader in = null;
		try
		{
			// Open File to read
			FileInputStream is = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(is);
			in = new BufferedReader(isr);
			
			// The first line is skipped
			String line = in.readLine();
			if (line != null)
			{
				nbLinesRead++;
				line = in.readLine();
			}
			// The counter now holds the 1-based number of the line in hand; with a header and one
			// data line it is 2 when that data line is parsed.
			nbLinesRead++;
			// parse each line
			while (reading && line != null)
			{
				line = line.trim();
				// Lines are trimmed first, so an indented '#' still marks a comment.
				if (line.length()!= 0 && line.charAt(0) != commentChar)
				{
					StringTokenizer tokenizer = new StringTokenizer(line, separator);
					
					boolean lineParsedWithNoError = parseLine(result, tokenizer, maps);					
					if (!lineParsedWithNoError)
					{
						Log.i(getClass().getSimpleName(),"Error in line "+nbLinesRead+" : "+line);
					}
				}
				line = in.readLine();
				nbLinesRead++;
			}
			in.close();
		}
		catch (FileNotFoundException e) 
		{
			Log.e(this.getClass().getSimpleName(),"Could not open "+file.getAbsolutePath()+". "+e.getMessage());
			// Returning null rather than a partial list lets the caller tell a failed import apart
			// from a file with no valid positions.
			result = null;
		}
		catch (NumberFormatException e) 
		{
			Log.e(this.getClass().getSimpleName(),"Error while parsing "+file.getAbsolutePath()+", at line "+nbLinesRead+". " + e.getMessage());
			result = null;
		} 
		catch (IOException e) 
		{
			Log.e(this.getClass().getSimpleName(),"Error while parsing "+file.getAbsolutePath()+", at line "+nbLinesRead+". " + e.getMessage());
			result = null;
		} 
		
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					Log.e(this.getClass().getSimpleName(),"Could not close "+file.getAbsolutePath()+". "+e.getMessage());
				}
			}
		}
		
		return result;
	}
	
	private boolean parseLine(List<ISPosition> list, StringTokenizer tokenizer, SparseArray<ISMap> maps) throws IOException, NumberFormatException
	{
		// Positions on unknown maps are skipped without error
		boolean success = true;
		// StringTokenizer skips empty fields, so "3;;7" yields 2 tokens and is rejected, while
		// "3;12.5;7" yields 3.
		int nbLinesRead = tokenizer.countTokens();
		if (nbLinesRead != 3)
		{
			// This exception is caught in loadPositions and aborts the whole file.
			throw new IOException("wrong token number ("+nbLinesRead+")");
		}
		int id = Integer.parseInt(tokenizer.nextToken());
		float x = Float.parseFloat(tokenizer.nextToken());
		float y = Float.parseFloat(tokenizer.nextToken());
		ISMap map = maps.get(id);
		if (map != null)
		{
			// For example, x=120 on a map of scale 40 is stored as 3.0.
			ISPosition point = new ISPosition(id, x/map.getScale(), y/map.getScale());
			success = list.add(point);
		}
		return success;
	}
}
