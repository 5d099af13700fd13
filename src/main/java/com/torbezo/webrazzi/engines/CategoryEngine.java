/*
 * Holds the category constants: the screen enum, display titles listed in the same order (13
 * each), API path fragments for the first eight screens, and the base URL, paging segment, key
 * suffix and share-count endpoint used to build request URLs.
 */
package com.torbezo.webrazzi.engines;

public class CategoryEngine {

	public static enum CategoryEnums
	{
		Recent,
		Popular,
		Tech,
		Mobile,
		Investments,
		ECommerce,
		Innovations,
		WebrazziTV,
		FavouriteList,
		Search,
		About,
		Singlepost,
		Kariyer
	}
	
	public static final String[] CategoryTitles={
		"Blog Anasayfa",
		"Popüler Haberler",
		"Teknoloji",
		"Mobil",
		"Yatırım",
		"E-Ticaret",
		"Yenilikler",
		"Haberci TV",
		"Okuma Listem",
		"Arama",
		"Hakkımızda",
		"PostDetay",
		"Kariyer"
	};
	
	/**
	 * Only eight entries, matching Recent through WebrazziTV by position; the later enum values
	 * have no path here.
	 */
	public static String[] CategoryURLS={		
		"mobile/recent",
		"mobile/popular",
		"category/teknoloji",
		"category/mobil",
		"category/yatirim",
		"category/e-ticaret",
		"category/yenilikler",
		"category/webrazzitv",
		};
	
	public static String URLEND="?key=YOUR_API_KEY";
	public static String PAGEKEY="/page/";
	public static String URLStart="https://api.haberci.example/v1/posts/";
	/**
	 * The share-count service; the post's URL is appended.
	 */
	public static String SHARECOUNTURL="http://api.share-counter.example/v1/count/share?key=YOUR_API_KEY&url=";

	
	
}
