/*
 * Saves profile edits: nickname, email, birthday and gender go out as Strings on the path set in
 * the constructor. The profile image is not among these fields.
 */
package com.tallatix.android.model.json;

/**
 * 保存用户个人资料
 *
 */
public class UserProfileSave extends BaseBeen {
	private String nickName;// 昵称
	private String email;// 邮箱
	private String birthday;// 生日
	private String gender;// 性别

	public UserProfileSave() {
		super();
		super.setUrl("/ci/userinfo/saveMyinfo");
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
