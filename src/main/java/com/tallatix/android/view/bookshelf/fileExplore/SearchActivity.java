/*
 * Lets the user browse the storage root, pick txt files and add them to the bookshelf. showDir
 * lists one folder's visible subfolders and txt files. scan walks the current folder on a
 * background thread and shows every txt file found. Both end in setFiles, which sorts the entries
 * and refills the list the adapter reads. currentDir is null while scan results are shown. Back
 * then returns to lastDir, otherwise moves one folder up, and leaves the page at the root.
 * importSelected turns the checked files into BookInfo entries, skips books the shelf already
 * holds, and adds the rest at once.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.lightnovel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地导入. 浏览存储卡上的文件夹和txt文件(文件夹在前), 也可扫描当前文件夹下所有txt; 选中的书加入书架.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 存储卡根目录, 浏览不超出它
     */
    private File rootDir;
    /**
     * 正在浏览的文件夹; 显示扫描结果时为null
     */
    File currentDir;
    /**
     * The folder the last finished scan started from. Back from the result list returns there.
     */
    private File lastDir;
    List<FileInfo> files = new ArrayList<FileInfo>();
    FileInfoAdapter adapter;
    private TextView pathText;
    private TextView emptyText;
    LoadingDialog loadingDialog;
    /**
     * 扫描被取消
     */
    volatile boolean scanCancelled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        pathText = (TextView) findViewById(R.id.file_search_path);
        emptyText = (TextView) findViewById(R.id.file_search_empty);
        ListView listView = (ListView) findViewById(R.id.file_search_list);
        adapter = new FileInfoAdapter(this, files);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.file_search_back).setOnClickListener(this);
        findViewById(R.id.file_search_scan).setOnClickListener(this);
        findViewById(R.id.file_search_import).setOnClickListener(this);
        rootDir = new File(AppUtil.getStorageRoot());
        showDir(rootDir);
    }

    /**
     * 列出文件夹下的子文件夹和txt文件
     */
    void showDir(File dir) {
        currentDir = dir;
        List<FileInfo> list = new ArrayList<FileInfo>();
        // listFiles returns null for an unreadable folder. The page then shows the empty text
        // instead of failing.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory() || isBookFile(child)) {
                    list.add(toFileInfo(child));
                }
            }
        }
        pathText.setText(dir.getPath());
        setFiles(list);
    }

    static boolean isBookFile(File file) {
        // The extension check ignores case, so "Book.TXT" also counts.
        return file.isFile() && file.getName().toLowerCase().endsWith(".txt");
    }

    static FileInfo toFileInfo(File file) {
        FileInfo info = new FileInfo();
        info.setName(file.getName());
        info.setSortName(file.getName());
        info.setFilePath(file.getPath());
        info.setDirectory(file.isDirectory());
        // A file with no parent gets an empty folder name.
        info.setFolder(file.getParentFile() == null ? "" : file.getParentFile().getName());
        return info;
    }

    void setFiles(List<FileInfo> list) {
        Collections.sort(list, new FileInfoComparator());
        // The shared list is cleared and refilled in place rather than replaced, because the
        // adapter holds this same list object.
        files.clear();
        files.addAll(list);
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 在后台扫描当前文件夹下的txt文件, 加载框显示正在扫描的文件夹
     */
    private void scan() {
        // A scan started from the result list, where currentDir is null, begins at the root.
        final File from = currentDir == null ? rootDir : currentDir;
        scanCancelled = false;
        loadingDialog = new LoadingDialog(this, getString(R.string.file_search_scanning), true, true);
        // Cancelling arrives in onClick under the bookshelf_search_cancel id, which sets
        // scanCancelled.
        loadingDialog.setCancelListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FileInfo> found = new ArrayList<FileInfo>();
                scanDir(from, found);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // A cancelled scan throws its results away, and the page keeps the folder
                        // it was showing.
                        if (!scanCancelled) {
                            lastDir = from;
                            // Setting currentDir to null marks result mode. Back and a new scan
                            // both rely on this.
                            currentDir = null;
                            pathText.setText(getString(R.string.file_search_result, found.size()));
                            setFiles(found);
                        }
                    }
                });
            }
        }).start();
    }

    private void scanDir(final File dir, List<FileInfo> found) {
        File[] children = dir.listFiles();
        // Cancellation is checked once per folder. A cancel stops descent into further folders,
        // but loops already running still finish their own entries.
        if (children == null || scanCancelled) {
            return;
        }
        // The dialog message is posted to the UI thread once for each folder, so it follows the
        // walk as it goes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.setMessage(dir.getPath());
                }
            }
        });
        for (File child : children) {
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                // The walk is depth first: each subfolder is searched fully before the next
                // sibling.
                scanDir(child, found);
            } else if (isBookFile(child)) {
                found.add(toFileInfo(child));
            }
        }
    }

    /**
     * 选中的txt加入书架, 已在书架上的跳过
     */
    private void importSelected() {
        List<BookInfo> books = new ArrayList<BookInfo>();
        BookshelfManager manager = BookshelfManager.getInstance();
        for (FileInfo file : files) {
            // Only checked files count; folders are skipped even if flagged.
            if (!file.isSelected() || file.isDirectory()) {
                continue;
            }
            String name = file.getName();
            BookInfo info = new BookInfo();
            info.setBookId(AppUtil.generateBookId(file.getFilePath()));
            // The last four characters are cut off, so "novel.txt" becomes the book name "novel".
            info.setBookName(name.substring(0, name.length() - 4));
            info.setBookPath(file.getFilePath());
            // The id is built from the file path, so the same path that is already on the shelf is
            // skipped.
            if (!manager.hasBook(info.getBookId())) {
                books.add(info);
            }
        }
        if (books.size() > 0) {
            manager.addBooks(books);
            AppUtil.refreshBookshelf();
            AppUtil.showToast(getString(R.string.file_search_imported, books.size()), false);
            finish();
        } else {
            AppUtil.showToast(R.string.file_search_none_selected, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileInfo info = files.get(position);
        if (info.isDirectory()) {
            showDir(new File(info.getFilePath()));
        } else {
            // Tapping a file flips its check mark, and the list is redrawn to show it.
            info.setSelected(!info.isSelected());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_search_back:
                onBackPressed();
                break;
            case R.id.file_search_scan:
                scan();
                break;
            case R.id.file_search_import:
                importSelected();
                break;
            case R.id.bookshelf_search_cancel:
                scanCancelled = true;
                loadingDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 扫描结果回到扫描前的文件夹, 子文件夹回到上一级, 根目录退出
        if (currentDir == null) {
            showDir(lastDir);
        } else if (!currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
            showDir(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
