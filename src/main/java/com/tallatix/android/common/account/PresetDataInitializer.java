/*
 * Seeds local storage and the database from bundled assets. initPresetData runs once, guarded by a
 * stored boolean flag: it unpacks the bundled zip into the storage base directory, then stores tab
 * entries and font entries, and parses the hot-word JSON. initOnVersionChange repeats the unpack
 * for a book-specific asset folder and saves that folder's chapter list, but only while no version
 * name has been stored. Each load method opens an asset stream, hands it to an XML pull parser or
 * Gson, and closes the stream in finally. The XML parsers catch their own errors, so a malformed
 * asset yields an empty or partial list rather than an exception.
 */
package com.tallatix.android.common.account;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.database.FontDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.FontInfo;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.TabInfo;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.view.customControls.TagListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * preset data loader class, initialize all default resource, when app is installing on cell phone for the first time.
 * static method for loading tab info and hotWords, book chapters info, fonts info
 */
public class PresetDataInitializer {

	/**
	 * Asset folder for the preset files; bookOn is appended directly to it, so an empty bookOn
	 * gives build_in/build_in_res.zip and build_in/directorys.xml.
	 */
	private static String ASSET_DIR = "build_in";
	/**
	 * Name of the zip both in assets and, briefly, in the storage base directory;
	 * copyBuildInResources deletes the copy once it is unpacked.
	 */
	private static String BUILD_IN_ZIP = "build_in_res.zip";

	private static String TAB_INFO_PATH = ASSET_DIR + "/tabInfo.xml";
	private static String BOOKSHELF_FILE = "bookshelf.xml";
	/**
	 * Resolved inside ASSET_DIR plus bookOn by loadChapterInfo, so each book folder carries its
	 * own chapter list.
	 */
	private static String DIRECTORYS_FILE = "directorys.xml";
	private static String FONTS_PATH = ASSET_DIR + "/fonts.xml";
	/**
	 * Opened from the asset root, not from ASSET_DIR.
	 */
	private static String HOT_WORDS_FILE = "hot.txt";

	/**
	 * The flag is written once all four calls return, including when a load printed an error and
	 * stored nothing, so later launches skip this block either way.
	 */
	public static void initPresetData() {
		boolean isInit = AppPreferences.getAppFlagBoolean("isInitPresetData", false);
		if (!isInit) {
			copyBuildInResources("");
			loadTabInfo();
			loadFontInfo();
			loadHotWords();
			AppPreferences.setAppFlagBoolean("isInitPresetData", true);
		}
	}

	/**
	 * The ternary falls back to APPVersionName when versionName is empty, and the outer check
	 * tests whichever was picked, so the body runs only when both are empty. With versionName
	 * "1.0" nothing happens; with both empty, the bookOn zip is unpacked and its chapters are
	 * saved.
	 */
	public static void initOnVersionChange(String bookOn, boolean isSmallBookMode) {
		String versionName = AppPreferences.getAppFlagString("versionName");
		if (TextUtils.isEmpty(TextUtils.isEmpty(versionName) ? AppPreferences.getAppFlagString("APPVersionName") : versionName)) {
			copyBuildInResources(bookOn);
			loadChapterInfo(bookOn);
		}
	}

	/**
	 * Copies the asset zip to storage root plus BASE_DIR, unpacks it there, then deletes the copy;
	 * all three steps use the same target path, so the copy must finish before unzipFile reads it.
	 */
	private static void copyBuildInResources(String bookOn){
		String basePath = AppUtil.getStorageRoot();
		FileUtil.copyFile(ASSET_DIR + bookOn + "/" + BUILD_IN_ZIP,
				basePath + AppConstants.BASE_DIR);
		FileUtil.unzipFile(basePath + AppConstants.BASE_DIR + BUILD_IN_ZIP,
				basePath + AppConstants.BASE_DIR);
		FileUtil.deleteFile(basePath + AppConstants.BASE_DIR + BUILD_IN_ZIP);
	}


	/**
	 * TabInfoCache.clearCache wipes both the tab table and the in-memory map before the parsed
	 * tabs go to BookDirectoryUtil.saveTabs; the map refills from the database on the next
	 * getTabInfo that finds it empty.
	 */
	public static void loadTabInfo() {
		InputStream inputStream = null;
		try {
			inputStream = ApplicationData.instance.getAssets().open(TAB_INFO_PATH);
			RegisterLoginInfo tabInfoRsp = parseTabInfo(inputStream);
			// clear tab cache
			TabInfoCache.getInstance().clearCache();
			BookDirectoryUtil.saveTabs(tabInfoRsp.getTabInfoList());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Reads the chapter list from the bookOn folder and hands it to ChapterDao with false as the
	 * second argument; any exception, such as a missing asset, skips the save entirely.
	 */
	private static void loadChapterInfo(String bookOn) {
		InputStream inputStream = null;
		try {
			inputStream = ApplicationData.instance.getAssets().open(ASSET_DIR + bookOn + "/" + DIRECTORYS_FILE);
			List<ChapterInfo> chapters = parseChapterInfo(inputStream);
			new ChapterDao().saveChapters(chapters, false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * parseFontInfo returns the fonts read before any parse error, so a bad entry mid-file still
	 * lets the earlier fonts be saved.
	 */
	private static void loadFontInfo() {
		InputStream inputStream = null;
		try {
			inputStream = ApplicationData.instance.getAssets().open(FONTS_PATH);
			List<FontInfo> fonts = parseFontInfo(inputStream);
			new FontDao().saveFonts(fonts);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Any exception from reading or from Gson, including a JSON syntax error, is printed and
	 * ignored here.
	 */
	private static void loadHotWords() {
		InputStream inputStream = null;
		try {
			inputStream = ApplicationData.instance.getAssets().open(HOT_WORDS_FILE);

			parseHotWordsStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Buffers the whole stream in memory, decodes it with the platform default charset via
	 * ByteArrayOutputStream.toString(), and maps it onto SearchHotTips with Gson. Empty input
	 * gives an empty string, for which Gson returns null, and buildHotTags then returns an empty
	 * list.
	 */
	private static List<TagListView.Tag> parseHotWordsStream(InputStream inputStream) throws IOException {
		int count = 0;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// read returns -1 only at end of stream; a read may fill fewer than 1024 bytes, so only
		// the first count bytes are written.
		while ((count = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, count);
		}
		bos.close();

		String jsonStr = bos.toString();

		Gson gson = new Gson();
		SearchHotTips searchHotTips = gson.fromJson(jsonStr, SearchHotTips.class);
		return buildHotTags(searchHotTips);
	}

	/**
	 * Splits both word fields on "/" and returns one tag per hot word, setting type 4 on those
	 * that also appear among the highlight words. For hot words "a/b/c" and highlight "b", the
	 * tags are a, b and c, with only b set to type 4. A null argument gives an empty list.
	 */
	public static List<TagListView.Tag> buildHotTags(SearchHotTips searchHotTips) {
		List<TagListView.Tag> hotTags = new ArrayList<TagListView.Tag>();
		if (searchHotTips != null) {
			String[] highLightArr = new String[0];
			// A highlight field with no slash is kept whole when not empty, so a single
			// highlighted word can still match.
			if (searchHotTips.getHighlightWord().indexOf("/") != -1) {
				highLightArr = searchHotTips.getHighlightWord().split("/");
			}else if (!TextUtils.isEmpty(searchHotTips.getHighlightWord())) {
				highLightArr = new String[]{searchHotTips.getHighlightWord()};
			}
			String[] hotWordStrArr = new String[0];
			// A hot-word field without a slash yields no tags at all: "a" alone gives an empty
			// list.
			if (searchHotTips.getHotWord().indexOf("/") != -1) {
				hotWordStrArr = searchHotTips.getHotWord().split("/");
			}
			// compose hottags data
			List<String> highLightArrList = Arrays.asList(highLightArr);
			for (String str : hotWordStrArr) {
				TagListView.Tag tag = new TagListView.Tag(str);
				// Exact string match: split does not trim, so " b" and "b" count as different
				// words.
				if (highLightArrList.contains(str)) {
					tag.setType(4);
				}
				hotTags.add(tag);
			}

		}
		return hotTags;
	}

	/**
	 * Returns a pull parser that reads through an InputStreamReader with the platform default
	 * charset, or null if the factory or setInput fails; the callers then throw a
	 * NullPointerException on the first nextTag, which their own catch blocks absorb.
	 */
	private static XmlPullParser createXmlParser(InputStream inputStream) {
		XmlPullParser parser = null;
		try {
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(inputStream));
		} catch (Exception e) {
			e.printStackTrace();
			parser = null;
		}
		return parser;
	}

	/**
	 * Each tab's sub-elements title, itemUrl, itemBg and itemBgH fill a TabInfo, and any other
	 * sub-element is read and ignored. If parsing fails, setTabInfoList is never reached, so the
	 * returned object does not carry the tabs read so far.
	 */
	private static RegisterLoginInfo parseTabInfo(InputStream is) {
		RegisterLoginInfo tabInfoRspInfo = new RegisterLoginInfo();
		List<TabInfo> tabInfoList = new ArrayList<TabInfo>();

		try {
			XmlPullParser xmlParser = createXmlParser(is);
			xmlParser.nextTag();
			xmlParser.require(XmlPullParser.START_TAG, null, "tadu");
			// Steps into the first child of tadu; the loop's own nextTag then reaches the first
			// tab, so tabs are read from inside that child, and the outer loop stops at its end
			// tag.
			xmlParser.nextTag();

			// nextText leaves the parser on each sub-element's end tag, so the inner loop stops at
			// the end tag of the current tab and the two loops stay aligned.
			while (xmlParser.nextTag() != XmlPullParser.END_TAG) {
				TabInfo tabInfo = new TabInfo();
				xmlParser.require(XmlPullParser.START_TAG, null, null);

				while (xmlParser.nextTag() != XmlPullParser.END_TAG) {
					xmlParser.require(XmlPullParser.START_TAG, null, null);
					String name = xmlParser.getName();

					String text = new String(xmlParser.nextText());
					if (name.equals("title")) {
						tabInfo.setTitle(text.trim());
						// Every tab that has a title gets id -1 and flushPage false.
						tabInfo.setId(-1);
						tabInfo.setFlushPage(false);
					} else if (name.equals("itemUrl")) {
						// The literal text taduVersionInfo in the URL is replaced by the running
						// app's version name.
						tabInfo.setTabUrl(text.trim().replace("taduVersionInfo", AppUtil.getVersionName()));
					} else if (name.equals("itemBg")) {
						tabInfo.setIconUrl(text.trim());
					} else if (name.equals("itemBgH")) {
						tabInfo.setSelectedIconUrl(text.trim());
					}
				}
				tabInfoList.add(tabInfo);
			}
			tabInfoRspInfo.setTabInfoList(tabInfoList);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return tabInfoRspInfo;
	}

	/**
	 * Unlike parseTabInfo, chapter entries are direct children of the directorys root.
	 * Integer.valueOf throws NumberFormatException on a non-numeric field; the catch then returns
	 * the chapters finished before it, since a chapter is added only after its inner loop ends.
	 */
	private static List<ChapterInfo> parseChapterInfo(InputStream is) {
		List<ChapterInfo> chapterInfoList = new ArrayList<ChapterInfo>();

		try {
			XmlPullParser xmlParser = createXmlParser(is);
			xmlParser.nextTag();
			xmlParser.require(XmlPullParser.START_TAG, null, "directorys");

			while (xmlParser.nextTag() != XmlPullParser.END_TAG) {
				ChapterInfo chapter = new ChapterInfo();
				xmlParser.require(XmlPullParser.START_TAG, null, null);

				while (xmlParser.nextTag() != XmlPullParser.END_TAG) {
					xmlParser.require(XmlPullParser.START_TAG, null, null);
					String name = xmlParser.getName();

					String text = new String(xmlParser.nextText());
					if (name.equals("bookId")) {
						chapter.setBookID(text.trim());
					} else if (name.equals("chapterId")) {
						chapter.setChapterId(text.trim());
					} else if (name.equals("chapterNum")) {
						chapter.setChapterNum(Integer.valueOf(text.trim()));
					} else if (name.equals("chapterName")) {
						chapter.setChapterName(text.trim());
					} else if (name.equals("chapterSize")) {
						chapter.setSize(Integer.valueOf(text.trim()));
					} else if (name.equals("chapterAbsoluteOffset")) {
						chapter.setBookOffset(Integer.valueOf(text.trim()));
					} else if (name.equals("chapterUrl")) {
						chapter.setChapterUrl(text.trim());
					}

				}
				chapterInfoList.add(chapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chapterInfoList;
	}

	/**
	 * Uses the same direct-child layout under a fonts root, mapping fontId, fontname, bitmapUrl,
	 * size and downloadUrl onto FontInfo; a non-numeric size ends parsing with the fonts read so
	 * far.
	 */
	private static List<FontInfo> parseFontInfo(InputStream is) {
		List<FontInfo> fontInfoList = new ArrayList<FontInfo>();

		try {
			XmlPullParser xmlParser = createXmlParser(is);
			xmlParser.nextTag();
			xmlParser.require(XmlPullParser.START_TAG, null, "fonts");
			while (xmlParser.nextTag() != XmlPullParser.END_TAG) {
				FontInfo fontInfo = new FontInfo();
				xmlParser.require(XmlPullParser.START_TAG, null, null);

				while (xmlParser.nextTag() != XmlPullParser.END_TAG) {
					xmlParser.require(XmlPullParser.START_TAG, null, null);
					String name = xmlParser.getName();
					Log.e("info",name+"名字");
					String text = new String(xmlParser.nextText());
					if (name.equals("fontId")) {
						fontInfo.setID(text.trim());
					} else if (name.equals("fontname")) {
						fontInfo.setName(text.trim());
					} else if (name.equals("bitmapUrl")) {
						fontInfo.setBitMapURL(text.trim());
					} else if (name.equals("size")) {
						fontInfo.setSize(Integer.parseInt(text.trim()));
					} else if (name.equals("downloadUrl")) {
						fontInfo.setDownloadURL(text.trim());
					}
				}
				fontInfoList.add(fontInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fontInfoList;
	}
}
