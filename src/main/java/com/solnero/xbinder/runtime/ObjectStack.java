/*
 * Last-in-first-out stack backed by an ArrayList whose tail is the top, so addFirst and
 * removeFirst never shift elements. removeFirst throws on an empty stack, while peekFirst returns
 * null.
 */
package com.solnero.xbinder.runtime;

import java.util.ArrayList;

class ObjectStack
{
    private ArrayList items ;
    public ObjectStack()
    {
        items = new ArrayList( );
    }
    public void addFirst( Object obj )
    {
        items.add( obj );
    }
    public Object removeFirst()
    {
        if( items.isEmpty() )
            throw new RuntimeException("empty stack");
        return items.remove( items.size()-1 );
    }
    public Object peekFirst()
    {
        return items.isEmpty() ? null : items.get( items.size()-1 );
    }
    public int size()
    {
        return items.size();
    }
    public boolean isEmpty()
    {
        return items.isEmpty();
    }
}
