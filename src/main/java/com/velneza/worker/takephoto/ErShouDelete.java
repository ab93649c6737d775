/*
 * Holds two static, app-wide SecondImage lists, one for images to delete and one for all images,
 * with accessors.
 */
package com.velneza.worker.takephoto;

import java.util.ArrayList;
import java.util.List;

public class ErShouDelete {

	/**
	 * 将要删除的数组
	 */
	static public List<SecondImage> deleteImages = new ArrayList<SecondImage>();

	/**
	 * 存储全部的数据
	 */
	static public List<SecondImage> allImages = new ArrayList<SecondImage>();

	public static List<SecondImage> getAllImages() {
		return allImages;
	}

	/**
	 * Swaps the whole static reference, so code still holding the old list does not see the new
	 * one.
	 */
	public static void setAllImages(List<SecondImage> allImages) {
		ErShouDelete.allImages = allImages;
	}

	public static List<SecondImage> getDeleteImages() {
		return deleteImages;
	}

	public static void setDeleteImages(List<SecondImage> deleteImages) {
		ErShouDelete.deleteImages = deleteImages;
	}
}
