/*
 * Base for request objects. Subclasses set url in their constructors, and code and message hold
 * the reply status.
 */
package com.tallatix.android.model.json;

/**
 * JSON请求对象的基类: 请求路径及返回的状态码和提示信息
 *
 */
public class BaseBeen {
	private int code;// 状态码
	private String message;// 提示信息
	private String url;// 请求路径

	public BaseBeen() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 是否需要登录
	 */
	public boolean isLogin() {
		// Returns false here, and none of the subclasses shown override it.
		return false;
	}
}
