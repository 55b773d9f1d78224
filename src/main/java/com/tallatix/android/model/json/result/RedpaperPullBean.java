/*
 * Request and response for claiming a packet: packetid is sent, and Data holds the returned
 * status, amount and type.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.BaseBeen;

/**
 * 领取红包
 *
 */
public class RedpaperPullBean extends BaseBeen {
	private long packetid;// 红包ID
	private Data data;

	public RedpaperPullBean() {
		super();
		// Fixes this bean's endpoint path on BaseBeen at construction, so every instance targets
		// the pull call.
		super.setUrl("/ci/redpaper/pull");
	}

	public long getPacketid() {
		return packetid;
	}

	public void setPacketid(long packetid) {
		this.packetid = packetid;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * status and receive_num are ints and read 0 when absent.
		 */
		private int status;// 领取状态
		private int receive_num;// 领取数量
		private String type;// 红包类型

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getReceive_num() {
			return receive_num;
		}

		public void setReceive_num(int receive_num) {
			this.receive_num = receive_num;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
