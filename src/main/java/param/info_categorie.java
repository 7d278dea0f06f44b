/*
 * Plain holder for one saved category: theme name, a selected flag and a position index.
 */
package param;

public class info_categorie {

	public info_categorie()
	{
		theme=null;
		selected=0;
		index=0;
	}
	public info_categorie(String _theme,int _selected,int _index)
	{
		theme=_theme;
		selected=_selected;
		index=_index;
	}
	public String theme;
	public int selected=0;
	public int index=0;

	

	
}
