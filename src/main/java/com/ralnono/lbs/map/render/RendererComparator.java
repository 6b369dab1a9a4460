package com.ralnono.lbs.map.render;

import java.util.Comparator;

/**
 * The Class RendererComparator.
 * 
 * This class implements the interface Comparator and compare ISIRenderer .
 */
public class RendererComparator implements Comparator 
{
	@Override
	public int compare(Object aR1, Object aR2)
	{
		// Arguments that are not ISIRenderer throw ClassCastException.
		return comparePriority((ISIRenderer)aR1, (ISIRenderer)aR2);
	}
	
	/**
	 * Compare 2 renderers R1 and R2 using their priority.
	 *
	 * @param aR1 the aR1
	 * @param aR2 the aR2
	 * @return positive if R1 has a lower priority than R2, negative if R1 has a higher priority than R2 and zero if both are equal
	 */
	public int comparePriority(ISIRenderer aR1, ISIRenderer aR2)
	{
		// Sorts descending: priorities 5 and 2 give -1, so priority 5 comes first.
		return (aR1.getPriority() == aR2.getPriority() ? 0 : (aR1.getPriority() < aR2.getPriority() ? 1 : -1));
	}
}
