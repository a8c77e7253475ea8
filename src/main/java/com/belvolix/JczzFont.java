/*
 * Renders text for native code: the constructor asks native code for a text size and allocates a
 * one-line RGB_565 bitmap as wide as the main view's screen width. DrawText paints a string onto
 * pixel data supplied in a ByteBuffer and writes the result back into it, while GetStringWidth
 * measures text with the same paint.
 */
package com.belvolix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.nio.ByteBuffer;

public class JczzFont {
	
	private int mTextSize;
	private Canvas mCanvas;
	private Paint mPaint;
	private Bitmap mBitmap;
	
	public JczzFont()
	{
		mCanvas = null;
		mPaint = null;
		mBitmap = null;
		mTextSize = FontInitJni();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(mTextSize);
		mBitmap = Bitmap.createBitmap(Jczz.getMainViewInstence().getScreenWidth(), mTextSize + 1, Bitmap.Config.RGB_565);
		mCanvas = new Canvas(mBitmap);
	}	
	
	public native int FontInitJni();
	
	protected void finalize() {
		FontUninitJni();
	}
	
	public native int FontUninitJni();
	
	public int DrawText(String strText, int length, ByteBuffer pixbuf, int x, int y) {
		// pixbuf must hold at least width × (size + 1) × 2 bytes, since RGB_565 uses two bytes per
		// pixel.
		mBitmap.copyPixelsFromBuffer(pixbuf);
		// The copy advances the buffer position, so rewinding lets the copy back write from the
		// start.
		pixbuf.rewind();
		// ascent is negative, so subtracting it moves the baseline down and puts the top of the
		// glyphs at y.
		mCanvas.drawText(strText, 0, length, x, y - mPaint.ascent(), mPaint);
		mBitmap.copyPixelsToBuffer(pixbuf);
		return length;
	}
	
	public void SetFontColor(int color) {
		mPaint.setColor(color);
	}
	
	public int GetStringWidth(String strText, int length) {
		float []fs = new float[length];
		float width = 0;
		mPaint.getTextWidths(strText, 0, length, fs);
		for(int i = 0; i < fs.length; i++)
		{
			// The sum is truncated once at the end: three 5.6-wide chars give 16.
			width += fs[i];
		}
		return (int)width;
	}
}
