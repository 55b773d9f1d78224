/*
 * Holds the fixed style tables for the reading screen. The tables are a background with paired
 * text colors, the theme selector look, and the bottom dialog resources, and each row is looked up
 * by its index.
 */
package com.tallatix.android.common.util;

import com.tallatix.lightnovel.R;

/**
 * 阅读界面主题配置
 * 
 */
public class ReaderThemeConfig {
    /**
     * Column 0 holds a drawable resource id in rows 2 to 5, and a literal color int in the first
     * row and the last two. Code reading it has to know, row by row, which kind of value it gets.
     */
    public static final int[][] READ_BG_COLORS = { // 阅读界面背景颜色和文字颜色
    // 第1列是背景色或背景图片，第2，3列是配对的字体色
            { -1315861, -13421773, -330003 },
            // 2
            { R.drawable.read_bg_y, -12241627, -1975344 },
            // 3
            { R.drawable.read_bg_g, -14601184, -3742481 },
            // 4
            { R.drawable.read_bg_r, -9890002, -923672 },
            // 5
            { R.drawable.read_bg_brown, -13747126, -1975344 },
            { -282580952, -9737365, -15198184 },
            { -15198184, -11513776, -15198184 },
    };

    /**
     * Equals the last row index of READ_BG_COLORS and of THEME_SELECT_STYLES, since each of those
     * tables has seven rows.
     */
    public static final int MAX_LEVEL_INDEX = 6;

    /**
     * Evaluates to 5, which is the row count of BOOK_DIALOG_STYLES.
     */
    public static final int LEVEL_COUNT = MAX_LEVEL_INDEX - 1;

    public static final int[][] THEME_SELECT_STYLES = { // 主题选择颜色
            // { 背景图片，选中的边框色，半透明的边框色 }
            { R.drawable.theme_select_0, -13487566, 2133996082 },
            { R.drawable.theme_select_1, -12241626, 2135242022 },
            { R.drawable.theme_select_2, -14535904, 2132947744 },
            { R.drawable.theme_select_3, -233591, 2147250057 },
            { R.drawable.theme_select_4, -13812404, 2133671244 },
            { R.drawable.theme_select_1, -13487566, 2133996082 },
            { R.drawable.theme_select_6, -6668464, 2140815184 },
    };
    /**
     * Column 1 is a color resource id, not a color value as in the tables above, so it has to be
     * resolved through resources before use.
     */
    public static final int[][] BOOK_DIALOG_STYLES = { // 阅读界面弹出框样式配置
            // { 背景 ,选中色,未填充位图,已填充位图},
            { R.drawable.book_dialog_bottom, R.color.book_menubar_bgcolor,
                    R.drawable.book_dialog_bar_white, R.drawable.book_progress_white },
            { R.drawable.book_dialog_bottom_yellow, R.color.read_dialog_yellow,
                    R.drawable.book_dialog_bar_yellow, R.drawable.book_progress_yellow },
            { R.drawable.book_dialog_bottom_green, R.color.read_dialog_green,
                    R.drawable.book_dialog_bar_green, R.drawable.book_progress_green },
            { R.drawable.book_dialog_bottom_pink, R.color.read_dialog_pink,
                    R.drawable.book_dialog_bar_pink, R.drawable.book_progress_pink },
            { R.drawable.book_dialog_bottom_blue, R.color.read_dialog_blue,
                    R.drawable.book_dialog_bar_blue, R.drawable.book_progress_blue },
                    };
}
