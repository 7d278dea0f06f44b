/*
 * Holds one journal's name, feed url and two int flags, and carries them between components
 * through a Parcel. The Jinfo item list is not written to the parcel and is null after
 * unparceling.
 */
package news.dz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class info_container implements Parcelable {
	/**
	 * thie class is the model of the chosen journal
	 */
	public ArrayList<info> Jinfo;
	private String jname;
	private String url;
	private int jdefault = 0, selected = 0;

	public info_container() {

	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: name, url, jdefault, selected.
	 */
	private info_container(Parcel parcel) {
		jname = parcel.readString();
		url = parcel.readString();
		jdefault = parcel.readInt();
		selected = parcel.readInt();
		Jinfo = null;
	}

	public String getName() {
		return jname;
	}

	public String GetUrl() {
		return url;
	}

	public void SetName(String value) {
		this.jname = value;
	}

	public void SetUrl(String value) {
		this.url = value;
	}

	public void SetDefault(int value) {
		this.jdefault = value;
	}

	/**
	 * Only exactly 1 gives "true"; 0, 2 or any other value gives "false". GetSelected differs: it
	 * treats every non-zero value as selected.
	 */
	public String GetDefault() {
		if (jdefault == 1)
			return "true";
		else
			return "false";
	}

	public int GetDefaultInt() {
		return this.jdefault;
	}

	public void SetSelected(int value) {
		this.selected = value;
	}

	public boolean GetSelected() {
		return this.selected != 0;
	}

	public int GetSelectedInt() {
		return this.selected;
	}

	public static final Creator CREATOR = new Creator() {

		@Override
		public info_container createFromParcel(Parcel in) {
			return new info_container(in);
		}

		@Override
		public info_container[] newArray(int size) {
			return new info_container[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(jname);
		parcel.writeString(url);
		parcel.writeInt(jdefault);
		parcel.writeInt(selected);

	}
}
