/*
 * Holds a user's profile fields, all Strings, and can clone itself so that an edit copy can be
 * compared with the untouched original.
 */
package com.tallatix.android.model.json;

/**
 * 用户个人资料
 *
 */
public class UserProfileData implements Cloneable {
	private String userImage;// 头像
	private String nickName;// 昵称
	private String gender;// 性别
	private String birthday;// 生日
	private String email;// 邮箱

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 一份副本，编辑时改副本，原来的用来比较
	 */
	@Override
	public UserProfileData clone() {
		try {
			// Object.clone copies each field reference. The fields are Strings and change only
			// through their setters, so changing the copy leaves the original as it was.
			return (UserProfileData) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
