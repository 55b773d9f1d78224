/*
 * A bound service that lays chapters out into pages away from the client and reports results to
 * remote callbacks. PreloadTask loads one chapter into the cache and broadcasts 0 on success or 1
 * on a FileCorruptedException, then preloads the chapters on each side. ChapterCache keeps the
 * pages of each chapter keyed by index in a ChapterLruMap, and keeps the known Chapter objects in
 * a SparseArray. reset must give it a book before counts or preloading are used. While bound, the
 * service installs itself as the default uncaught-exception handler and hands exceptions on to the
 * previous one.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tallatix.android.view.reader.compose.exception.FileCorruptedException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReaderService extends Service implements Thread.UncaughtExceptionHandler {

    /**
     * 3 is passed to the map as its maximum chapter count.
     */
    ChapterCache cache = new ChapterCache(3);

    final RemoteCallbackList<ReaderCallback> callbacks = new RemoteCallbackList<ReaderCallback>();

    PreloadTask preloader = new PreloadTask();

    /**
     * A single reused task. chapter must be set before each run.
     */
    class PreloadTask implements Runnable {
        Chapter chapter;

        @Override
        public void run() {
            try {
                cache.loadChapter(chapter);
                notifyListeners(0);
            } catch (FileCorruptedException e) {
                notifyListeners(1);
            }
            // Neighbours are preloaded even after a failure, and preload ignores indexes outside
            // the book.
            cache.preload(chapter.getIndex() - 1);
            cache.preload(chapter.getIndex() + 1);
        }
    }

    IReaderService.Stub binder = new ReaderBinder(this);

    Thread.UncaughtExceptionHandler previousHandler;

    @Override
    public IBinder onBind(Intent intent) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Keeps the service itself from being stored as the previous handler on a rebind, which
        // would make uncaughtException call itself.
        if (current != this)
            previousHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
        return binder;
    }

    /**
     * Every beginBroadcast must be matched by finishBroadcast, which the finally block ensures. A
     * RemoteException from one callback is logged and the loop goes on to the next; other
     * exceptions end the broadcast silently.
     */
    final void notifyListeners(int what) {
        try {
            int N = callbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                ReaderCallback callback = callbacks.getBroadcastItem(i);
                try {
                    if (callback != null)
                        callback.onResult(what);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        } finally {
            callbacks.finishBroadcast();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters all callbacks so that no later broadcast reaches them.
        callbacks.kill();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        if (previousHandler != null)
            previousHandler.uncaughtException(thread, ex);
    }

    class ChapterCache {
        LinkedHashMap<Integer, ChapterPages> pages;
        SparseArray<Chapter> chapters = new SparseArray<Chapter>();
        Book book;

        ChapterCache(int maxChapterNum) {
            pages = new ChapterLruMap(this, 6, 0.75f, true, ReaderService.this,
                    maxChapterNum);
        }

        /**
         * Only marks pages as dirty. The actual reload happens lazily in getOrLoadPage.
         */
        void invalidateAll() {
            Iterator<Map.Entry<Integer, ChapterPages>> i;
            i = pages.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<Integer, ChapterPages> e = i.next();
                e.getValue().dirty = true;
            }
        }

        /**
         * Drops all cached pages and chapters, so pages of the previous book are never served for
         * the new one.
         */
        void reset(Book book) {
            pages.clear();
            chapters.clear();
            this.book = book;
        }

        int getChapterCount() {
            return book.getChapterCount();
        }

        Chapter getChapter(int i) {
            return chapters.get(i);
        }

        ChapterPages getPageAt(int index) {
            return getOrLoadPage(chapters.get(index));
        }

        /**
         * 耗时操作
         */
        ChapterPages getOrLoadPage(Chapter chapter) {
            if (chapter == null)
                return null;
            ChapterPages page = pages.get(chapter.getIndex());
            if (page == null) {
                try {
                    loadChapter(chapter);
                    page = pages.get(chapter.getIndex());
                } catch (FileCorruptedException e) {
                    e.printStackTrace();

                }
            } else {
                if (page.getPages() == null || page.dirty) {
                    try {
                        page.reload();
                    } catch (FileCorruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return page;
        }

        /**
         * Synchronized so that the preload thread and other callers do not both create pages for
         * one chapter. When ChapterPages throws, nothing is put in the map.
         */
        synchronized void loadChapter(Chapter chapter)
                throws FileCorruptedException {
            if (chapter == null)
                return;
            if (chapters.get(chapter.chapterNum) == null)
                chapters.put(chapter.getIndex(), chapter);
            if (pages.containsKey(chapter.chapterNum)) {
            } else {
                ChapterPages r = new ChapterPages(book, chapter);
                pages.put(chapter.getIndex(), r);
            }

        }

        void preload(int index) {
            if (index < 0 || index >= getChapterCount())
                return;
            // Books without a file path can only preload chapters already registered; a missing
            // one is null and loadChapter ignores it. File books get a Chapter built from the
            // index alone.
            Chapter chapter = TextUtils.isEmpty(book.filePath) ? chapters.get(index) : new Chapter("", index,
                    "");
            try {
                loadChapter(chapter);
            } catch (FileCorruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
