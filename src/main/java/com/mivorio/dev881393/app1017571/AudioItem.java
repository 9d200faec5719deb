/*
 * A Parcelable with no fields: writeToParcel writes nothing and CREATOR rebuilds an empty
 * instance, so only the type survives parceling.
 */
package com.mivorio.dev881393.app1017571;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
	{
		public AudioItem createFromParcel(Parcel in)
		{
			return new AudioItem();
		}
		
		public AudioItem[] newArray(int size)
		{
			return new AudioItem[size];
		}
	};

	private AudioItem()
	{ }

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{ }
}
