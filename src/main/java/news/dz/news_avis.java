/*
 * Holds a reader's opinion of a news title, and maps the 1-based avis code to a label and icon.
 */
package news.dz;

public class news_avis {
	public int avis;
	public String titreNews;
	public int nbr_avis;
	
	public String[] str_avis={
			"Content","Indifférent","Etonné","Triste","Indigné"
			};
	public int[] icons={
		R.drawable.content,R.drawable.indifferent,R.drawable.etonne,R.drawable.triste,R.drawable.indigne	
	};
	
	public int idopinion;
	 public news_avis()
	 {
		 
	 }
	 
	 public news_avis(String titre,int statut)
	 {
		 idopinion=0;
		 titreNews=titre;
		avis=statut;
		nbr_avis=0;
	 }
	 
	 /**
	  * avis counts from 1, so avis 3 reads index 2, "Etonné". A value of 0 or above 5 is outside
	  * both arrays.
	  */
	 public String getAvis (){return str_avis[avis-1];}
	 public int getIcon(){return icons[avis-1];}

}
