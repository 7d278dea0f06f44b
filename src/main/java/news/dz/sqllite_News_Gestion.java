/*
 * Stores one opinion status per news title in the news_avis table of DZNews.db, which is opened
 * through sqlite_bdd. open must be called before any query and close after; bdd is null until open
 * runs. insert_like updates the row when Existe finds a nonzero status for the title, and inserts
 * a new row otherwise.
 */
package news.dz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class sqllite_News_Gestion {
	private static final int VERSION_BDD = 1;
	private static final String News_BDD  = "DZNews.db";

	private SQLiteDatabase bdd;
	private sqlite_bdd maBaseSQLite;
	
	public sqllite_News_Gestion(Context context)
	{
		maBaseSQLite  = new sqlite_bdd(context, News_BDD, null, VERSION_BDD);
	}
	public void open()
	{
		bdd = maBaseSQLite.getWritableDatabase();
	}
	public void close()
	{
		bdd.close();
	}
	public SQLiteDatabase getBDD()
	{
		return bdd;
	}
	
	public long insert_like(news_avis Newavis) {
		// Existe returns the stored statut, not a row count, so a title whose statut is 0 is
		// treated as absent and gets a new row.
		if(Existe(Newavis.titreNews) > 0)
			return updateNews_avis(Newavis);
		else
			return insertNews_avis(Newavis);
	}
	public int Existe(String titreNews) {
		 	
			// Doubling single quotes keeps the title a valid SQL string literal, so it's becomes
			// it''s.
			titreNews = titreNews.replaceAll("'", "''");	
		
			Cursor c = bdd.query("news_avis", new String[] {"idopinion,titreNews,statut"}, "titreNews ='" + titreNews+ "'", null,null,null,null);
		            // The single projection string expands to three columns, so index 1 is
		            // titreNews and index 2 is statut. cursorToNews closes the cursor, and gives
		            // null when no row matches.
		            news_avis found = cursorToNews(c);
		            return found != null? found.avis:0 ; 
	}
	
	 private news_avis cursorToNews(Cursor c) {
	    	news_avis Newnews;

	    	if (c.getCount() == 0)
	    	{
	    		c.close();
	            return null;	
		    }
	    	
	        c.moveToFirst();
	    	Newnews = new news_avis();
	    	 Newnews.titreNews = c.getString(1);
	    	 Newnews.avis = c.getInt(2);
	    	 c.close();
	    	return Newnews;
	   }
	
	public long insertNews_avis(news_avis Newavis) {
		
	      
		ContentValues values = new ContentValues();	      
	     
	      values.put("titreNews", Newavis.titreNews);
	      values.put("statut", Newavis.avis);
	     
	 
	          // insert returns the new row id, or -1 on failure.
	          return bdd.insert("news_avis", null, values);
	}
	
	  public int updateNews_avis(news_avis Newavis) {
			  ContentValues values = new ContentValues();
		
			   // update returns the number of rows changed, and every row with this title gets the
			   // new statut.
			   String str = "'" + Newavis.titreNews.replaceAll("'", "''")  + "'";
		 
		      values.put("statut", Newavis.avis);
		  
		       // updating row
		       return bdd.update("news_avis", values, "titreNews = " +str , null);
		 
		   }
	

}
