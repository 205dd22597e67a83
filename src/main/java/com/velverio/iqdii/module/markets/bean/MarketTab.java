/*
 * Parcelable pair of a market code and a display name, so tabs can be passed through Bundles and
 * Intents.
 */
package com.velverio.iqdii.module.markets.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 市场代码及名称
 */

public class MarketTab implements Parcelable {
    public String marketCode;
    public String marketName;

    public MarketTab(String marketCode, String marketName) {
        this.marketCode = marketCode;
        this.marketName = marketName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.marketCode);
        dest.writeString(this.marketName);
    }

    /**
     * Android uses this to rebuild single instances and arrays when unparceling.
     */
    public static final Parcelable.Creator<MarketTab> CREATOR = new Parcelable.Creator<MarketTab>() {
        @Override
        public MarketTab createFromParcel(Parcel source) {
            return new MarketTab(source);
        }

        @Override
        public MarketTab[] newArray(int size) {
            return new MarketTab[size];
        }
    };

    /**
     * Reads in the same order that writeToParcel writes, code then name; changing one side without
     * the other swaps the two fields.
     */
    protected MarketTab(Parcel in) {
        this.marketCode = in.readString();
        this.marketName = in.readString();
    }
}
