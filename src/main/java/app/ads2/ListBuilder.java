/*
 * Holds a growable Object array used as a list builder, plus a per-day ad click counter kept in
 * the server config preferences. add, addAll and addAllFrom call ensureCapacity before writing,
 * which grows the array through growCapacity or copies it when shared is set; subclasses decide
 * what append does. The same shared flag switches on click counting in recordAdClick and the daily
 * cap in isClickLimitReached.
 */
package app.ads2;

import android.content.Context;
import android.text.TextUtils;

import ads.util.AdUtils;

import adlist.AdRequestList;

import collections.ArrayBackedCollection;
import collections.CollectionChecks;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class ListBuilder {
    public int size;
    public Object elements;
    public boolean shared = false;
    public ListBuilder(int initialCapacity) {
        CollectionChecks.checkNonnegative(initialCapacity,"initialCapacity");
        elements = new Object[initialCapacity];
        size = 0;
    }

    /**
     * Leaves elements null; a subclass assigns it before use, as AdLoader3 does with an
     * AdRequestList.
     */
    public ListBuilder() {
        size =0;
        shared = false;
    }

    /**
     * Grows by half plus one, or to the next power of two above minCapacity when that is not
     * enough: old 10, min 11 gives 16; old 10, min 40 gives highestOneBit(39) << 1 = 64. A result
     * that wraps negative becomes Integer.MAX_VALUE.
     */
    public static int growCapacity(int oldCapacity, int minCapacity) {
        // A negative minCapacity means size plus the added count overflowed int.
        if (minCapacity < 0) { // overflow
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        } else {
            int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
            if (newCapacity < minCapacity) newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
            return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
        }
    }
     /**
      * A grown array is a fresh copy, so shared is cleared; without growth a shared array is
      * cloned before the caller writes into it.
      */
     public void ensureCapacity(int minCapacity) {
        Object[] oldData = (Object[]) elements;

        if (oldData.length < minCapacity) {
            Object[] newData = Arrays.copyOf(oldData, growCapacity(oldData.length, minCapacity));
            elements = newData;
            shared = false;
            return;
        }
        if (shared) {
            elements = oldData.clone();
            shared = false;
        }
    }

     public void add(Object element) {
        // Throws NullPointerException on a null element, so nulls are not stored.
        element.getClass();
         ensureCapacity(size +1);
        ((Object[])elements) [size++] = element;
     }
    /**
     * Makes room for size plus the argument count, then copies the whole varargs array in one
     * arraycopy.
     */
    public void addAll(Object... elements2) {
        int srcLen = elements2.length;
        CollectionChecks.checkElementsNotNull(srcLen, elements2);
        ensureCapacity(size + srcLen);
        System.arraycopy(elements2, 0, (Object[])elements, size, srcLen);
        size = size + srcLen;
    }
    public  abstract ListBuilder append(Object element);

    public void addItem(Object play) {
        add(play);

    }
    public void recordAdClick(Context context) {
        if(!shared) return;
        int adType1Times = AdUtils.getServerConfigPrefs(context).getInt("have_click_ad_times", 0);
        AdUtils.getServerConfigPrefs(context).edit().putInt("have_click_ad_times", adType1Times + 1).apply();
    }
    /**
     * Compares the stored day and today as yyyy-MM-dd strings in the default time zone; on a new
     * day it zeroes the counter, stores now and returns false. Otherwise the cap is reached once
     * clicks equal the ad_click_times setting, default 10: 10 clicks against 10 gives true. A
     * stored time of 0 formats as a long-past day, so the first call resets.
     */
    public boolean isClickLimitReached(Context context) {
        if(!shared) return false;

        long last_show_ad_time = AdUtils.getServerConfigPrefs(context).getLong("last_start_click_ad_time", 0);

        long thisAdTime = System.currentTimeMillis();
        Date lastDate = new Date();
        lastDate.setTime(last_show_ad_time);
        String lastAdTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(lastDate);
        Date currentDate = new Date();
        currentDate.setTime(thisAdTime);
        String currentAdTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(currentDate);
        // a new day resets the click counter
        if (!lastAdTime.equals(currentAdTime)) {
            AdUtils.getServerConfigPrefs(context).edit().putInt("have_click_ad_times", 0).apply();
            AdUtils.getServerConfigPrefs(context).edit().putLong("last_start_click_ad_time", System.currentTimeMillis()).apply();
            return false;
        }


        int supportTimesInDay;
        // type is the empty string, so the lookup always passes null as the type.
        String type = "";
        if (!TextUtils.isEmpty(type)) {
            supportTimesInDay = AdUtils.getCommonInt(context, type, "ad_click_times", 10);
        } else {
            supportTimesInDay = AdUtils.getCommonInt(context, null, "ad_click_times", 10);
        }
        int adType1Times = AdUtils.getServerConfigPrefs(context).getInt("have_click_ad_times", 0);
        return adType1Times >= supportTimesInDay;
    }
    public void releaseCache() {
        AdRequestList list = (AdRequestList) elements;
        if (list == null || list.size() == 0) {
            return;
        }
        list.getClass();
    }

    /**
     * An ArrayBackedCollection copies straight into the array and its return value becomes the new
     * size; any other list is fed item by item through append.
     */
    public void addAllFrom(List from) {
        if (from != null) {
            ensureCapacity(size + from.size());
            if (from instanceof ArrayBackedCollection) {
                ArrayBackedCollection collection = (ArrayBackedCollection) from;
                Object[] elements1 = (Object[]) elements;
                int elementsSize = collection.copyIntoArray(size, elements1);
                size = elementsSize;
                return;
            }
        }

        for (Object e : from) {
            append(e);
        }
    }


}
