/*
 * Serves the reader interface inside the process by delegating to ReaderService fields. Callbacks
 * go to service.callbacks, a new book resets service.cache, opening a chapter runs
 * service.preloader, and line requests are answered from the cache's pages for the line's chapter.
 * The one-screen variant of getPageLines is built on the whole-chapter variant.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读服务的本地实现：回调登记、换书、打开章节和按行取内容都交给服务的章节缓存。
 */
class ReaderBinder extends IReaderService.Stub {
    final ReaderService service;

    ReaderBinder(ReaderService service) {
        this.service = service;
    }

    @Override
    public void register(ReaderCallback callback) {
        // null callbacks are ignored.
        if (callback != null) {
            service.callbacks.register(callback);
        }
    }

    @Override
    public void unregister(ReaderCallback callback) {
        if (callback != null) {
            service.callbacks.unregister(callback);
        }
    }

    @Override
    public void setBook(Book book) {
        service.cache.reset(book);
    }

    /** 打开章节，结果经回调通知，随后预读前后两章 */
    @Override
    public void setCurrentChapter(Chapter chapter) {
        service.preloader.chapter = chapter;
        // run is called directly, so the chapter opens synchronously on the calling thread.
        service.preloader.run();
    }

    @Override
    public List<Line> getPageLines(Line line) {
        ChapterPages pages = service.cache.getOrLoadPage(line.getChapter());
        return pages == null ? new ArrayList<Line>() : pages.getPages();
    }

    @Override
    public List<Line> getPageLines(Line line, boolean next) {
        List<Line> result = new ArrayList<Line>();
        List<Line> lines = getPageLines(line);
        // indexOf matches by equals first. Failing that, the start is the last line whose position
        // is at or before the requested one, and if there is still no match an empty list is
        // returned.
        int index = lines.indexOf(line);
        if (index < 0) {
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).getPosition() <= line.getPosition()) {
                    index = i;
                }
            }
        }
        if (index < 0) {
            return result;
        }
        int height = ReaderFontState.getInstance().pageHeight;
        int used = 0;
        if (next) {
            // Takes lines from the start, including it, until their heights reach pageHeight, so
            // the last line may overflow; a pageHeight of 1920 with 60 px lines gives 32 lines.
            // Backwards, it starts at the line before the start and prepends each line, so the
            // result stays in reading order.
            for (int i = index; i < lines.size() && used < height; i++) {
                result.add(lines.get(i));
                used += lines.get(i).height;
            }
        } else {
            for (int i = index - 1; i >= 0 && used < height; i--) {
                result.add(0, lines.get(i));
                used += lines.get(i).height;
            }
        }
        return result;
    }
}
