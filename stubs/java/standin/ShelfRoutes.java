package standin;

/**
 * The requests of the bookshelf: the update check of the books on it. Each book the stand-in knows
 * (the sample books) is answered with its current chapter count and last chapter's title; the app
 * compares the count with what it stored and reports the books that grew.
 */
final class ShelfRoutes {

    private ShelfRoutes() {
    }

    static void addTo(StandInServer server) {
        final ServerState state = server.state;

        // 书架更新：book_id_list 形如 "12|34|"
        server.route("/api4/book_update_info/", r -> {
            if (state.bySession(r.sessionId()) == null)
                return new Xml(StartRoutes.SESSION_LOST, "请重新登录").reply();
            Xml xml = new Xml(StartRoutes.OK, "").open("list");
            for (String id : r.param("book_id_list", "").split("\\|")) {
                SampleBooks.Book book = SampleBooks.byId(id.trim());
                if (book == null || book.chapters.isEmpty())
                    continue;
                xml.open("bookInfo").leaf("bookId", book.id).leaf("bookName", book.title)
                        .leaf("chapterTotalSize", book.chapters.size())
                        .leaf("maxPartName", book.chapters.get(book.chapters.size() - 1).title)
                        .close("bookInfo");
            }
            return xml.close("list").reply();
        });
    }
}
