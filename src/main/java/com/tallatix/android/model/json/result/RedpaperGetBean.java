/*
 * Reading-time packet check: the constructor fixes the endpoint on BaseBeen, and Data reports a
 * packet ID and the next time one may be available.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.BaseBeen;

/**
 * 阅读时获取红包
 *
 */
public class RedpaperGetBean extends BaseBeen {
	private Data data;

	public RedpaperGetBean() {
		super();
		super.setUrl("/ci/redpaper/get");
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * A long that also reads 0 when the field is missing, so absence looks the same as no
		 * packet.
		 */
		private long packetid;// 红包ID, 0为无红包
		private long nextMayBeCanGet;// 下次可获取红包的时间

		public long getPacketid() {
			return packetid;
		}

		public void setPacketid(long packetid) {
			this.packetid = packetid;
		}

		public long getNextMayBeCanGet() {
			return nextMayBeCanGet;
		}

		public void setNextMayBeCanGet(long nextMayBeCanGet) {
			this.nextMayBeCanGet = nextMayBeCanGet;
		}
	}
}
