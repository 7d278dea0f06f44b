/*
 * A plain holder, filled through its setters and passed between activities as a Parcelable. The
 * private Parcel constructor and writeToParcel must read and write the same five fields in the
 * same order, so a new field means changing both.
 */
package news.dz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice of the notifications feed: the page to show, how long (ms, 0 shows the close button),
 * how many times, and whether it can be closed.
 */
public class c_notification implements Parcelable {
	private int id, ntimes, clausable;
	private String notif_url;
	/**
	 * A double, so writeDouble and readDouble carry it.
	 */
	private double notification_time;

	public c_notification() {

	}

	/**
	 * Order is id, url, time, ntimes, clausable, as in writeToParcel; any mismatch shifts every
	 * later field.
	 */
	private c_notification(Parcel parcel) {
		id = parcel.readInt();
		notif_url = parcel.readString();
		notification_time = parcel.readDouble();
		ntimes = parcel.readInt();
		clausable = parcel.readInt();
	}

	public int GetId() {
		return id;
	}

	public void SetId(int _id) {
		id = _id;
	}

	public String GetNotif_url() {
		return notif_url;
	}

	public void SetNotif_url(String _notif_url) {
		notif_url = _notif_url;
	}

	public double GetNotification_time() {
		return notification_time;
	}

	public void SetNotification_time(double _notification_time) {
		notification_time = _notification_time;
	}

	public int GetNtimes() {
		return ntimes;
	}

	public void Setntimes(int _ntimes) {
		ntimes = _ntimes;
	}

	public int Getclausable() {
		return clausable;
	}

	public void SetClausable(int _clausable) {
		clausable = _clausable;
	}

	/**
	 * Parcelable requires a static field named CREATOR, which Android looks up to rebuild objects
	 * from a Parcel.
	 */
	public static final Creator<c_notification> CREATOR = new Creator<c_notification>() {

		@Override
		public c_notification createFromParcel(Parcel in) {
			return new c_notification(in);
		}

		@Override
		public c_notification[] newArray(int size) {
			return new c_notification[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeString(notif_url);
		parcel.writeDouble(notification_time);
		parcel.writeInt(ntimes);
		parcel.writeInt(clausable);
	}
}
