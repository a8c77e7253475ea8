/*
 * Decodes images for native code, from a file path or from a byte array, into direct ByteBuffers
 * of ARGB_8888 pixels, and records their size in imageWidth and imageHeight. The GetImageInfo
 * methods read only the image header to fill the size and return the MIME type. Native setup and
 * teardown run in the constructor and the finalizer.
 */
package com.belvolix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

public class JczzImage {
	
	public int imageWidth;
	public int imageHeight;
	public ByteBuffer buffer;
	
	public JczzImage()
	{
		ImageInitJni();		
	}
	
	protected void finalize() {
		ImageUninitJni();
	}
	
	public ByteBuffer DecodeImageFile(String iPath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactory.decodeFile(iPath, options);
	
		// On a failed decode null is returned and the previous size fields are kept.
		if(bitmap == null)
			return null;
		imageWidth = options.outWidth;
		imageHeight = options.outHeight;
		// Converting gives every result four bytes per pixel, whatever the source format.
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		// Direct buffer sized width × height × 4, so a 10 × 20 image takes 800 bytes.
		this.buffer = ByteBuffer.allocateDirect(imageWidth * imageHeight * 4);
		bitmap.copyPixelsToBuffer(this.buffer);
		return this.buffer;
	}
	
	public ByteBuffer DecodeImageArray(byte[] buff)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length, options);
		if(bitmap == null)
			return null;
		imageWidth = options.outWidth;
		imageHeight = options.outHeight;
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		this.buffer = ByteBuffer.allocateDirect(imageWidth * imageHeight * 4);
		bitmap.copyPixelsToBuffer(this.buffer);
		return this.buffer;
	}
	
	public String GetImageInfoFile(String iPath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded; no pixel memory is allocated and the returned bitmap is
		// null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(iPath, options);
		imageWidth = options.outWidth;
		imageHeight = options.outHeight;
		return options.outMimeType;
	}
	
	public String GetImageInfoArray(byte[] buff)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(buff, 0, buff.length, options);
		imageWidth = options.outWidth;
		imageHeight = options.outHeight;
		return options.outMimeType;
	}
	
	public native void ImageInitJni();
	public native void ImageUninitJni();
}
