/*
 * Chooses a sample size from an image's bounds and a pixel budget, rounded to a power of two or a
 * multiple of eight, then decodes image bytes at that size. decodeSampledBitmap first decodes the
 * bounds only, then gets the factor from calculateInSampleSize, which builds on computeSampleSize,
 * and finally decodes the pixels.
 */
package com.nd.dianjin.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * bitmap压缩
 * 
 */
public class BitmapDecoder
{

	// 不大于8时取不小于它的2的幂，否则向上取8的倍数
	public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxMemory){		
		// Example: an initial size of 3 rounds to 4, and 12 rounds to 16.
		int initialSize = computeSampleSize(options, maxWidth, maxMemory);
		int roundedSize;
		if (initialSize <= 8)
		{
			roundedSize = 1;
			while (roundedSize < initialSize)
			{
				roundedSize <<= 1;
			}
			return roundedSize;
		}
		roundedSize = (initialSize + 7) / 8 * 8;
		return roundedSize;	
	}

	private static int computeSampleSize(BitmapFactory.Options options,  
			int maxWidth, int maxMemory) {
		double srcWidth = options.outWidth;
		double srcHeight = options.outHeight;
		// This is the side factor that keeps width*height/factor² within maxMemory, and -1 means
		// no memory limit. A 1280x720 image with a budget of 57600 gives sqrt(16)=4, while 100x100
		// gives ceil(0.42)=1.
		int minMemory = (maxMemory == -1) ? 1 : (int) Math.ceil(Math.sqrt(srcWidth* srcHeight / maxMemory));
        int maxSideSize = maxWidth == -1 ? 128 : (int) Math.min(Math.floor(srcWidth / maxWidth), Math.floor(srcHeight / maxWidth));
        
		// When a width limit is also given, the larger factor wins so both limits hold.
		int sampleSize = maxSideSize < minMemory ? minMemory : maxSideSize;
		if (maxMemory == -1 && maxWidth == -1) {
			return 1;
		} else if (maxWidth == -1) {
			return minMemory;
		}
        
        return sampleSize;
    }
	

	/**
	 * 将二进制数据转化为sample之后的bitmap
	 * 
	 * @param data
	 * @return sample之后的bitmap
	 */
	public static Bitmap decodeSampledBitmap(byte[] data, boolean pixelDecode) 
	{
		BitmapFactory.Options options = null;
		int length = data.length;
		if (pixelDecode) 
		{
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
		
			BitmapFactory.decodeByteArray(data, 0, length, options);
			// Width is unlimited (-1) and the budget is 320*180 pixels, so a 1280x720 image
			// decodes at sample 4 to 320x180.
			options.inSampleSize = calculateInSampleSize(options,-1, 320*180);
			options.inJustDecodeBounds = false;
		}
		
		

		// With pixelDecode false, options stays null and the image is decoded at full size.
		return BitmapFactory.decodeByteArray(data, 0, length, options);
	}

}
