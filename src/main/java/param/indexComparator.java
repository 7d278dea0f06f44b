/*
 * Orders info items by getIndex ascending; param_cat.SortCategorie sorts with it.
 */
package param;

import java.util.Comparator;

import news.dz.info;

public class indexComparator  implements Comparator<info> 
{
	@Override
	public int compare(info o1, info o2) 
	{
		return Integer.compare(o1.getIndex(), o2.getIndex());
	}
}
