/*
 * Font list for the settings screen. getFontList sorts the list in place before returning it, so
 * every read sees free fonts (lower isCharged) first, then smaller file length first within each
 * group.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.SettingFontModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 设置字体JSON
 *
 */
public class SettingFontListBean {

	private List<SettingFontModel> fontList;

	public List<SettingFontModel> getFontList() {
		sort();
		return fontList;
	}

	public void setFontList(List<SettingFontModel> fontList) {
		this.fontList = fontList;
	}

	/**
	 * 先按是否付费排先后  未付费为0在前   付费为1再后
	 * 再按字体大小排序
	 */
	public void sort(){
		// Sorts the list given to setFontList in place. That setter must run first, because
		// Collections.sort throws NullPointerException on a null list.
		Collections.sort(fontList, new Comparator<SettingFontModel>() {
			public int compare(SettingFontModel f1, SettingFontModel f2) {
				if(f1.getIsCharged() > f2.getIsCharged()){
					return 1;
				}else if(f1.getIsCharged() == f2.getIsCharged()){
					if(f1.getFileLength() > f2.getFileLength()){
						return 1;
					}else if(f1.getFileLength() == f2.getFileLength()){
						return 0;
					}
				}
				// Returned when f1 has the lower isCharged, or ties on it with a shorter file. For
				// example, isCharged 0 against 1 gives -1, and equal isCharged with lengths 200
				// against 500 also gives -1.
				return -1;
			}
		});
	}
}
