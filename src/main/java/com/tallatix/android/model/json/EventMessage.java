/*
 * Message object with an int id and either a text payload or an object payload.
 */
package com.tallatix.android.model.json;

/**
 * EventBus消息: id区分消息类型, msg或obj携带内容
 *
 */
public class EventMessage {
	private int id;// 消息类型
	private String msg;// 文本内容
	private Object obj;// 其它内容

	/**
	 * Leaves obj null. A bare null literal passed as the second argument picks this constructor,
	 * because String is more specific than Object.
	 */
	public EventMessage(int id, String msg) {
		this.id = id;
		this.msg = msg;
	}

	public EventMessage(int id, Object obj) {
		this.id = id;
		this.obj = obj;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
