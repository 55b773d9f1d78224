/*
 * Holds one book's catalogue, reading, download and cloud-shelf state as a bookshelf entry
 * extending BookShelfItemInfo. Two books are equal when their ids match, and hashCode follows the
 * same id, so sets and maps key books by id alone. Copies come either from the copy constructor,
 * which runs update field by field, or from cloneBookInfo, which uses Object.clone; both leave
 * mutable members such as the ChapterInfo shared with the source. isNativeBook answers from the
 * local path first and then from whether the id is numeric.
 */
package com.tallatix.android.model;

import android.text.TextUtils;

import com.tallatix.android.common.util.AppUtil;

/*
 * 书籍信息属性
 */
public class BookInfo extends BookShelfItemInfo implements Cloneable {
	private String bookId = "";// 书籍id
	private String bookPath = "";// 书籍本地路径
	private String bookName = "";// 书籍名称
	private String bookAuthor = "";// 书籍作者
	private String classify = "";
	private int bookTotalSize = 0;// 书籍总字数
	private int chapterTotalSize = -1;// 书籍总章数
	private String bookCoverPageUrl = "";// 书籍封面网页url
	private String bookCoverPicUrl = "";// 书籍封面图片url
	private boolean bookStatus = true;// 书籍状态（完结、连载）
	private boolean isSerial = true;// 从书城进入单本书籍信息页，目录列表是否获取完整目录（免费封面或者连载部分免费是获取全部目录信息，反之只获取网络部分目录信息）
	private boolean isSingleBook = false;// 是否是vip封面状态进入书籍信息页
	private String adType1 = "";
	private String adType2 = "";
	private ResponseInfo responseInfo;
	private boolean isCleanAD = false;// 是否是APK打包时插到出授权包去广告包标志
	private int num = 0;// 打包时插入一次
	private String timeStamp = "";// 最近订购时间戳
	private String lineText = "";// 历史记录
	private ChapterInfo chapterInfo = new ChapterInfo();// 最后订购章节
	private String bookDownloadUrl = "";// 本地书籍下载地址
	private long bookDownloadSize = 0;
	private boolean isSerialDownload = false;// 是否是连载章节下载
	private boolean isDownloadFinish = false;// 是否下载完整本书
	private int bookDownloadPercent = 0;// 书籍下载百分等级
	private String diffShelfTime = "";// 云书架同步存储书籍时间
	private int position = 0;
	private int folderId = 0; // 书籍所属文件夹
	private int canRead = -1;// 云书架中是否下载
	private String bookCopyrightOwner; // 版权所有机构
	private long commentCount = 0;// 评论数
	private String maxPartName; // 免费章到哪儿
	private String isCategory270; // 是否是270分类 0是 1不是

	public BookInfo() {
		super();
	}

	/**
	 * Field initializers run before update overwrites the copied fields; a null info throws
	 * NullPointerException at its first getter call.
	 */
	public BookInfo(BookInfo info) {
		update(info);
	}

	/**
	 * 更新书籍的信息(对传入的对象并传所有信息进行复制)
	 * 
	 * @param info 传过来的书籍信息
	 */
	public void update(BookInfo info) {
		// Copies every field except responseInfo, isCleanAD and num, which keep this object's own
		// values.
		bookId = info.getBookId();
		bookName = info.getBookName();
		bookPath = info.getBookPath();
		bookAuthor = info.getBookAuthor();
		classify = info.getClassify();
		bookTotalSize = info.getBookTotalSize();
		chapterTotalSize = info.getChapterTotalSize();
		// Read through the getters, so a null cover page URL arrives as an empty string and the
		// picture URL is stored already passed through AppUtil.formatImageUrl rather than raw.
		bookCoverPageUrl = info.getBookCoverPageUrl();
		bookCoverPicUrl = info.getBookCoverPicUrl();
		bookStatus = info.isBookStatus();
		isSerial = info.isSerial();
		isSingleBook = info.isSingleBook();
		adType1 = info.getADType1();
		adType2 = info.getADType2();
		timeStamp = info.getTimeStamp();
		lineText = info.getLineText();
		// The source's ChapterInfo instance is shared, not copied, so later changes to it through
		// either book are seen by both.
		chapterInfo = info.getChapterInfo();
		bookDownloadUrl = info.getBookDownloadUrl();
		bookDownloadSize = info.getBookDownloadSize();
		// getSerialDownloadFlag and getDownloadFinishFlag return boxed Booleans, which are unboxed
		// into the primitive fields here.
		isSerialDownload = info.getSerialDownloadFlag();
		isDownloadFinish = info.getDownloadFinishFlag();
		bookDownloadPercent = info.getBookDownloadPercent();
		diffShelfTime = info.getDiffShelfTime();
		position = info.getPosition();
		folderId = info.getFolderId();
		canRead = info.getCanRead();
		bookCopyrightOwner = info.getBookCopyrightOwner();
		commentCount = info.getCommentCount();
		maxPartName = info.getMaxPartName();
		// Read straight from the field, so a null value stays null in the copy.
		isCategory270 = info.isCategory270;
	}

	/**
	 * 获取书籍的本地路径
	 */
	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public void setADType1(String value) {
		adType1 = value;
	}

	public String getADType1() {
		return adType1;
	}

	public void setADType2(String value) {
		adType2 = value;
	}

	public String getADType2() {
		return adType2;
	}

	/* getter and setter */
	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookAuthor() {
		return bookAuthor;
	}

	public void setBookAuthor(String bookAuthor) {
		this.bookAuthor = bookAuthor;
	}

	public int getBookTotalSize() {
		return bookTotalSize;
	}

	public void setBookTotalSize(int bookTotalSize) {
		this.bookTotalSize = bookTotalSize;
	}

	public int getChapterTotalSize() {
		return chapterTotalSize;
	}

	public void setChapterTotalSize(int chapterTotalSize) {
		this.chapterTotalSize = chapterTotalSize;
	}

	public String getBookCoverPageUrl() {
		// Returns an empty string in place of null, unlike the other String getters, which hand
		// back whatever a setter stored, null included.
		return bookCoverPageUrl == null ? "" : bookCoverPageUrl;
	}

	public void setBookCoverPageUrl(String bookCoverPageUrl) {
		this.bookCoverPageUrl = bookCoverPageUrl;
	}

	public boolean isBookStatus() {
		return bookStatus;
	}

	public void setBookStatus(boolean bookStatus) {
		this.bookStatus = bookStatus;
	}

	public boolean isSerial() {
		return isSerial;
	}

	public void setSerial(boolean isSerial) {
		this.isSerial = isSerial;
	}

	public boolean isSingleBook() {
		return isSingleBook;
	}

	public void setSingle(boolean single) {
		isSingleBook = single;
	}

	/**
	 * 获取书籍封面的url，并进行url转换
	 * 
	 * @return 书籍的封面
	 */
	public String getBookCoverPicUrl() {
		// The stored value stays raw; every read passes it through AppUtil.formatImageUrl, and
		// setBookCoverPicUrl stores the unconverted string.
		return AppUtil.formatImageUrl(bookCoverPicUrl);
	}

	public void setBookCoverPicUrl(String bookCoverPicUrl) {
		this.bookCoverPicUrl = bookCoverPicUrl;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	/**
	 * 复制一本对象，并返回
	 * 
	 * @return 返回复制的对象
	 */
	public BookInfo cloneBookInfo() {
		// Object.clone makes a shallow copy, so chapterInfo and responseInfo are the same
		// instances in both books, and unlike the copy constructor it carries over isCleanAD, num
		// and the raw cover picture URL. The class implements Cloneable, so the catch branch that
		// prints the trace and yields null runs only if clone throws anyway.
		BookInfo localBook = null;
		try {
			localBook = (BookInfo) this.clone();
		} catch (Exception e) {
			e.printStackTrace();
			localBook = null;
		}
		return localBook;
	}

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public void setIsCleanAD(boolean isCleanAD) {
		this.isCleanAD = isCleanAD;
	}

	public boolean getIsCleanAD() {
		return isCleanAD;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setChapterInfo(ChapterInfo chapterInfo) {
		this.chapterInfo = chapterInfo;
	}

	public ChapterInfo getChapterInfo() {
		return chapterInfo;
	}

	public String getLineText() {
		return lineText;
	}

	public void setLineText(String lineText) {
		this.lineText = lineText;
	}

	public String getBookDownloadUrl() {
		return bookDownloadUrl;
	}

	public void setBookDownloadUrl(String bookDownloadUrl) {
		this.bookDownloadUrl = bookDownloadUrl;
	}

	public long getBookDownloadSize() {
		return bookDownloadSize;
	}

	public void setBookDownloadSize(long bookDownloadSize) {
		this.bookDownloadSize = bookDownloadSize;
	}

	public Boolean getSerialDownloadFlag() {
		return isSerialDownload;
	}

	/**
	 * A null argument throws NullPointerException when unboxed into the primitive field.
	 */
	public void setSerialDownloadFlag(Boolean serialDownloadFlag) {
		this.isSerialDownload = serialDownloadFlag;
	}

	public Boolean getDownloadFinishFlag() {
		return isDownloadFinish;
	}

	/**
	 * Same unboxing rule as the serial download flag: null throws NullPointerException.
	 */
	public void setDownloadFinishFlag(Boolean downloadFinishFlag) {
		this.isDownloadFinish = downloadFinishFlag;
	}

	public void setBookDownloadPercent(int percent) {
		bookDownloadPercent = percent;
	}

	public int getBookDownloadPercent() {
		return bookDownloadPercent;
	}

	public String getDiffShelfTime() {
		return diffShelfTime;
	}

	public void setDiffShelfTime(String diffShelfTime) {
		this.diffShelfTime = diffShelfTime;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public int getCanRead() {
		return canRead;
	}

	public void setCanRead(int canRead) {
		this.canRead = canRead;
	}

	public String getBookCopyrightOwner() {
		return bookCopyrightOwner;
	}

	public void setBookCopyrightOwner(String bookCopyrightOwner) {
		this.bookCopyrightOwner = bookCopyrightOwner;
	}

	public long getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}

	public String getMaxPartName() {
		return maxPartName;
	}

	public void setMaxPartName(String _maxPartName) {
		this.maxPartName = _maxPartName;
	}

	public String getIsCategory270() {
		return isCategory270;
	}

	public void setIsCategory270(String isCategory270) {
		this.isCategory270 = isCategory270;
	}

	/**
	 * A non-empty local path always gives true. Otherwise the id decides: one that parses as a
	 * long gives false, for example id "12345"; anything else makes Long.parseLong throw and gives
	 * true, which covers "abc", a null or empty id, and an all-digit id too long for a long.
	 */
	public boolean isNativeBook() {
		if (!TextUtils.isEmpty(getBookPath())) {
			return true;
		} else {
			try {
				Long.parseLong(getBookId());
				return false;
			} catch (Exception e) {
				return true;
			}
		}
	}

	/**
	 * Only bookId is compared, so books with the same id but different paths or names are equal.
	 * If this book's id is null, the equals call throws NullPointerException, which is caught and
	 * gives false, so a book with a null id is not equal even to itself.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			if (o instanceof BookInfo) {
				BookInfo book = (BookInfo) o;
				if (getBookId().equals(book.getBookId()))
					return true;
				else
					return false;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes the same id that equals compares, with 0 for a null id, so books that are equal
		// always share a hash code.
		return bookId == null ? 0 : bookId.hashCode();
	}
}
