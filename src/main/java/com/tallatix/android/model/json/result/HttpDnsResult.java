/*
 * IP addresses returned for one HTTP-DNS lookup; null if the response has none.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * HTTP-DNS解析结果
 *
 */
public class HttpDnsResult {
	private List<String> ips;

	public List<String> getIps() {
		return ips;
	}

	public void setIps(List<String> ips) {
		this.ips = ips;
	}
}
