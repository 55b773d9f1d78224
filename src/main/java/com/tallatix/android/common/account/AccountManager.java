/*
 * Keeps the signed-in account in memory and persists it in two stores: a private SharedPreferences
 * file and an XML file saved under /tadu/ through BookDirectoryUtil. Every field passes through
 * ByteCipher before it is stored and after it is read, and the password is also AES-encrypted on
 * write. Reads go lazily through getCurrentUser, which fills the cached currentUser from
 * preferences first and the XML file second; saveUserInfo updates the cache and then both stores.
 * A separate login flag lives in memory and is mirrored to AppPreferences by updateLoginState.
 * Almost every method catches and logs its own exceptions, so callers get empty or partial
 * UserInfo objects instead of errors.
 */
package com.tallatix.android.common.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Xml;

import com.tallatix.android.ServerConfig;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.StorageException;
import com.tallatix.android.common.util.AesCipher;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.common.util.ByteCipher;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.UserInfo;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * App会话管理模块
 * 1.维护当前的userinfo
 * 2.维护当前的登陆状态(sessionID等)
 */
public class AccountManager{
	
	/**
	 * 注册信息 静态资源文件文件名
	 */
	private static final String registerBaseFile = "register.base"+ServerConfig.debugIpName();
	/**
	 * Carries the same ServerConfig.debugIpName() suffix as the other names here; it is not read
	 * inside this class, but getSessionIdFromXml takes a file name of this kind.
	 */
	public static final String sessionBaseFile = "session.base"+ServerConfig.debugIpName();
	
	/**
	 * 注册信息 本地存储文件名
	 */
	private static final String registerXmlFile = "register.xml"+ServerConfig.debugIpName();
	
	/**
	 * 登陆状态，启动时读回上次记录的状态（updateLoginState）
	 */
	private boolean loggedIn = AppPreferences.getAppFlagBoolean(AppPreferences.isLoginState, false);
	
	/**
	 * Cached user; a null value or an empty username makes getCurrentUser reload it from storage.
	 */
	private UserInfo currentUser = null;

	/**
	 * Name of the SharedPreferences file; like the file names, it has the
	 * ServerConfig.debugIpName() suffix, so each value of that suffix keeps its own stored
	 * account.
	 */
	private String userInfoPrefsName = "USERINFO"+ServerConfig.debugIpName();

	/**
	 * Used as the XML declaration encoding and to turn ByteCipher output into stored strings and
	 * back.
	 */
	private String charset = "utf-8";

	/**
	 * Each tag name is also the SharedPreferences key for the same field, so renaming one changes
	 * both stored formats and existing data is no longer found.
	 */
	private final String rootTag = "root";
	private final String usernameTag = "username";
	private final String passwordTag = "password";
	private final String serialNumberTag = "serialnumber";
	private final String nicknameTag = "nickname";
	private final String accountUrlTag = "myaccount";
	/**
	 * The XML writer uses this constant, while the prefs code and the XML readers spell the key as
	 * the literal "sessionId"; the two must stay equal.
	 */
	private final String sessionIdTag = "sessionId";

	/**
	 * With a custom server IP enabled, each call returns a fresh UserInfo and leaves the cache
	 * untouched. Otherwise the cache is reloaded only when it is null or has no username:
	 * preferences first, then the decoded register file if that still gives no username. An
	 * exception during loading is logged and whatever currentUser holds at that point is returned,
	 * so it can still be null if the first load fails.
	 */
	public UserInfo getCurrentUser() {
		if(ServerConfig.isCustomIpEnabled()){
			return new UserInfo();
		}
		try{
			if(currentUser == null || TextUtils.isEmpty(currentUser.getUsername())){
				currentUser = loadUserInfoFromPrefs();
				if(currentUser == null || TextUtils.isEmpty(currentUser.getUsername())){
					currentUser = parseRegisterXml(registerBaseFile, true);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return currentUser;
	}

	/**
	 * 从SD卡的注册信息文件获取用户信息
	 */
	public UserInfo getRegisterUserInfo(){
		UserInfo user = null;
		try{
			user = parseRegisterXml(registerBaseFile, true);
			if(user.getUsername() == null || user.getUsername().length() == 0){
				user = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 从SharedPreferences中获取用户信息
	 */
	public UserInfo getPrefsUserInfo(){
		UserInfo user = null;
		try{
			user = loadUserInfoFromPrefs();
			if(user.getUsername() == null || user.getUsername().length() == 0){
				user = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Replaces only the cache; nothing is persisted until saveUserInfo.
	 */
	public void setCurrentUser(UserInfo user) {
		this.currentUser =user;
	}

	/**
	 * Reverses getCurrentUser's order: the register file wins, and preferences are used only when
	 * the file gives no username or no password. It always overwrites the cache, even when the
	 * cache already held a user.
	 */
	public UserInfo loadUserInfo() {
		try{
			currentUser = parseRegisterXml(registerBaseFile, true);
			if(currentUser == null || currentUser.getUsername() == null || "".equals(currentUser.getUsername()) || currentUser.getPassword()==null || "".equals(currentUser.getPassword())){
				currentUser = loadUserInfoFromPrefs();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return currentUser;
	}

	public String getCharset() {
		return charset;
	}
	
	/**
	 * 判断当前用户是否有数据
	 * @return  true: 已有用户名; false: 无用户名
	 */
	public boolean hasUsername(){
		// Goes through getCurrentUser, so this may trigger a load from storage, and it expects
		// that call to return a non-null user.
		UserInfo currentUser = getCurrentUser();
		return currentUser.getUsername() != null && !"".equals(currentUser.getUsername());
	}

	/**
	 * 判断当前用户是否有ID
	 */
	public boolean hasSerialNumber() {
		// Loads lazily in the same way as hasUsername; TextUtils.isEmpty treats null and "" alike.
		UserInfo currentUser = getCurrentUser();
		return !TextUtils.isEmpty(currentUser.getSerialNumber());
	}
	
	/**
	 * 是否已经登陆状态
	 * @return true:已登陆; false:未登陆
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * 更改登陆状态
	 * @param loggedIn true:已登陆; false:未登陆
	 */
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * 更改登陆状态，并记录登陆状态
	 * @param loggedIn
	 */
	public void updateLoginState(boolean loggedIn){
		this.loggedIn = loggedIn;
		if (loggedIn) {
			AppPreferences.setAppFlagBoolean("guidToLogin", false);
			AppPreferences.setAppFlagBoolean("isLoginState", true);
		}else {
			AppPreferences.setAppFlagBoolean("guidToLogin", true);
			AppPreferences.setAppFlagBoolean("isLoginState", false);
		}
	}

	/**
	 * 获取sessionID
	 * @return  sessionID
	 */
	public String getSessionId() {
		String sessionId = "";
		try {
			if (currentUser == null) {
				getCurrentUser();
			}
			sessionId = currentUser.getSessionId();
		} catch (NullPointerException e) {
		}
		return sessionId;
	}
	
	/**
	 * Order matters: a missing password is copied from the current user before the cache is
	 * replaced, because afterwards getCurrentUser would return the new, passwordless user. The
	 * cache and preferences are updated before the file is written, so a file failure is only
	 * logged and leaves those two already changed.
	 */
	public void saveUserInfo(UserInfo user) {
		try {
			//如果保存时密码不存在，则从过去的currentuser中回填密码
			if(user != null && TextUtils.isEmpty(user.getPassword())){
				user.setPassword(getCurrentUser().getPassword());
			}
			this.currentUser = user;
			//保存到preferences
			savePrefsUserInfo(user);
			//同时保存到注册信息文件中
			writeRegisterXml(user, registerBaseFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**********************用户信息的存取***************************************/
	private UserInfo savePrefsUserInfo(UserInfo userInfo) {
		SharedPreferences.Editor editor = ApplicationData.instance.getSharedPreferences(userInfoPrefsName, Context.MODE_PRIVATE).edit();
		try {
			if(userInfo.getUsername() != null && userInfo.getUsername().length() != 0) {
				editor.putString(usernameTag, new String(ByteCipher.process(userInfo.getUsername().getBytes()), charset));
			}
		
			if(userInfo.getPassword() != null && userInfo.getPassword().length() != 0) {
				byte[] passwordByte = AesCipher.encryptBytes(userInfo.getPassword(),
						AppConstants.AES_IV_TEXT);
				
				editor.putString(passwordTag, new String(ByteCipher.process(passwordByte), charset));
			}
			if(userInfo.getSerialNumber() != null && userInfo.getSerialNumber().length() != 0) {
				editor.putString(serialNumberTag, new String(ByteCipher.process(userInfo.getSerialNumber().getBytes()), charset));
			}
			if(userInfo.getNickname_or() != null && userInfo.getNickname_or().length() != 0) {
				editor.putString(nicknameTag, new String(ByteCipher.process(userInfo.getNickname_or().getBytes()), charset));
			} else {
				editor.putString(nicknameTag, "");
			}
			if(userInfo.getAccountURL() != null && userInfo.getAccountURL().length() != 0) {
				editor.putString(accountUrlTag, new String(ByteCipher.process(userInfo.getAccountURL().getBytes()), charset));
			} else {
				editor.putString(accountUrlTag, "");
			}
			if (!TextUtils.isEmpty(userInfo.getSessionId())) {
				editor.putString("sessionId",new String(ByteCipher.process(userInfo.getSessionId().getBytes()), charset));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor.commit();
		return null;
	}
	
	/**
	 * 仅保存用户名、密码和序列号
	 */
	public UserInfo savePrefsCoreFields(UserInfo userInfo) {
		SharedPreferences.Editor editor = ApplicationData.instance.getSharedPreferences(userInfoPrefsName, Context.MODE_PRIVATE).edit();
		try {
			if(userInfo.getUsername() != null && userInfo.getUsername().length() != 0) {
				editor.putString(usernameTag, new String(ByteCipher.process(userInfo.getUsername().getBytes()), charset));
			}
			
			if(userInfo.getPassword() != null && userInfo.getPassword().length() != 0) {
				byte[] passwordByte = AesCipher.encryptBytes(userInfo.getPassword(),
						AppConstants.AES_IV_TEXT);
				
				editor.putString(passwordTag, new String(ByteCipher.process(passwordByte), charset));
			}
			if(userInfo.getSerialNumber() != null && userInfo.getSerialNumber().length() != 0) {
				editor.putString(serialNumberTag, new String(ByteCipher.process(userInfo.getSerialNumber().getBytes()), charset));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor.commit();
		return null;
	}

	/**
	 * Builds the whole document in a StringWriter and hands it to BookDirectoryUtil.saveFile in
	 * one call, so a failure while serializing writes nothing. Field encoding matches
	 * savePrefsUserInfo. A StorageException is rethrown as it is, and any other failure becomes a
	 * plain Exception with a fixed message.
	 */
	private void writeRegisterXml(UserInfo userInfo, String fileName) throws Exception{
		try {
			XmlSerializer serializer = Xml.newSerializer();		//由android.util.Xml创建一个XmlSerializer实例
			StringWriter writer = new StringWriter();			//将要序列化的Xml写入内存区域
			serializer.setOutput(writer);
			serializer.startDocument(charset, true);

			serializer.startTag(null, rootTag);

			// Username, password, serial and session elements are left out when empty, and
			// parseRegisterXml reads a missing element back as ""; nickname and account elements
			// are always written, empty when unset.
			if(userInfo.getUsername() != null && userInfo.getUsername().length() != 0) {
				serializer.startTag("" ,usernameTag);
				serializer.text(new String(ByteCipher.process(userInfo.getUsername().getBytes()), charset));
				serializer.endTag("", usernameTag);
			}
			
			if(userInfo.getPassword() != null && userInfo.getPassword().length() != 0) {
				serializer.startTag("" ,passwordTag);
				byte[] passwordByte = AesCipher.encryptBytes(userInfo.getPassword(),
						AppConstants.AES_IV_TEXT);
				serializer.text(new String(ByteCipher.process(passwordByte), charset));
				serializer.endTag("", passwordTag);
			}
			
			if(userInfo.getSerialNumber() != null && userInfo.getSerialNumber().length() != 0) {
				serializer.startTag("" ,serialNumberTag);
				serializer.text(new String(ByteCipher.process(userInfo.getSerialNumber().getBytes()), charset));
				serializer.endTag("", serialNumberTag);
			}
			
			if(userInfo.getNickname_or() != null && userInfo.getNickname_or().length() != 0) {
				serializer.startTag("" ,nicknameTag);
				serializer.text(new String(ByteCipher.process(userInfo.getNickname_or().getBytes()), charset));
				serializer.endTag("", nicknameTag);
			} else {
				serializer.startTag("" ,nicknameTag);
				serializer.text("");
				serializer.endTag("", nicknameTag);
			}
			
			if(userInfo.getAccountURL() != null && userInfo.getAccountURL().length() != 0) {
				serializer.startTag("" ,accountUrlTag);
				serializer.text(new String(ByteCipher.process(userInfo.getAccountURL().getBytes()), charset));
				serializer.endTag("", accountUrlTag);
			} else {
				serializer.startTag("" ,accountUrlTag);
				serializer.text("");
				serializer.endTag("", accountUrlTag);
			}

			if (!TextUtils.isEmpty(userInfo.getSessionId())) {
				serializer.startTag("", sessionIdTag);
				serializer.text(new String(ByteCipher.process(userInfo.getSessionId().getBytes()), charset));
				serializer.endTag("", sessionIdTag);
			}
			
			serializer.endTag(null, rootTag);
			serializer.endDocument();
			BookDirectoryUtil.saveFile(writer.toString().getBytes(), "/tadu/", fileName, false, false);
		} catch (StorageException se) {
			se.printStackTrace();
			throw se;
		} catch (Exception e) {
			throw new Exception("保存用户信息到SD卡异常");
		}
	}
	
	/**
	 * Returns a fresh UserInfo on every call; when no username is stored, it comes back with no
	 * field set. Otherwise every non-empty value is decoded with ByteCipher, and a decoding error
	 * is only logged before the fields are set.
	 */
	private UserInfo loadUserInfoFromPrefs() {
		UserInfo userInfo = new UserInfo();
		SharedPreferences sp = ApplicationData.instance.getSharedPreferences(userInfoPrefsName, Context.MODE_PRIVATE);
		String username 	  = sp.getString(usernameTag, "");
		String password 	  = sp.getString(passwordTag, "");
		String serialNumber   = sp.getString(serialNumberTag, "");
		String nickname		  = sp.getString(nicknameTag, "");
		String accountURL	  = sp.getString(accountUrlTag, "");
		String sessionId 	  = sp.getString("sessionId","");
		
		String oldVersionName = AppPreferences.getAppFlagString("versionName");
		String newVersionName = AppUtil.getVersionName();
		// oldVersion stays 0 when parsing the stored versionName throws.
		int oldVersion = 0;
		try {
			oldVersion = AppUtil.parseVersionCode(oldVersionName);
		} catch (Exception e) {
		}
		int newVersion = AppUtil.parseVersionMajor(newVersionName);
		if(username != null && !"".equals(username)) {
			try {
				if(username != null && username.length() > 0) {
					username = new String(ByteCipher.process(username), charset);
				}
				if (!TextUtils.isEmpty(sessionId)) {
					sessionId = new String(ByteCipher.process(sessionId), charset);
				}
				if(password != null && password.length() > 0) {
					// This picks how the password is decoded: with newVersion 3, or with
					// oldVersion 80, the stored text goes straight to AES decryption; with
					// newVersion 2 and oldVersion 79 it is first ByteCipher-decoded and then
					// tested below.
					if(newVersion > 2 || oldVersion >= 80){
						password = AesCipher.decrypt(password);
					}else{
						String repass = new String(ByteCipher.process(password), charset);
						// A ByteCipher result made only of letters, digits and underscores, such
						// as "abc_12", is taken as the plain password; anything else, such as one
						// containing '#', is treated as AES output and decrypted from the stored
						// text. A failed decrypt leaves the password "" and passes the error to
						// the outer catch, which only logs it.
						if(!repass.matches("[0-9A-Za-z_]*"))
							try {
								password = AesCipher.decrypt(password);
							} catch (Exception e) {
								password = "";
								throw e;
							}
						else
							password = repass;
					}
				}
				if(serialNumber != null && serialNumber.length() > 0) {
					serialNumber = new String(ByteCipher.process(serialNumber), charset);
				}
				if(nickname != null && nickname.length() > 0) {
					nickname = new String(ByteCipher.process(nickname), charset);
				}
				if(accountURL != null && accountURL.length() > 0) {
					accountURL = new String(ByteCipher.process(accountURL), charset);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Only the username is trimmed; the other fields are set as decoded.
			if(username != null && username.length() != 0) {
				userInfo.setUsername(username.trim());
			}else{
				userInfo.setUsername(username);
			}
			userInfo.setPassword(password);
			userInfo.setSerialNumber(serialNumber);
			userInfo.setNickname(nickname);
			userInfo.setAccountURL(accountURL);
			userInfo.setSessionId(sessionId);
		}
		return userInfo;
	}

	/**
	 * 创建禁止DOCTYPE声明的DocumentBuilderFactory，防止外部实体注入
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性时沿用默认配置
		}
		return factory;
	}
	
	/**
	 * Always returns a non-null UserInfo, which stays empty when the path is null, the file is
	 * missing or unreadable, or parsing fails. Each element is read on its own, and a missing
	 * element (item(0) is null) or an empty one gives "" for that field alone. With decryption
	 * false, the stored text of the four core fields is returned undecoded, and nickname and
	 * account URL are not read at all.
	 */
	private UserInfo parseRegisterXml(String fileName, boolean decryption) {
		UserInfo user = new UserInfo();
		try {
			String path = BookDirectoryUtil.getFilePath("/tadu/" + fileName);
			if(path == null) return user;
			File file = new File(path);
			if(file.exists() && file.canRead()){
				DocumentBuilderFactory factory = newDocumentBuilderFactory();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(file);
	
				String username;
				try {
					Node firstChild = document.getElementsByTagName(usernameTag).item(0).getFirstChild();
					username = firstChild != null ? firstChild.getNodeValue() : "";
				} catch(Exception e) {
					e.printStackTrace();
					username = "";
				}
	
				String password;
				try {
					Node firstChild = document.getElementsByTagName(passwordTag).item(0).getFirstChild();
					password = firstChild != null ? firstChild.getNodeValue() : "";
				} catch(Exception e) {
					e.printStackTrace();
					password = "";
				}
				
				String serialNumber;
				try {
					Node firstChild = document.getElementsByTagName(serialNumberTag).item(0).getFirstChild();
					serialNumber = firstChild != null ? firstChild.getNodeValue() : "";
				} catch(Exception e) {
					e.printStackTrace();
					serialNumber = "";
				}
				
				String sessionId;
				try {
					Node firstChild = document.getElementsByTagName("sessionId").item(0).getFirstChild();
					sessionId = firstChild != null ? firstChild.getNodeValue() : "";
				} catch(Exception e) {
					e.printStackTrace();
					sessionId = "";
				}
				
				if(!decryption) {
					user.setUsername(username);
					user.setPassword(password);
					user.setSerialNumber(serialNumber);
					user.setSessionId(sessionId);
					return user;
				}
				// Any exception in this decoding goes to the outer catch before the setters below
				// run, so the result is an empty user; a later failure in nickname or account URL
				// keeps the core fields already set.
				if(username != null && username.length() > 0) {
					username = new String(ByteCipher.process(username), charset);
				}
				if (!TextUtils.isEmpty(sessionId)) {
					sessionId = new String(ByteCipher.process(sessionId), charset);
				}
				// There is no version check here, unlike in loadUserInfoFromPrefs: the password
				// always goes through the letters, digits and underscore test.
				if(password != null && password.length() > 0) {
					String repass = new String(ByteCipher.process(password), charset);
					if(!repass.matches("[0-9A-Za-z_]*"))
						password = AesCipher.decrypt(password);
					else
						password = repass;
				}
				if(serialNumber != null && serialNumber.length() > 0) {
					serialNumber = new String(ByteCipher.process(serialNumber), charset);
				}
	
				// Serial number and username are trimmed; password and session ID are not.
				if(serialNumber != null && serialNumber.length() != 0) {
					serialNumber = serialNumber.trim();
				}
	
				user.setUsername(username != null && username.length() != 0 ? username.trim() : username);
				user.setPassword(password);
				user.setSerialNumber(serialNumber);
				user.setSessionId(sessionId);
	
				
				String nickname;
				try {
					Node firstChild = document.getElementsByTagName(nicknameTag).item(0).getFirstChild();
					nickname = firstChild != null ? firstChild.getNodeValue() : "";
				} catch(Exception e) {
					e.printStackTrace();
					nickname = "";
				}
				
				String accountURL;
				try {
					Node firstChild = document.getElementsByTagName(accountUrlTag).item(0).getFirstChild();
					accountURL = firstChild != null ? firstChild.getNodeValue() : "";
				} catch(Exception e) {
					e.printStackTrace();
					accountURL = "";
				}
				
				if(nickname != null && nickname.length() > 0) {
					nickname = new String(ByteCipher.process(nickname), charset);
				}
				if(accountURL != null && accountURL.length() > 0) {
					accountURL = new String(ByteCipher.process(accountURL), charset);
				}
				
				user.setNickname(nickname);
				user.setAccountURL(accountURL);
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/*
	 * 返回sessionid string
	 */
	public String getSessionIdFromXml(String fileName, boolean decryption) {
		String sessioId = "";
		try {
			String path = BookDirectoryUtil.getFilePath("/tadu/" + fileName);
			if(path == null) return sessioId;
			File file = new File(path);
			if(file.exists() && file.canRead()){
				DocumentBuilderFactory factory = newDocumentBuilderFactory();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(file);
	
				
				try {
					Node firstChild = document.getElementsByTagName("sessionId").item(0).getFirstChild();
					if(firstChild != null) {
						sessioId = firstChild.getNodeValue();
					}
				} catch(Exception e) {
					e.printStackTrace();
					sessioId = "";
				}
				if(decryption) {
					if(sessioId != null && sessioId.length() > 0) {
						sessioId = new String(ByteCipher.process(sessioId), charset);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return sessioId;
	}

	/**
	 * 从原版的注册信息文件迁移注册信息
	 */
	public void migrateRegisterFile(){
		if(BookDirectoryUtil.getFilePath("/tadu/" + registerXmlFile) != null){
			UserInfo user = parseRegisterXml(registerXmlFile, false);
			if(user != null){
				String username = user.getUsername();
				String password = user.getPassword();
				if(!"".equals(username) && !"".equals(password)){
					saveUserInfo(user);
					FileUtil.deleteFile(BookDirectoryUtil.getFilePath("/tadu/" + registerXmlFile));
				}
			}
		}
	}

}
