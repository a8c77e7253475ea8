/*
 * Fetches an image with an HTTP GET, using a new Apache client for each call, and returns it
 * decoded through BitmapDecoder's memory-limited sampling. It returns null on any non-200 status,
 * a missing body or any exception.
 */
package com.nd.dianjin.other;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 根据url加载远程图片 返回bitmap
 *
 */
public class HttpBitmapLoader{
	public static Bitmap downloadBitmap(String url) {		

		final HttpClient client =  new DefaultHttpClient();
		final HttpGet getRequest = new HttpGet(url);
		
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 returns null without reading the body.
			if (statusCode != HttpStatus.SC_OK) {    
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent(); 
										
					// The whole body is read into memory before decoding; the inner finally closes
					// the stream and releases the entity even when decoding throws.
					return BitmapDecoder.decodeSampledBitmap(StreamUtils.readBytes(inputStream), true);
				} finally {
					if (inputStream != null) {
						inputStream.close();  
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including after the return above, so the request and this call's
			// own connection manager are always released.
			getRequest.abort();
			if (client instanceof DefaultHttpClient) {
				((DefaultHttpClient) client).getConnectionManager().shutdown();
			}
		}
		return null;
	}	
}
