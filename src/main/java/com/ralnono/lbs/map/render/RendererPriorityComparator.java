/*
 * Sorts renderers by ascending getPriority. Each argument is cast to ISIRenderer, so any other
 * element type throws ClassCastException.
 */
package com.ralnono.lbs.map.render;

import java.util.Comparator;

public class RendererPriorityComparator implements Comparator{

	@Override
	public int compare(Object o1, Object o2) {
		return compareByPriority((ISIRenderer)o1, (ISIRenderer)o2);
	}
	
	public int compareByPriority(ISIRenderer o1, ISIRenderer o2){
		return o1.getPriority()==o2.getPriority() ? 0 : (o1.getPriority()<o2.getPriority() ? -1 : 1);
	}

}
