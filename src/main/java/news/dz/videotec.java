/*
 * Carries one video entry (id, title, summary, time) as a Parcelable so it can pass between
 * Android components; the URL getters build YouTube embed and thumbnail addresses from the stored
 * id. writeToParcel and the private Parcel constructor must keep the same field order.
 */
package news.dz;

import android.os.Parcel;
import android.os.Parcelable;

public class videotec implements Parcelable 
{
	private String urlId;
	private String titre;
	private String resume;
	private String time;
	
	public String getTitre()
	{
		return titre;
	}
	public void setTitre(String _titre)
	{
		titre=_titre;
	}
	public String getResume()
	{
		return resume;
	}
	public void setResume(String _resume)
	{
		resume=_resume;
	}
	public String getTime()
	{
		return time;
	}
	public void setTime(String _time)
	{
		time=_time;
	}
	
	public String getVid()
	{
		return urlId;
	}
	/**
	 * Appends the id to the embed path; with no id set, string concatenation yields an address
	 * ending in the text null.
	 */
	public String getVideoUrl()
	{
		return "http://www.youtube.com/embed/"+urlId;
	}
	public String getImgUrl()
	{
		return "http://img.youtube.com/vi/"+urlId+"/hqdefault.jpg";
	}
	public void setVid(String _urlId)
	{
		urlId=_urlId;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// This is the wire order: the Parcel constructor reads urlId, titre, resume and time back
		// in exactly this sequence, so reordering or adding a field means changing both methods.
		dest.writeString(urlId);
		dest.writeString(titre);
		dest.writeString(resume);
		dest.writeString(time);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
	{
		public videotec createFromParcel(Parcel in) {
			return new videotec(in);
		}

		public videotec[] newArray(int size) {
			return new videotec[size];
		}
	};
	
	private videotec(Parcel in) 
	{
		urlId = in.readString();
		titre = in.readString();
		resume = in.readString();
		time = in.readString();
	}
	videotec() 
	{
	}
}
