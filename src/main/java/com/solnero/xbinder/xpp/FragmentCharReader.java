/*
 * Reader that serves a fixed char array from a moving position. Each read copies at most len chars
 * and returns -1 once every char has been consumed.
 */
package com.solnero.xbinder.xpp;

import java.io.Reader;

class FragmentCharReader extends Reader
{

	int position=0;
	final char[] chars;
	final XBXmlElementFragmentParserXpp owner;

	FragmentCharReader( XBXmlElementFragmentParserXpp owner, char[] chars )
	{  this.owner=owner;  this.chars=chars;   }

	public int read( char[] cbuf, int off, int len ) 
	{
		int baLen = chars.length - position; 
		if( baLen==0 )
			len = -1;
		else
		{
			if( baLen<len )  len=baLen;
			System.arraycopy( chars , position , cbuf , off , len );
			position+=len;
		}
		return len;
	}

	public void close()
	{}
}
