/*
 * Snapshot of network state: whether a connection exists, its type (1 means wifi), and an optional
 * proxy host and port.
 */
package com.tallatix.android.model;

/**
 * 网络连接信息
 *
 */
public class NetworkInfo {
	private boolean connectToNetwork;// 是否已连接网络
	private int type;// 网络类型, 1为wifi
	private boolean proxy;// 是否使用代理
	private String proxyHost;// 代理地址
	/**
	 * Defaults to 0, with proxyHost null, until set.
	 */
	private int proxyPort;// 代理端口

	public boolean isConnectToNetwork() {
		return connectToNetwork;
	}

	public void setConnectToNetwork(boolean connectToNetwork) {
		this.connectToNetwork = connectToNetwork;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isProxy() {
		return proxy;
	}

	public void setProxy(boolean proxy) {
		this.proxy = proxy;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}
}
