/*
 * Holds one news-feed entry (title, summary, image, links, theme, journal name, publish date and
 * display flags) and passes it between Android components through a Parcel. writeToParcel and the
 * private Parcel constructor handle the same fields in the same order, so they must be changed
 * together. getLogoJournal builds a logo address from the news page address, getCountFormat turns
 * the counter into a badge label, and GetSpentHour turns pubDate into an age in hours.
 */
package news.dz;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("rawtypes")
public class info implements Parcelable {
	/**
	 * thie class is the model of the items of the news feed
	 */
	private String titre /* NEWS TITLE */,
			resume /* NEWS SUMMARY */, urlImg/* NEWS IMAGE */,
			OriginalUrl /* ORIGINAL NEWS URL */, theme /* NEWS THEME */,
			infoUrl /* NEWS URL */, JournalName /* NEWS Journal */,
			pubDate /* NEWS PUBLISH DATE */;
	/**
	 * Defaults to news, the only type for which getCountFormat shows a count.
	 */
	private dataType data_Type = dataType.news;
	private boolean visible = true;
	private int index = 0, count = 0;

	public info() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field names, so
	 * one mismatch shifts every later value.
	 */
	private info(Parcel parcel) {
		titre = parcel.readString();
		resume = parcel.readString();
		urlImg = parcel.readString();
		infoUrl = parcel.readString();
		OriginalUrl = parcel.readString();
		theme = parcel.readString();
		data_Type = dataType.valueOf(parcel.readString());
		visible = parcel.readByte() != 0;
		index = parcel.readInt();
		count = parcel.readInt();
		JournalName = parcel.readString();
		pubDate = parcel.readString();
	}

	/**
	 * pubDate is not set here, and visible, index and count keep their defaults.
	 */
	public info(String _title, String _resume, String _urlImg, String _infoUrl,
			String _originalUrl, String _theme, String _journalName,
			dataType _data_Type) {
		titre = _title;
		resume = _resume;
		urlImg = _urlImg;
		infoUrl = _infoUrl;
		OriginalUrl = _originalUrl;
		theme = _theme;
		JournalName = _journalName;
		data_Type = _data_Type;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String _titre) {
		titre = _titre;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String _resume) {
		resume = _resume;
	}

	public void setPubDate(String _pubDate) {
		pubDate = _pubDate;
	}

	public String getImg() {
		return urlImg;
	}

	public void setImg(String _urlImg) {
		urlImg = _urlImg;
	}

	public String getJournalName() {
		return JournalName;
	}

	public void setJournalName(String JournalName) {
		this.JournalName = JournalName;
	}

	public String getUrlNews() {
		return infoUrl;
	}

	public String getLogoJournal() {
		String urImg = "";
		try {
			// the logo sits next to the news page, named after its parent folder
			String[] urImgArr = infoUrl.split("/");
			int size = urImgArr.length;

			urImg = infoUrl.replace(urImgArr[size - 1], urImgArr[size - 2]
					+ ".jpg");

			if (!urImg.contains("http")) {
				urImg = "http://" + urImg;
			}
		} catch (Exception e) {

		}

		return urImg;
	}

	public void setUrlNews(String _infoUrl) {
		infoUrl = _infoUrl;
	}

	public String getOriginalUrl() {
		return OriginalUrl;
	}

	public void setOriginalUrl(String _originalUrl) {
		OriginalUrl = _originalUrl;
	}

	public String gettheme() {
		return theme;
	}

	public void settheme(String _infoTheme) {
		theme = _infoTheme;
	}

	public dataType getDataType() {
		return data_Type;
	}

	public void setDataType(dataType _DataType) {
		data_Type = _DataType;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(int _count) {
		count = _count;
	}

	/**
	 * A count of 150 gives +99, 7 gives 7, and 0 or a negative count gives an empty string; items
	 * that are not news always get an empty string.
	 */
	public String getCountFormat() {
		if (data_Type != dataType.news) {
			return "";
		} else {
			if (count > 99) {
				return "+99";
			} else if (count > 0) {
				return "" + count;
			} else {
				return "";
			}
		}

	}

	/**
	 * Gives the age in whole truncated hours, e.g. a date 150 minutes away gives 2h. The
	 * difference is taken as an absolute value, so a future date also yields hours. Anything above
	 * 96 hours gives an empty string, while exactly 96 still shows 96h.
	 */
	public String GetSpentHour() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date date = formatter.parse(pubDate);
			long diff = Math.abs(System.currentTimeMillis() - date.getTime());
			long diffHours = TimeUnit.MILLISECONDS.toHours(diff);
			if (diffHours > 96)
				return "";
			else
				return diffHours + "h";
		} catch (ParseException e) {
			// fall back to the day-first format
			formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			try {
				Date date = formatter.parse(pubDate);
				long diff = Math
						.abs(System.currentTimeMillis() - date.getTime());
				long diffHours = TimeUnit.MILLISECONDS.toHours(diff);
				if (diffHours > 96)
					return "";
				else
					return diffHours + "h";
			} catch (ParseException ee) {
				return "";
			}
		}
	}

	/**
	 * The Creator is declared without a type argument, which is why the class suppresses rawtypes
	 * warnings.
	 */
	public static final Creator CREATOR = new Creator() {

		@Override
		public info createFromParcel(Parcel in) {
			return new info(in);
		}

		@Override
		public info[] newArray(int size) {
			return new info[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(titre);
		parcel.writeString(resume);
		parcel.writeString(urlImg);
		parcel.writeString(infoUrl);
		parcel.writeString(OriginalUrl);
		parcel.writeString(theme);
		// name() requires data_Type to be non-null when the object is written.
		parcel.writeString(data_Type.name());
		// Stored as one byte, 1 or 0, and read back as true for any non-zero byte.
		parcel.writeByte((byte) (visible ? 1 : 0));
		parcel.writeInt(index);
		parcel.writeInt(count);
		parcel.writeString(JournalName);
		parcel.writeString(pubDate);
	}
	

}
