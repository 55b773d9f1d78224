package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in server's sample books (invented for the stand-in): ids, titles, authors, categories,
 * labels, intros and chapters with their text. The store routes (search, categories, labels, book
 * page) and the reader routes (chapters) answer from these.
 */
public final class SampleBooks {

    /** One chapter: id, number (1-based), title and text (paragraphs split by '\n'). */
    public static final class Chapter {
        public final String id;
        public final int number;
        public final String title;
        public final String text;

        Chapter(String id, int number, String title, String text) {
            this.id = id;
            this.number = number;
            this.title = title;
            this.text = text;
        }
    }

    /** One book. */
    public static final class Book {
        public final String id;
        public final String title;
        public final String author;
        /** Top category: id and name. */
        public final String categoryId;
        public final String categoryName;
        /** Sub category: id and name. */
        public final String subCategoryId;
        public final String subCategoryName;
        public final List<String> labels;
        public final String intro;
        /** 0 serialising, 1 finished. */
        public final int status;
        public final List<Chapter> chapters;

        Book(String id, String title, String author, String categoryId, String categoryName,
             String subCategoryId, String subCategoryName, String[] labels, String intro, int status,
             List<Chapter> chapters) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.categoryId = categoryId;
            this.categoryName = categoryName;
            this.subCategoryId = subCategoryId;
            this.subCategoryName = subCategoryName;
            this.labels = Collections.unmodifiableList(Arrays.asList(labels));
            this.intro = intro;
            this.status = status;
            this.chapters = Collections.unmodifiableList(chapters);
        }

        /** Characters in all chapters. */
        public int wordCount() {
            int n = 0;
            for (Chapter c : chapters)
                n += c.text.length();
            return n;
        }

        public Chapter chapter(String chapterId) {
            for (Chapter c : chapters)
                if (c.id.equals(chapterId))
                    return c;
            return null;
        }

        /** Chapter by 1-based number, or null. */
        public Chapter chapterAt(int number) {
            return number >= 1 && number <= chapters.size() ? chapters.get(number - 1) : null;
        }

        public boolean hasLabel(String label) {
            return labels.contains(label);
        }

        /** Whether the title or the author contains the word (case-insensitive). */
        public boolean matches(String word) {
            if (word == null || word.trim().isEmpty())
                return false;
            String w = word.trim().toLowerCase(Locale.ROOT);
            return title.toLowerCase(Locale.ROOT).contains(w) || author.toLowerCase(Locale.ROOT).contains(w);
        }
    }

    private static final List<Book> BOOKS = new ArrayList<>();

    /** The chapter that holds a picture (its album picture, after its text). */
    public static final String PICTURE_CHAPTER = "810002001";

    private SampleBooks() {
    }

    public static List<Book> all() {
        return Collections.unmodifiableList(BOOKS);
    }

    public static Book byId(String id) {
        for (Book b : BOOKS)
            if (b.id.equals(id))
                return b;
        return null;
    }

    /** Books whose title or author contains the word, in list order. */
    public static List<Book> search(String word) {
        List<Book> found = new ArrayList<>();
        for (Book b : BOOKS)
            if (b.matches(word))
                found.add(b);
        return found;
    }

    /** Books of a top category (or sub category when subId is not empty). */
    public static List<Book> inCategory(String categoryId, String subId) {
        List<Book> found = new ArrayList<>();
        for (Book b : BOOKS) {
            if (categoryId != null && !categoryId.isEmpty() && !b.categoryId.equals(categoryId))
                continue;
            if (subId != null && !subId.isEmpty() && !"0".equals(subId) && !b.subCategoryId.equals(subId))
                continue;
            found.add(b);
        }
        return found;
    }

    /** Books carrying every one of the labels. */
    public static List<Book> withLabels(List<String> labels) {
        List<Book> found = new ArrayList<>();
        for (Book b : BOOKS)
            if (b.labels.containsAll(labels))
                found.add(b);
        return found;
    }

    /** Every label of the sample books, first seen first. */
    public static List<String> allLabels() {
        List<String> labels = new ArrayList<>();
        for (Book b : BOOKS)
            for (String l : b.labels)
                if (!labels.contains(l))
                    labels.add(l);
        return labels;
    }

    private static void add(String id, String title, String author, String categoryId, String categoryName,
                            String subId, String subName, String[] labels, String intro, int status,
                            String[][] chapters) {
        List<Chapter> list = new ArrayList<>();
        for (int i = 0; i < chapters.length; i++)
            list.add(new Chapter(id + String.format(Locale.ROOT, "%03d", i + 1), i + 1, chapters[i][0], chapters[i][1]));
        BOOKS.add(new Book(id, title, author, categoryId, categoryName, subId, subName, labels, intro, status, list));
    }

    static {
        add("810001", "青石巷的灯", "林晚舟", "1", "都市", "11", "都市生活",
                new String[]{"温馨", "成长", "市井"},
                "老城区的青石巷里有一盏从不熄灭的灯。修表匠的女儿阿檀在灯下长大，见过巷子里的人来人往，也终于要走出巷口去看更大的城市。",
                1, new String[][]{
                        {"第一章 巷口的修表铺",
                                "青石巷的尽头有一家修表铺，门口挂着一盏旧灯，灯罩上落着薄薄的灰。\n"
                                        + "阿檀每天放学都坐在铺子里的小凳上写作业，听父亲拧动细小的螺丝，钟表的滴答声像雨一样落满了屋子。\n"
                                        + "“灯为什么从来不关？”她问。父亲笑了笑，说巷子里总有人晚归，留一盏灯，他们就不会走错门。"},
                        {"第二章 晚归的人",
                                "第一个晚归的人是卖豆花的王婶，她推着车，车轮在石板上咯噔作响。\n"
                                        + "第二个是邮递员小周，他的自行车铃铛总在拐角处响两声，像在和灯打招呼。\n"
                                        + "阿檀把他们的名字一个个记在作业本的背面，慢慢地，那一页写满了整条巷子。"},
                        {"第三章 坏掉的怀表",
                                "一个下雨的傍晚，一位陌生的老人拿来一只停了多年的怀表。\n"
                                        + "父亲打开表盖，里面夹着一张泛黄的照片，照片上的姑娘站在同一盏灯下。\n"
                                        + "老人说，那是他年轻时离开巷子的那一天，他答应过要回来，却走了整整四十年。"},
                        {"第四章 灯下的约定",
                                "怀表修好的那天，老人在灯下站了很久，指针重新走动的声音轻得像心跳。\n"
                                        + "他告诉阿檀，离开并不可怕，可怕的是忘了回来的路。\n"
                                        + "阿檀点点头，把这句话也写进了本子里。"},
                        {"第五章 走出巷口",
                                "十八岁那年夏天，阿檀收到了远方大学的通知书。\n"
                                        + "临行前的晚上，她替父亲擦亮了灯罩，灯光比任何时候都要明亮。\n"
                                        + "她走出巷口时回头望了一眼，那盏灯还亮着，像在说：去吧，记得回来。"}
                });
        add("810002", "星海拾遗录", "顾北辰", "2", "科幻", "21", "星际探险",
                new String[]{"星际", "冒险", "热血"},
                "打捞船“拾遗号”在星海边缘收集失落的飞船残骸。一次例行打捞中，船员们在一块残片里发现了仍在运转的古老信标，从此卷入一场跨越千年的追寻。",
                0, new String[][]{
                        {"第一章 拾遗号",
                                "拾遗号是一艘老旧的打捞船，船壳上补丁摞着补丁，却从未在星海里迷过路。\n"
                                        + "船长沈砚习惯在每次出航前敲三下舱壁，他说这是在叫醒这艘船。\n"
                                        + "这一次，他们的目标是一片刚被探测到的残骸带。"},
                        {"第二章 残骸带",
                                "残骸带里漂浮着无数碎片，有的来自商船，有的早已认不出原本的模样。\n"
                                        + "机械师小满操纵着机械臂，一块块地把碎片拖进货舱。\n"
                                        + "就在收工之前，雷达上出现了一个规律闪烁的光点。"},
                        {"第三章 古老的信标",
                                "那是一枚比任何已知型号都要古老的信标，外壳上刻着看不懂的符号。\n"
                                        + "它仍在发出信号，频率缓慢而稳定，像是在等待某个回应。\n"
                                        + "沈砚沉默了很久，最后下令：记录坐标，跟着信号走。"},
                        {"第四章 第二个坐标",
                                "信标的信号指向星图上一片空白的区域，那里没有任何航线。\n"
                                        + "拾遗号穿过一片尘埃云，船身被打得叮当作响。\n"
                                        + "云的另一头，一座巨大的环形结构静静地悬在黑暗里。"},
                        {"第五章 环与门",
                                "环形结构的内侧亮起了柔和的光，信标的信号突然变得急促。\n"
                                        + "小满说，这像是一扇门，而他们手里正握着钥匙。\n"
                                        + "沈砚又敲了三下舱壁，轻声说：该醒了，老伙计。"}
                });
        add("810003", "剑起云州", "顾北辰", "3", "玄幻", "31", "东方玄幻",
                new String[]{"热血", "修炼", "冒险"},
                "云州少年陆照在山门大比中失利，却意外得到一柄断剑。断剑中藏着一缕残魂，也藏着云州百年前的秘密。",
                0, new String[][]{
                        {"第一章 山门大比",
                                "云州青岚宗的山门大比，每三年一次，胜者可入内门修行。\n"
                                        + "陆照站在擂台上，手中木剑已经裂了一道缝。\n"
                                        + "对手一掌拍来，他退了七步，终究还是跌下了擂台。"},
                        {"第二章 后山断剑",
                                "落选的弟子要下山去，陆照却在临走前独自去了后山。\n"
                                        + "后山的寒潭边插着一柄锈迹斑斑的断剑，据说已经插了一百年。\n"
                                        + "他伸手握住剑柄，剑身忽然嗡的一声轻鸣。"},
                        {"第三章 剑中残魂",
                                "一个苍老的声音在他脑海里响起：“小子，你的剑意不错，就是太急了。”\n"
                                        + "陆照吓了一跳，四下张望，寒潭边空无一人。\n"
                                        + "那声音笑道：“别找了，我就在这剑里。”"},
                        {"第四章 慢剑",
                                "残魂教他的第一式剑法，叫做慢剑。\n"
                                        + "一剑递出要一炷香的工夫，陆照练得满头大汗，剑尖却稳得像钉在空中。\n"
                                        + "残魂说：快是为了赢，慢是为了不输。"},
                        {"第五章 再上擂台",
                                "三年后，陆照背着断剑重回山门。\n"
                                        + "擂台上他只出了一剑，慢得所有人都看得清，却没有一个人接得住。\n"
                                        + "剑中残魂低声道：云州的秘密，该从这里说起了。"}
                });
        add("810004", "半糖时光", "苏小檬", "1", "都市", "12", "都市言情",
                new String[]{"甜宠", "温馨", "校园"},
                "甜品店店员许糯和隔壁书店的店长是一对冤家，一个嫌对方的书太闷，一个嫌对方的蛋糕太甜，直到一张被夹错的书签改变了一切。",
                1, new String[][]{
                        {"第一章 太甜了",
                                "许糯把新做的蛋糕端到隔壁书店，江屿只尝了一口就皱起了眉。\n"
                                        + "“太甜了。”他说。\n"
                                        + "许糯气得把盘子收了回去：“那你就别吃！”"},
                        {"第二章 太闷了",
                                "第二天，许糯去书店找一本食谱，翻了半天只找到一排排厚厚的哲学书。\n"
                                        + "“你这店也太闷了。”她说。\n"
                                        + "江屿头也不抬：“闷的是读书的人，不是书。”"},
                        {"第三章 夹错的书签",
                                "许糯买走的那本食谱里夹着一张手写的书签，上面写着一句诗。\n"
                                        + "她认得那笔迹，是江屿的。\n"
                                        + "书签背面还有一行小字：如果有人读到这里，请少放一点糖。"},
                        {"第四章 半糖",
                                "那天晚上，许糯重新做了一只蛋糕，糖只放了一半。\n"
                                        + "她把蛋糕和书签一起放在书店的柜台上，没有留下名字。\n"
                                        + "第二天一早，柜台上多了一张纸条：刚刚好。"},
                        {"第五章 刚刚好",
                                "后来，甜品店和书店之间的那堵墙上开了一扇小门。\n"
                                        + "来买书的人会顺便带走一块蛋糕，来买蛋糕的人会顺便翻一翻书。\n"
                                        + "许糯说，生活就像半糖的蛋糕，不多不少，刚刚好。"}
                });
        // 包月小类（270）的书：前三章免费，之后的章节包月可读
        add("810005", "月下听雨", "沈听澜", "4", "包月", "270", "包月精选",
                new String[]{"包月"},
                "雨夜的茶馆里，说书人每晚只讲一段故事。",
                0, new String[][]{
                        {"第一章 茶馆", "雨下了一整夜，茶馆里只剩说书人和一盏灯。"},
                        {"第二章 说书人", "说书人清了清嗓子，讲起了一座会下雨的城。"},
                        {"第三章 雨城", "雨城里的人从不打伞，他们说雨是天上寄来的信。"},
                        {"第四章 回信", "有人终于写了回信，第二天，城里第一次放了晴。"}
                });
    }
}
