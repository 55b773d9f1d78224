/*
 * Listens for FTP clients and runs each one on its own FtpSession thread. listen binds the port
 * and starts a daemon acceptor that spawns sessions until close shuts the listener. A session
 * registers its writer with ReplyWriter for its own thread, greets with 220, then reads command
 * lines and dispatches on the upper-cased first word. Commands run synchronously, so their replies
 * reach that thread's writer, and finally detaches the writer and closes the socket however the
 * session ends.
 */
package com.tallatix.android.view.bookshelf.fileExplore.ftp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 一个FTP客户端的会话: 在自己的线程里逐行读命令, 执行已有的命令(FEAT, SYST), 其余回答502.
 */
public class FtpSession extends Thread {

	private final Socket socket;

	public FtpSession(Socket socket) {
		this.socket = socket;
	}

	/**
	 * 在port上接受客户端, 每个客户端一个会话. 端口不可用时返回null.
	 */
	public static ServerSocket listen(int port) {
		final ServerSocket listener;
		try {
			listener = new ServerSocket(port);
		} catch (IOException e) {
			// Level 5 is Log.WARN; the null result is accepted by close.
			FtpLogger.log(5, "FTP port " + port + " unavailable: " + e.getMessage());
			return null;
		}
		Thread acceptor = new Thread("FtpListener") {
			@Override
			public void run() {
				while (!listener.isClosed()) {
					try {
						new FtpSession(listener.accept()).start();
					} catch (IOException e) {
						// 关闭监听时accept抛出异常, 循环随之结束
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
		return listener;
	}

	public static void close(ServerSocket listener) {
		if (listener != null) {
			try {
				listener.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		try {
			// An idle client makes readLine throw a timeout exception, which ends the session
			// through the catch below.
			socket.setSoTimeout(ServerConfig.SOCKET_TIMEOUT);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), ServerConfig.DEFAULT_ENCODING));
			Writer out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), ServerConfig.DEFAULT_ENCODING));
			ReplyWriter.attach(out);
			ReplyWriter.write("220 " + ServerConfig.getServerName() + " ready\r\n");
			String line;
			while ((line = in.readLine()) != null) {
				// " feat " yields "FEAT"; an empty line yields "" and gets 502.
				String verb = line.trim().split(" ")[0].toUpperCase();
				FtpLogger.log(3, "Received: " + verb);
				if ("FEAT".equals(verb)) {
					// run() is called directly, not started, so the command executes on this
					// thread, where ReplyWriter finds the writer.
					new FeatCommand(this, line).run();
				} else if ("SYST".equals(verb)) {
					new SystCommand(this, line).run();
				} else if ("QUIT".equals(verb)) {
					ReplyWriter.write("221 Goodbye\r\n");
					break;
				} else {
					ReplyWriter.write("502 Command not implemented\r\n");
				}
			}
		} catch (IOException e) {
			FtpLogger.log(4, "Session ended: " + e.getMessage());
		} finally {
			ReplyWriter.detach();
			try {
				socket.close();
			} catch (IOException e) {
				// 忽略
			}
		}
	}
}
