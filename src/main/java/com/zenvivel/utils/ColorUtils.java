/*
 * Finds the most frequent pixel colour among sample points of a bitmap. getColorMap counts each
 * sampled colour int, getDomainColor sorts those counts in ascending order and takes the last
 * entry, and getRGBArr splits the winning int into four bytes. Android colour ints are ARGB, so
 * index 0 of the returned array holds alpha, followed by red, green and blue.
 */
package com.zenvivel.utils;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorUtils {

	//获取域中最多的颜色
	public static int[] getDomainColor(Bitmap mBgdBitmap, ArrayList<Point> list){
		// Returns null for a null or recycled bitmap, and also, further down, for an empty point
		// list. getPixel throws for points outside the bitmap.
		if(null == mBgdBitmap || mBgdBitmap.isRecycled()){
			return null;
		}
		HashMap map = getColorMap(mBgdBitmap, list);
		if(!map.isEmpty()){//取得像素多的Entry
			List< Map.Entry<Integer,Integer> > infoIds = new ArrayList<Map.Entry<Integer, Integer>>(map.entrySet());
			// The sort is ascending by count, so the last entry has the highest count; for
			// example, counts {A:3, B:5} sort to [A, B] and B wins. Among equal counts the winner
			// depends on HashMap iteration order.
			Collections.sort(infoIds, new Comparator() {
				public int compare(Object o1, Object o2) {
					Map.Entry obj1 = (Map.Entry)o1;
					Map.Entry obj2 = (Map.Entry)o2;
					return ((Comparable) obj1.getValue()).compareTo(obj2.getValue());
				}
			});
			int entry = infoIds.get(infoIds.size() - 1).getKey();
			return getRGBArr(entry);
		}
		return null;
	}

	/**
	 * Pads each channel to two hex digits, for example 5 becomes "05" and 255 becomes "ff", and
	 * joins them in array order after "#".
	 */
	private static String formatColor(int[] rgba) {
		String color = "#";
		String r = Integer.toHexString(rgba[0]).length() == 2 ? Integer.toHexString(rgba[0])
				: ("0" + Integer.toHexString(rgba[0]));
		String g = Integer.toHexString(rgba[1]).length() == 2 ? Integer.toHexString(rgba[1])
				: ("0" + Integer.toHexString(rgba[1]));
		String b = Integer.toHexString(rgba[2]).length() == 2 ? Integer.toHexString(rgba[2])
				: ("0" + Integer.toHexString(rgba[2]));
		String a = Integer.toHexString(rgba[3]).length() == 2 ? Integer.toHexString(rgba[3])
				: ("0" + Integer.toHexString(rgba[3]));
		return (color+=r+g+b+a);
	}

	private static HashMap getColorMap(Bitmap mBgdBitmap, ArrayList<Point> list){
		HashMap<Integer,Integer> itemMap = new HashMap<Integer, Integer>();//存放数据的HashMap
		for(int n = 0;n < list.size();n++){
			int width = list.get(n).x;
			int height = list.get(n).y;
			int pixels = mBgdBitmap.getPixel(width, height);
				//装入Map
			Integer times = itemMap.get(pixels);
			if (times == null) {
				times = 0;
			}
			// The pre-increment stores the updated count: a new colour starts at 0 and is saved as
			// 1.
			itemMap.put(pixels, ++times);
		}
		return itemMap;
	}

	/**
	 * true->灰色 false->其他
	 * @param rgba
	 * @return
	 */
	private static boolean isGray(int[] rgba){
		// Returns true when either difference is within ±10; for example, {100, 105, 200} gives
		// rgDiff = -5, so the result is true even though rbDiff = -100.
		int rgDiff=rgba[0] - rgba[1];
        int rbDiff=rgba[0] - rgba[2];
        //判断灰度值
        int tolerance=10;

        if((rgDiff<=tolerance && rgDiff>=- tolerance)||(rbDiff<=tolerance && rbDiff>=- tolerance)){
    	   return true;
       }
        return false;
	}

	public static int[] getRGBArr(int pixels){
		// Each shift is followed by a 0xFF mask, which keeps every entry in 0..255 despite the
		// sign-extending shift; for example, 0x80FF2000 gives {0x80, 0xFF, 0x20, 0x00}.
		int[] rgba = {(pixels >> 24) & 0xFF, (pixels >> 16) & 0xFF, (pixels >> 8) & 0xFF, pixels & 0xFF};
		return rgba;
	}


}
