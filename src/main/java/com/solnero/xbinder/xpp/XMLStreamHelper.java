package com.solnero.xbinder.xpp;

import com.solnero.javax.xml.namespace.QName;
import com.solnero.xbinder.runtime.XBComplexType;
import com.solnero.xbinder.runtime.XBContext;
import com.solnero.xbinder.runtime.XBException;
import com.solnero.xbinder.runtime.XBQualifiedName;
import com.solnero.xbinder.runtime.XBSimpleType;
import com.solnero.xbinder.runtime.XBValidationException;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XMLStreamHelper 
{ 
	public static boolean skipFlag;
	/**
	 * Created once per class load; if the factory cannot be created, class initialization fails.
	 */
	private static XmlPullParserFactory factory = null;
	static
	{
		try
		{   factory = XmlPullParserFactory.newInstance();   }
		catch (XmlPullParserException e)
		{	throw new XBException(e);	}
	}

  /**
   * True on an END_TAG or at END_DOCUMENT, where no more content follows.
   */
  public static boolean isEndContent(XmlPullParser reader)
  {
	boolean result=false;
    try
    {
	  int type = reader.getEventType();
      result = (type == XmlPullParser.END_TAG) || (type == XmlPullParser.END_DOCUMENT);
    }
    catch (XmlPullParserException e)
    {
		throw new XBException(e);
    }

    return result;
  }


  /**
   * Called when the reader is positioned on a START_ELEMENT event.  If the reader
   * doesn't have an xsi:nil attribute, then return false, indicating that the element
   * is not nilled.  Otherwise return the attribute's boolean value.
   */
  public static boolean isElementNilled(XmlPullParser reader)
  {
	boolean result = false;
	String attr = reader.getAttributeValue( "http://www.w3.org/2001/XMLSchema-instance" , "nil" );
	if( attr!=null )
   		result = XBSimpleType.parseBoolean( attr );
    return result;
  }
  public static String readElementAndContent(XmlPullParser pullParser) throws XmlPullParserException , IOException
  {
	StringWriter out = new StringWriter();
    // A fresh serializer per call; only the factory is shared.
    XmlSerializer serializer = factory.newSerializer();
    serializer.setOutput(out);

    // Must start on the element's START_TAG. copyContent returns at the matching END_TAG without
    // writing it, so the end tag is written here.
    if( pullParser.getEventType() != XmlPullParser.START_TAG )
		throw new RuntimeException( "not on start element" );
    
    /* First copy start-tag */
    copyStartTag(pullParser, serializer);
    
    /* Next move reader forward by one */    
    if( pullParser.getEventType() != XmlPullParser.END_DOCUMENT )
		pullParser.nextToken();

    /* Now copy everything else */
    copyContent(pullParser, serializer);
    
    /* Close off the element */
    serializer.endTag( serializer.getNamespace(), serializer.getName() );
	// Flush so the StringWriter holds all output before it is read.
	serializer.flush();

    return out.toString();
  }
  
  public static boolean checkEmptyElement(XmlPullParser parser)
  {
    return false;
  }
  
   /**
   * assertEmptyElement moves the parser forward until the END_ELEMENT of the current
   * element or the end of the document.  If a START_ELEMENT or non-whitespace text is
   * seen on the way, then an exception is thrown.
   */
  public static void assertEmptyElement(XmlPullParser parser)
  {
	// skipFlag is read once, so the whole call sees one setting even if the field changes.
	boolean localSkipFlag=skipFlag;
	int type=0;
    try
    {
      // If the parser is already at END_DOCUMENT, this returns at once without error.
      while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
      {
        type = parser.next();
        switch (type)
        {
          case XmlPullParser.START_TAG:
            /* A child element is an error */
            break;

          case XmlPullParser.TEXT:
          case XmlPullParser.CDSECT:
            if (parser.isWhitespace())
              continue;  /* Go to next get-next-event iteration of while-loop */
              
            /* Otherwise it's an error   */
            break;

          case XmlPullParser.END_TAG:
            return;

          // With next(), END_DOCUMENT lands here; continuing hands it to the while condition,
          // which then exits normally.
          default:
			/* Other events are ignored */
			if (localSkipFlag)
				return;
			else
				continue;
        }
        String event;

        // Builds the message detail: the qualified name for a child element, otherwise the
        // offending text.
        nextEvent:
        {
          if (type == XmlPullParser.START_TAG)
          {
            event = XBQualifiedName.toString(parser.getNamespace(), parser.getName());
            if (!localSkipFlag)
              break nextEvent;
          }
          event = parser.getText();	//  grabs text from cdsect also
        }

        throw new XBException( "empty element expected; found " + XMLStreamHelper.nameForEvent( type )+ "[" + event + "]" );
      }
    }
    catch (IOException e)
    {  throw new XBException(e);  }
    catch (XmlPullParserException e)
    {  throw new XBException(e);  }
  }
  
  /**
   * readXsiType returns a QName representing the xsi:type attribute associated with the
   * current element that the reader is positioned on.  If there is no such attribute,
   * then null is returned.  If the xsi:type attribute uses an unbound prefix, an
   * XBValidationException is thrown.
   *
   * @param reader    the reader that is positioned on the start of the element in question.
   * @return the QName representing the xsi:type attribute in this context or null if no such attribute is present.
   */
  public static QName readXsiType(XmlPullParser reader)
  {
    QName result;
    String name = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "type");
    if (name == null)
      result = null;
    else
    {
      String prefix = "";

      // Only the first colon splits prefix from local name. An unprefixed value takes the in-scope
      // default namespace, or no namespace when none is declared.
      int ind = name.indexOf(':');
      String ns;
      if (ind >= 0)
      {
        prefix = name.substring(0, ind);
        name = name.substring(ind+1);
        ns = resolveNamespace(reader, prefix);
        if (ns == null)
          throw new XBValidationException( "value for xsi:type using unbound prefix of '"+prefix+"'" );
      }
      else /* No prefix, i.e. local name only */
        ns = resolveNamespace(reader, "");

	  // The QName keeps the prefix as written, empty when there was none.
	  result = new QName( ns, name, prefix );
    }

    return result;
  }
  
  private static String resolveNamespace(XmlPullParser parser, String prefix)
  {
	boolean localSkipFlag=skipFlag;
	if (prefix==null)  throw new IllegalArgumentException( "prefix is null" );

	String result = null;

	// xml and xmlns are bound by the XML Namespaces rules and never declared, so they are answered
	// without searching.
	if (prefix.equals("xml"))
		result = "http://www.w3.org/XML/1998/namespace";
	else if (prefix.equals("xmlns"))
		result = "http://www.w3.org/2000/xmlns/";
	else
	{
	  try
	  {
		int depth = parser.getDepth();
		int top = parser.getNamespaceCount(depth);
		// Scans from the newest declaration back, so the innermost binding of a prefix wins over
		// outer ones.
		for (int i = top-1; i >= 0; i--)
		{
			String declPrfx = parser.getNamespacePrefix(i);
			if ((declPrfx == null && prefix.length()==0) // "default namespace"
			/* The parser reports the default namespace with a null prefix rather than the empty string */
			||  prefix.equals(declPrfx))
			{
				return parser.getNamespaceUri(i);
			}
			if (localSkipFlag)
				break;
		}

		// An undeclared default prefix means no namespace. Any other undeclared prefix yields
		// null, which readXsiType reports as unbound.
		result = prefix.length()==0 ? "" : null;
	  }
	  catch (XmlPullParserException e)
	  {	throw new XBException(e);   }
	}

	return result;
  } 
  
  /**
   * Passes each xsi schema-location attribute on the current start tag to the context; an absent
   * attribute leaves the context untouched.
   */
  public static void decodeSchemaLocations(XmlPullParser parser, XBContext topContext)
  {
    /* If schemaLocation is set, call .setSchemaLocationFromAttribute() on the top context object.    */
    String value = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
    if (value!=null)
      topContext.setSchemaLocationFromAttribute( value );

    /* If noNamespaceSchemaLocation is set, call .setNoNamespaceSchemaLocation() on the top context object.
		 */
    value = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "noNamespaceSchemaLocation");
    if (value!=null)
      topContext.setNoNamespaceSchemaLocation( value );
  }
  
 /**
   * Moves the reader event-by-event until a START_ELEMENT event is reached.
   * This is used to move the reader up to where it should start decoding the root element.
   *
   * @param  parser   the reader which needs to move forward to the next element
   * @throws XBException   if the parser fails while moving forward.
   */           
  public static void beginDocumentDecode(XmlPullParser parser) throws XBException
  {
    try
    {
      // next() runs before the test, so a parser already on the root START_TAG moves past it.
      do
      {
          parser.next();
      }
      while( parser.getEventType() != XmlPullParser.START_TAG );
    }
    catch (IOException e)
    {   throw new XBException(e);  }
    catch (XmlPullParserException e)
    {   throw new XBException(e);  }
  }  
  
  
  /**
   * assertEvent asserts that the current event is the proper value, and throws an exception
   * if not.
   *
   * @param reader    the parser in question.
   * @param desired   the desired event type.
   * @throws XBException  if the current event of the reader is not equal to the desired event
   */
  public static void assertEvent( XmlPullParser reader, int desired ) throws XBException
  {
	  int type;
	  try {
		  type = reader.getEventType();
	  } catch (XmlPullParserException e) {
		  throw new XBException( e );
      }
    if( type != desired )
      throw new XBException( "expected event "+nameForEvent(desired)+ " but found " + nameForEvent(type) );
  }

  
  public static String nameForEvent(int event)
  {
	  String result;
	  switch(event)
	  {
	  case XmlPullParser.START_DOCUMENT: result = "START_DOCUMENT"; break;
	  case XmlPullParser.END_DOCUMENT: result = "END_DOCUMENT"; break;
	  case XmlPullParser.START_TAG: result = "START_TAG"; break;
	  case XmlPullParser.END_TAG: result = "END_TAG"; break;
	  
	  case XmlPullParser.TEXT: result = "TEXT"; break;

	  case XmlPullParser.DOCDECL: result = "DOCDECL"; break;
	  case XmlPullParser.PROCESSING_INSTRUCTION: result = "PROCESSING_INSTRUCTION"; break;
	  case XmlPullParser.COMMENT: result = "COMMENT"; break;

	  case XmlPullParser.CDSECT: result = "CDSECT"; break;
	  case XmlPullParser.ENTITY_REF: result = "ENTITY_REF"; break;
 
	  // Types without a case, such as IGNORABLE_WHITESPACE, are reported as UNKNOWN.
	  default: result = "UNKNOWN"; break;
	  }

	  return result;
  }


	/**
	 * Serializes the content of the element the parser is positioned on, without
	 * the element's own start and end tags, and returns it as a String.
	 *
	 * @param pullParser the reader positioned on the element's START_ELEMENT
	 * @return the serialized content of the element
	 * @throws RuntimeException if the reader is not positioned on a START_ELEMENT event
	 */
	public static String readContent( XmlPullParser pullParser ) throws XmlPullParserException , IOException
	{
		String result=null;
    	boolean localSkipFlag=skipFlag;
		StringWriter out = new StringWriter();
		XmlSerializer serializer = factory.newSerializer();
		serializer.setOutput(out);
			
		if( pullParser.getEventType() != XmlPullParser.START_TAG )
			throw new RuntimeException( "not on start element" );
		
		// Opens a placeholder root and discards what it wrote. The copied content is then
		// serialized as element content, while the output holds only that content.
		serializer.startTag(null , "root");
		serializer.text("");
		serializer.flush();
		out.getBuffer().setLength(0);
		
		/* Next move reader forward by one */
		pullParser.next();

		copyContent( pullParser , serializer );

		serializer.flush();		
		
		result = out.toString();

		return result;
	}
		
	private static void copyStartTag(XmlPullParser parser, XmlSerializer serializer) throws XmlPullParserException , IOException
	{
    	boolean localSkipFlag=skipFlag;
		int depth = parser.getDepth();
		int numNamespaces = parser.getNamespaceCount(depth);
		// This tag's own declarations occupy indexes from the count at depth-1 up to the count at
		// this depth. They are bound before startTag, which setPrefix requires.
		int top = parser.getNamespaceCount(depth-1);
		for (int i = top; i < numNamespaces; i++)
		{
			String prefix = parser.getNamespacePrefix(i);
			serializer.setPrefix(prefix, parser.getNamespaceUri(i));
			if (localSkipFlag)  break;
		}

		String prefix = parser.getPrefix();
		String name = parser.getName();
		if (prefix != null)
			name = prefix + ":" + name;
		// The name is written as a literal qualified name with a null namespace, so output
		// prefixes match the input.
		serializer.startTag(null, name);

		int attrCount = parser.getAttributeCount();
		for (int i = 0; i < attrCount; i++)
		{
			prefix = parser.getAttributePrefix(i);
			name = parser.getAttributeName(i);
			if (prefix != null)
				name = prefix+":"+name;
			// Attributes keep their original prefixes the same way.
			serializer.attribute(null, name, parser.getAttributeValue(i));
			if (localSkipFlag)  break;
		}
	}

	private static void copyContent(XmlPullParser parser, XmlSerializer serializer) throws XmlPullParserException , IOException
	{
		// depth counts open elements from the caller's element. Starting at 1 makes the END_TAG
		// closing that element return without being written.
		int depth=1, event = parser.getEventType();
		boolean localSkipFlag = skipFlag;

		do
		{
			itemType:
			{
				switch (event)
				{
					case XmlPullParser.START_DOCUMENT:
						break itemType; //Ignore document start-event

				//with the skip flag set, each case falls through to the next one

					case XmlPullParser.CDSECT:
						serializer.cdsect(parser.getText());
						if (!localSkipFlag) break itemType;

					case XmlPullParser.TEXT:
						serializer.text(parser.getText());
						if (!localSkipFlag)  break itemType;

					case XmlPullParser.COMMENT:
						serializer.comment(parser.getText());
						if (!localSkipFlag  ) break itemType;


					case XmlPullParser.END_TAG:
						if (depth == 1)
							return; /* Completely Done */
					depth--;
					serializer.endTag(serializer.getNamespace(), serializer.getName());
					if (!localSkipFlag  ) break itemType;

					// The entity name comes from getName; getText and getTextCharacters may give its
					// replacement text instead.
					case XmlPullParser.ENTITY_REF:
						serializer.entityRef(parser.getName());
						if (!localSkipFlag  ) break itemType;

					case XmlPullParser.PROCESSING_INSTRUCTION:
						serializer.processingInstruction(parser.getText());
						if (!localSkipFlag) break itemType;

					case XmlPullParser.START_TAG:
						depth++;
						copyStartTag(parser, serializer);
				}
			}

			// END_DOCUMENT ends the copy even if the element was never closed.
			if (event == XmlPullParser.END_DOCUMENT)
				return; /* Done */
			// nextToken reports comments, CDATA, entity references and processing instructions as
			// separate events, so each is copied as it appears.
			event = parser.nextToken();
		} while (!localSkipFlag);
	}

	/**
	 * Collects the namespace declarations made on the start tag the parser is
	 * positioned on and adds them to the given complex object.
	 *
	 * @param parser the reader itself which is positioned on the element whose
	 *               namespaces must be collected
	 * @param topObject the complex object into which namespace declarative info
	 *                  will be entered
	 * @throws XBException if the parser fails
	 */
	public static void decodeNamespaces(XmlPullParser parser, XBComplexType topObject)
	{
    	boolean localSkipFlag=skipFlag;
		try
		{
			int depth = parser.getDepth();
			int numNamespaces = parser.getNamespaceCount(depth);
			// Only declarations made on this start tag are added, not inherited ones.
			int top = parser.getNamespaceCount(depth-1);

			for (int i = top; i < numNamespaces; i++)
			{
				String ns = parser.getNamespaceUri(i);
				String prefix = parser.getNamespacePrefix(i);
				topObject.addNamespace(ns, prefix);
				if (localSkipFlag) break;
			}
		}
		catch (XmlPullParserException e)
		{	throw new XBException(e);   }
	}

    /**
     * Stops on the first END_TAG not matched by a START_TAG seen during this call, leaving the
     * parser on that END_TAG rather than past it.
     */
    public static void skipToEndElement(XmlPullParser parser) throws XBException
    {
		int nestingDepth = 0;
    	boolean localSkipFlag=skipFlag;
    	try
        {
			while (true)
			{
				int event = parser.getEventType();
				if (event == XmlPullParser.END_TAG)
				{
					if (nestingDepth == 0) break;
					nestingDepth--;
				}
                if (event == XmlPullParser.START_TAG) nestingDepth++;

				parser.next();
                if( localSkipFlag ) break;
            }
		}
		catch (IOException e)
		{   throw new XBException(e);  }
		catch (XmlPullParserException e)
		{  throw new XBException(e);   }
    }

	/**
	 * True only when a start tag comes next; false at an end tag or end of document.
	 */
	public static boolean moveToContentElement(XmlPullParser parser) throws XmlPullParserException
	{	return nextTagOrEndDocument(parser)==XmlPullParser.START_TAG;	}

	/* Moves the parser past whitespace TEXT/CDSECT events, comments and processing
	 * instructions to the next start tag, end tag or end of document.  Any other
	 * event is an error.
	 */
	public static int nextTagOrEndDocument(XmlPullParser parser) throws XmlPullParserException
	{
    	boolean localSkipFlag=skipFlag;
    	try
	    {
			int type = parser.next();
			while ((type == XmlPullParser.TEXT && parser.isWhitespace())
					|| (type == XmlPullParser.CDSECT && parser.isWhitespace())
					|| type == XmlPullParser.PROCESSING_INSTRUCTION
					|| type == XmlPullParser.COMMENT)
			{
				type = parser.next();
				if (localSkipFlag) break;
			}

			if (type != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG && type != XmlPullParser.END_DOCUMENT)
				throw new XBException( "expected start or end tag or end of document" );
			return type;
		}
		catch (IOException e)
		{	throw new XBException(e);   }
	}

	public static void assertStartElement(XmlPullParser parser, String ns, String localName) throws XBException
	{
		assertEvent( parser, XmlPullParser.START_TAG );
		String thisLocalName = parser.getName(),
				thisNs = parser.getNamespace();
		// A null expected namespace matches an element in no namespace, which the parser reports
		// as the empty string.
		boolean matches = thisLocalName.equals(localName) && thisNs.equals(ns==null?"":ns);
		if (!matches)
		{
			String expected = XBQualifiedName.toString(ns, localName),
						have = XBQualifiedName.toString(thisNs, thisLocalName);
			throw new XBException( "expected START_ELEMENT for element " + expected + " but found START_ELEMENT for "+have );
		}
	}
}
