/*
 * Shows a book's chapter directory and its bookmarks as two pager pages, under a title taken from
 * the intent. Each fragment gets its own copy of the intent extras. A tab click or a swipe both
 * end in onPageSelected, which highlights the matching tab.
 */
package com.tallatix.android.view.listPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.listPage.bookmark.BookmarkFragment;
import com.tallatix.android.view.listPage.bookmark.ChapterDirectoryFragment;
import com.tallatix.android.view.listPage.comment.CommentFragmentPagerAdapter;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;

/**
 * 目录和书签：两个标签页。从阅读页菜单或 tadu:bookdirectory 链接进入，
 * extras（bookName、bookId、chapterName、chapterNum、isFromBookActivity、themeNum、
 * isFromMyBookActivity、bookPath）原样交给两个 Fragment。
 */
public class MyDirMarkActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TextView directoryTab;
    private TextView bookmarkTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dir_mark);
        // With no extras an empty bundle is used, so the title lookup and the fragment arguments
        // still work and the fragments simply receive no keys.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();

        findViewById(R.id.dir_mark_back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.dir_mark_title);
        // An empty or absent bookName leaves the title set by the layout.
        if (!TextUtils.isEmpty(args.getString("bookName"))) {
            titleView.setText(args.getString("bookName"));
        }
        directoryTab = (TextView) findViewById(R.id.dir_mark_tab_directory);
        bookmarkTab = (TextView) findViewById(R.id.dir_mark_tab_bookmark);
        directoryTab.setOnClickListener(this);
        bookmarkTab.setOnClickListener(this);

        ChapterDirectoryFragment directoryFragment = new ChapterDirectoryFragment();
        // new Bundle(args) gives each fragment its own bundle, so one fragment adding or removing
        // keys does not change the other's arguments.
        directoryFragment.setArguments(new Bundle(args));
        BookmarkFragment bookmarkFragment = new BookmarkFragment();
        bookmarkFragment.setArguments(new Bundle(args));
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(directoryFragment);
        fragments.add(bookmarkFragment);
        viewPager = (ViewPager) findViewById(R.id.dir_mark_pager);
        viewPager.setAdapter(new CommentFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        // Called directly at start so the directory tab is highlighted as if page 0 had just been
        // selected.
        onPageSelected(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dir_mark_back) {
            finish();
        } else if (id == R.id.dir_mark_tab_directory) {
            // A tab click only moves the pager; the highlight follows in onPageSelected.
            viewPager.setCurrentItem(0);
        } else if (id == R.id.dir_mark_tab_bookmark) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        directoryTab.setSelected(position == 0);
        bookmarkTab.setSelected(position == 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
