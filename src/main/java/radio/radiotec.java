/*
 * One radio station, with its title, stream url, image url and favorite flag, passed between
 * components as a Parcelable.
 */
package radio;

import android.os.Parcel;
import android.os.Parcelable;

public class radiotec implements Parcelable  {
	private String titre;
	private String urlData;
	private String urlImg;
	/**
	 * Stored as 1 or 0 so writeInt can carry it. Only 1 reads as a favorite.
	 */
	private int Favoris=0;
	
	radiotec()
	{
		
	}
	/**
	 * Fields are read in the same order writeToParcel writes them.
	 */
	private radiotec(Parcel in) {
		titre=in.readString();
		urlData=in.readString();
		urlImg=in.readString();
		Favoris=in.readInt();
	}
	public String getTitre()
	{
		return titre;
	}
	public void setTitre(String _titre)
	{
		 titre=_titre;
	}
	public String geturlData()
	{
		return urlData;
	}
	public void seturlData(String _urlData)
	{
		 urlData=_urlData;
	}
	public String getImg()
	{
		return urlImg;
	}
	public void setImg(String _urlImg)
	{
		 urlImg=_urlImg;
	}
	public boolean getFavoris()
	{
		return Favoris == 1;
	}
	public void setFavorie(boolean fav)
	{
		if(fav)
			Favoris = 1;
		else 
			Favoris = 0;
	}
	public boolean isAacMp3()
	{
		return this.urlData.contains(".mp3") || this.urlData.contains(".aac");
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the Parcel constructor.
		dest.writeString(titre);
		dest.writeString(urlData);
		dest.writeString(urlImg);
		dest.writeInt(Favoris);
	}
	
	public static final Parcelable.Creator<radiotec> CREATOR = new Parcelable.Creator<radiotec>() { 
		
		@Override
		public radiotec[] newArray(int size) {
			return new radiotec[size];
		}
		
		@Override
		public radiotec createFromParcel(Parcel in) {
			return new radiotec(in);
		}
	};
}
