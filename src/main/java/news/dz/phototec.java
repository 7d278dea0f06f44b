/*
 * Carries a photo entry's title, summary and image URL between components as a Parcelable.
 */
package news.dz;

import android.os.Parcel;
import android.os.Parcelable;

public class phototec implements Parcelable {
	private String titre;
	private String resume;
	private String urlImg;

	// getter n setters
	public String getTitre() {
		return titre;
	}

	public void setTitre(String _titre) {
		this.titre = _titre;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String _resume) {
		this.resume = _resume;
	}

	public String getImg() {
		return urlImg;
	}

	public void setImg(String _urlImg) {
		this.urlImg = _urlImg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The fields are written in this order, and the parcel constructor must read them back in
		// the same order.
		dest.writeString(titre);
		dest.writeString(resume);
		dest.writeString(urlImg);

	}

	/**
	 * The framework uses CREATOR to rebuild entries, one by one or as arrays, from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public phototec createFromParcel(Parcel in) {
			return new phototec(in);
		}

		public phototec[] newArray(int size) {
			return new phototec[size];
		}
	};

	// Constructor
	// "De-parcel object
	private phototec(Parcel in) {
		// Reads in the same order writeToParcel wrote: title, summary, then image URL.
		titre = in.readString();
		resume = in.readString();
		urlImg = in.readString();

	}

	phototec() {
	}

}
