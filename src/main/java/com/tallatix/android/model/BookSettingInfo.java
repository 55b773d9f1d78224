/*
 * Holds the reader's display, page-turning, brightness, speech and caching settings and carries
 * them between Android components as a Parcelable. writeToParcel flattens 29 fields in a fixed
 * order, and readFromParcel, called by the Parcel constructor that CREATOR uses, reads them back
 * in exactly that order, with each boolean stored as an int. fontName and autoSpeed are outside
 * that layout, so an object rebuilt from a parcel holds their initial values. The remaining
 * members are getters and setters that store values without range checks.
 */
package com.tallatix.android.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 阅读器设置,间距模式，字体样式，亮度设置等信息相关类集合
 */
public class BookSettingInfo implements Parcelable {

	/**
	 * Android finds this public static field by the name CREATOR when rebuilding instances from a
	 * Parcel, so its name and modifiers must stay as they are.
	 */
	public static final Creator<BookSettingInfo> CREATOR = new BookSettingInfo.BookSettingInfoCreator();

	public BookSettingInfo() {
	}

	/**
	 * Field initializers run first, then readFromParcel overwrites every parceled field from the
	 * parcel.
	 */
	public BookSettingInfo(Parcel p) {
		readFromParcel(p);
	}

	/**
	 * Reads must mirror writeToParcel value for value and type for type; adding, removing or
	 * moving one on only one side shifts every later read onto the wrong data.
	 */
	public void readFromParcel(Parcel p) {
		// b stays true throughout, so each boolean read below is just whether the stored int
		// equals 1; a stored 0 or any other value gives false.
		boolean b = true;
		this.fontSize = p.readInt();
		this.fontStyle = p.readString();
		this.spearkerStyle = p.readString();
		this.theme = p.readInt();
		this.fontColor = p.readInt();
		this.bgColor = p.readInt();
		this.customFontColor = p.readInt();
		this.customBgColor = p.readInt();
		this.lineSpace = p.readInt();
		this.customFontX1 = p.readFloat();
		this.customFontY1 = p.readFloat();
		this.customBgX1 = p.readFloat();
		this.customBgY1 = p.readFloat();
		this.customFontX2 = p.readFloat();
		this.customBgX2 = p.readFloat();
		this.isNightMode = (p.readInt() == 1 ? b : false);
		this.screenSensor = (p.readInt() == 1 ? b : false);
		this.statebar = (p.readInt() == 1 ? b : false);
		this.filpVolume = (p.readInt() == 1 ? b : false);
		this.flipPageModel = p.readInt();
		this.brightness = p.readInt();
		this.isCheckFollowSystem = (p.readInt() == 1 ? b : false);
		this.brightnessNight = p.readInt();
		this.keepScreenOnTime = p.readInt();
		this.cachingChapterNum = p.readInt();
		this.isLeftFlipPageMode = (p.readInt() == 1 ? b : false);
		this.isMaleSpeaker = (p.readInt() == 1 ? b : false);
		this.isSpeakeSpeed = p.readInt();
		this.isWifiSaveChapters = (p.readInt() == 1 ? b : false);
	}

	@Override
	public int describeContents() {
		// 0 declares that the flattened data holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the layout readFromParcel expects; any change here must be made there too.
		dest.writeInt(this.fontSize);
		// writeString accepts null and readString then returns null, so a null fontStyle or
		// spearkerStyle survives the round trip.
		dest.writeString(this.fontStyle);
		dest.writeString(this.spearkerStyle);
		dest.writeInt(this.theme);
		dest.writeInt(this.fontColor);
		dest.writeInt(this.bgColor);
		dest.writeInt(this.customFontColor);
		dest.writeInt(this.customBgColor);
		dest.writeInt(this.lineSpace);
		dest.writeFloat(this.customFontX1);
		dest.writeFloat(this.customFontY1);
		dest.writeFloat(this.customBgX1);
		dest.writeFloat(this.customBgY1);
		dest.writeFloat(this.customFontX2);
		dest.writeFloat(this.customBgX2);
		// Booleans go out as 1 or 0; for example isNightMode true writes 1, which readFromParcel
		// turns back into true.
		dest.writeInt(this.isNightMode ? 1 : 0);
		dest.writeInt(this.screenSensor ? 1 : 0);
		dest.writeInt(this.statebar ? 1 : 0);
		dest.writeInt(this.filpVolume ? 1 : 0);
		dest.writeInt(this.flipPageModel);
		dest.writeInt(this.brightness);
		dest.writeInt(this.isCheckFollowSystem ? 1 : 0);
		dest.writeInt(this.brightnessNight);
		dest.writeInt(this.keepScreenOnTime);
		dest.writeInt(this.cachingChapterNum);
		dest.writeInt(this.isLeftFlipPageMode ? 1 : 0);
		dest.writeInt(this.isMaleSpeaker ? 1 : 0);
		dest.writeInt(this.isSpeakeSpeed);
		dest.writeInt(this.isWifiSaveChapters ? 1 : 0);
	}

	/**
	 * These defaults hold for objects made with the no-argument constructor; the Parcel
	 * constructor replaces every field it reads.
	 */
	private int fontSize = 1;// 字体大小
	private String fontStyle = "";// 字体样式默认
	private String fontName = "default";// 字体名
	private String spearkerStyle = "1";// 合成发音人
	private int theme = 0; // 颜色主题，0表示自定义颜色，1 标识纸张样式、->N-1,最后一项为默认
	/**
	 * The default pair is dark gray text on white, while the custom pair below starts as the
	 * inverse, white text on dark gray.
	 */
	private int fontColor = Color.DKGRAY;// 字体颜色
	private int bgColor = Color.WHITE;// 背景颜色
	private int customFontColor = Color.WHITE;// 自定义字体颜色
	private int customBgColor = Color.DKGRAY;// 自定义背景颜色
	private int lineSpace = 0;// 行间距
	private float customFontX1 = 100;// 滑动条所点位置
	private float customFontY1 = 100;// 滑动条所点位置
	private float customBgX1 = 200;// 背景滑动条所点位置
	private float customBgY1 = 200;// 背景滑动条所点位置
	private float customFontX2 = 100;// 滑动条所点位置
	private float customBgX2 = 100;// 背景滑动条所点位置
	private boolean isNightMode = false;// 夜间模式
	private boolean screenSensor = false;// 屏幕方向传感
	private boolean statebar = false;// 系统状态栏
	private boolean filpVolume = false;// 音量键翻页状态标记，默认关闭
	/**
	 * Without an initializer this field, brightness and brightnessNight start at Java's default of
	 * 0.
	 */
	private int flipPageModel;// 翻页方式，0－没有动画 1－左右滑动 2－滑行 3－仿真
	private int brightness; // 亮度设置
	private boolean isCheckFollowSystem = true; // 是否跟随系统状态栏
	private int brightnessNight;
	private int keepScreenOnTime = 5;
	private int cachingChapterNum = 3;
	private boolean isLeftFlipPageMode = false;// 左右滑动方式
	private boolean isMaleSpeaker = false;// 男女声合成
	private int isSpeakeSpeed = 5;// 语速
	private boolean isWifiSaveChapters = false;// 是否Wifi非缓存 false 是缓存
	/**
	 * setAutoSpeed stores any int without clamping to this range.
	 */
	private int autoSpeed = 50; // 0-100

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int size) {
		fontSize = size;
	}

	public String getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public String getSpearkerStyle() {
		return spearkerStyle;
	}

	public void setSpearkerStyle(String spearkerStyle) {
		this.spearkerStyle = spearkerStyle;
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getCustomFontColor() {
		return customFontColor;
	}

	public void setCustomFontColor(int customFontColor) {
		this.customFontColor = customFontColor;
	}

	public int getCustomBgColor() {
		return customBgColor;
	}

	public void setCustomBgColor(int customBgColor) {
		this.customBgColor = customBgColor;
	}

	public float getCustomFontX1() {
		return customFontX1;
	}

	public void setCustomFontX1(float customFontX1) {
		this.customFontX1 = customFontX1;
	}

	public float getCustomFontY1() {
		return customFontY1;
	}

	public void setCustomFontY1(float customFontY1) {
		this.customFontY1 = customFontY1;
	}

	public float getCustomBgX1() {
		return customBgX1;
	}

	public void setCustomBgX1(float customBgX1) {
		this.customBgX1 = customBgX1;
	}

	public float getCustomBgY1() {
		return customBgY1;
	}

	public void setCustomBgY1(float customBgY1) {
		this.customBgY1 = customBgY1;
	}

	public float getCustomFontX2() {
		return customFontX2;
	}

	public void setCustomFontX2(float customFontX2) {
		this.customFontX2 = customFontX2;
	}

	public float getCustomBgX2() {
		return customBgX2;
	}

	public void setCustomBgX2(float customBgX2) {
		this.customBgX2 = customBgX2;
	}

	public boolean isNightMode() {
		return isNightMode;
	}

	public void setNightMode(boolean isNightMode) {
		this.isNightMode = isNightMode;
	}

	public int getLineSpace() {
		return lineSpace;
	}

	public void setLineSpace(int lineSpace) {
		this.lineSpace = lineSpace;
	}

	public boolean isScreenSensor() {
		return screenSensor;
	}

	public void setScreenSensor(boolean screenSensor) {
		this.screenSensor = screenSensor;
	}

	public boolean isStatebar() {
		return statebar;
	}

	public void setStatebar(boolean statebar) {
		this.statebar = statebar;
	}

	public boolean isFilpVolume() {
		return filpVolume;
	}

	public void setFilpVolume(boolean filpVolume) {
		this.filpVolume = filpVolume;
	}

	public int getFlipPageModel() {
		return flipPageModel;
	}

	public void setFlipPageModel(int flipPageModel) {
		this.flipPageModel = flipPageModel;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getBrightnessNight() {
		return brightnessNight;
	}

	public void setBrightnessNight(int brightnessNight) {
		this.brightnessNight = brightnessNight;
	}

	public boolean isCheckFollowSystem() {
		return isCheckFollowSystem;
	}

	public void setCheckFollowSystem(boolean isCheckFollowSystem) {
		this.isCheckFollowSystem = isCheckFollowSystem;
	}

	public int getKeepScreenOnTime() {
		return keepScreenOnTime;
	}

	public void setKeepScreenOnTime(int keepScreenOnTime) {
		this.keepScreenOnTime = keepScreenOnTime;
	}

	public int getCachingChapterNum() {
		return cachingChapterNum;
	}

	public void setCachingChapterNum(int cachingChapterNum) {
		this.cachingChapterNum = cachingChapterNum;
	}

	public boolean isLeftFlipPageMode() {
		return isLeftFlipPageMode;
	}

	public void setLeftFlipPageMode(boolean isLeftFlipPageMode) {
		this.isLeftFlipPageMode = isLeftFlipPageMode;
	}

	public boolean isWifiSaveChapters() {
		return isWifiSaveChapters;
	}

	public void setWifiSaveChapters(boolean isWifiSaveChapters) {
		this.isWifiSaveChapters = isWifiSaveChapters;
	}

	public int getSpeakeSpeed() {
		return isSpeakeSpeed;
	}

	public void setSpeakeSpeed(int speakeSpeed) {
		isSpeakeSpeed = speakeSpeed;
	}

	public int getAutoSpeed() {
		return autoSpeed;
	}

	public void setAutoSpeed(int autoSpeed) {
		this.autoSpeed = autoSpeed;
	}

	/**
	 * newArray only allocates an array of n null slots; createFromParcel builds each instance
	 * through the Parcel constructor.
	 */
	private static class BookSettingInfoCreator implements Creator<BookSettingInfo> {

		@Override
		public BookSettingInfo createFromParcel(Parcel source) {
			return new BookSettingInfo(source);
		}

		@Override
		public BookSettingInfo[] newArray(int n) {
			return new BookSettingInfo[n];
		}
	}
}
