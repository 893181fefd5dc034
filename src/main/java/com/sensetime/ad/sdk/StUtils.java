/*
 * Turns status codes into exceptions and reads pixels from an image object whose type is known
 * only at runtime. The image helpers never link against Android or AWT. They match the exact class
 * name and call getConfig, copy, getPixels, getRGB, getWidth and getHeight through reflection.
 * getBGRAImageByte sizes its buffer from getImageWidth and getImageHeight. The image helpers print
 * reflection failures and report them as null or 0 instead of throwing.
 */
package com.sensetime.ad.sdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StUtils {

	/**
	 * Call this after each status-returning call; for example, code -7 leads to new
	 * StFaceException(-7).
	 */
	public static void checkResultCode(final int code) throws StFaceException {
		if (code != StResult.ST_OK) {
			throw new StFaceException(code);
		}
	}

	/**
	 * supports android.graphics.Bitmap and java.awt.image.BufferedImage
	 * 
	 * @param object the image object
	 * @return the pixels as 4 bytes per pixel, highest byte first, or null when none were read
	 */
	public static byte[] getBGRAImageByte(final Object object) {
		// This stays null unless one of the two exact class-name branches reads pixels, so a
		// subclass with another name gets null.
		int[] pixelsBuffer = null;
		try {

			// bitmap may be replaced below by an ARGB_8888 copy, while bitmapClass keeps the
			// original class, whose methods apply to the copy too.
			Object bitmap = object;
			Class<?> bitmapClass = object.getClass();

			// Both sizes are read from the original image; a reflection failure gives 0 here.
			int width = StUtils.getImageWidth(bitmap);
			int height = StUtils.getImageHeight(bitmap);

			if (bitmapClass.getName().equals("android.graphics.Bitmap")) {
				Method getConfigMed = bitmapClass.getDeclaredMethod("getConfig");
				Class<?> config = Class.forName("android.graphics.Bitmap$Config");

				getConfigMed.setAccessible(true);
				Object currentConfig = getConfigMed.invoke(bitmap);

				Method copyMethod = bitmapClass.getDeclaredMethod("copy", config, boolean.class);
				Object argbConfigEnum = Enum.valueOf((Class<Enum>) config, "ARGB_8888");

				// Only a bitmap that is not already ARGB_8888 is copied, so pixels are always read
				// from that config.
				if (!currentConfig.equals(argbConfigEnum)) {
					copyMethod.setAccessible(true);
					bitmap = copyMethod.invoke(bitmap, argbConfigEnum, true);
				}
				// A copy that returns null skips the read and leads to a null result.
				if (bitmap != null) {
					pixelsBuffer = new int[width * height];
					Method getPixelsMed = bitmapClass.getDeclaredMethod("getPixels", int[].class, int.class, int.class,
							int.class, int.class, int.class, int.class);
					getPixelsMed.setAccessible(true);
					// With offset 0 and stride width, the buffer fills row by row: pixel (x, y)
					// lands at y*width+x, so at width 4, pixel (1, 2) is at index 9.
					getPixelsMed.invoke(bitmap, pixelsBuffer, 0, width, 0, 0, width, height);
				}
			}

			if (bitmapClass.getName().equals("java.awt.image.BufferedImage")) {

				Method getRGBMed = bitmapClass.getDeclaredMethod("getRGB", int.class, int.class, int.class, int.class,
						int[].class, int.class, int.class);
				getRGBMed.setAccessible(true);
				// Passing null as the array makes getRGB allocate and return a width*height int
				// array of its own.
				pixelsBuffer = (int[]) getRGBMed.invoke(bitmap, 0, 0, width, height, null, 0, width);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// No pixels were read: the type is not supported, reflection failed or the copy was null.
		if (pixelsBuffer == null) {
			return null;
		}

		// Each pixel becomes four bytes, with bits 31–24 first; for example, 0xFF102030 becomes
		// FF, 10, 20, 30.
		byte[] bitmapPixels = new byte[pixelsBuffer.length * 4];
		for (int j = 0; j < pixelsBuffer.length; ++j) {
			bitmapPixels[j * 4 + 0] = (byte) ((pixelsBuffer[j] >> 24) & 0xff);
			bitmapPixels[j * 4 + 1] = (byte) ((pixelsBuffer[j] >> 16) & 0xff);
			bitmapPixels[j * 4 + 2] = (byte) ((pixelsBuffer[j] >> 8) & 0xff);
			bitmapPixels[j * 4 + 3] = (byte) (pixelsBuffer[j] & 0xff);
		}
		return bitmapPixels;
	}

	/**
	 * Returns a new ARGB_8888 copy of an Android Bitmap. It returns null for any other class,
	 * including BufferedImage, for null input (the NullPointerException is caught) and on
	 * reflection failure.
	 */
	public static Object preProcessImage(final Object object) {
		try {
			Object bitmap = object;
			Class<?> bitmapClass = bitmap.getClass();

			if (bitmapClass.getName().equals("android.graphics.Bitmap")) {
				Method getConfigMed = bitmapClass.getDeclaredMethod("getConfig");
				Class<?> config = Class.forName("android.graphics.Bitmap$Config");

				getConfigMed.setAccessible(true);
				Object currentConfig = getConfigMed.invoke(bitmap);

				Method copyMethod = bitmapClass.getDeclaredMethod("copy", config, boolean.class);
				Object argbConfigEnum = Enum.valueOf((Class<Enum>) config, "ARGB_8888");

				if (!currentConfig.equals(argbConfigEnum)) {
					copyMethod.setAccessible(true);
				}
				// copy is invoked whatever the current config, so even an ARGB_8888 bitmap comes
				// back as a new object.
				return copyMethod.invoke(bitmap, argbConfigEnum, true);
			}
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Calls getWidth reflectively through getDeclaredMethod, which only finds methods that the
	 * exact class declares. On the listed reflection errors it returns 0. A null image throws
	 * NullPointerException, because getClass runs outside the try.
	 */
	public static int getImageWidth(final Object image) {
		Class<?> imageClass = image.getClass();
		try {
			Method widthMethod = imageClass.getDeclaredMethod("getWidth");
			widthMethod.setAccessible(true);

			// The boxed result is read through toString and parseInt; a NumberFormatException is
			// not caught here.
			return Integer.parseInt(widthMethod.invoke(image).toString());

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Mirrors getImageWidth for getHeight, with the same 0-on-failure and null-input behaviour.
	 */
	public static int getImageHeight(final Object image) {
		Class<?> imageClass = image.getClass();
		try {
			Method heightMethod = imageClass.getDeclaredMethod("getHeight");
			heightMethod.setAccessible(true);

			return Integer.parseInt(heightMethod.invoke(image).toString());

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// A 0 height gives getBGRAImageByte a zero-length pixel buffer instead of null.
		return 0;
	}
}
