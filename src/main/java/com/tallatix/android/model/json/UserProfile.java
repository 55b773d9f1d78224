/*
 * Request bean for the user's own profile: the constructor sets the inherited URL, and data holds
 * the UserProfileData.
 */
package com.tallatix.android.model.json;

/**
 * 用户个人信息
 *
 */
public class UserProfile extends BaseBeen {
	private UserProfileData data;
	public UserProfile() {
		super();
		super.setUrl("/ci/userinfo/myinfo");

	}
	
	public UserProfileData getData() {
		return data;
	}

	public void setData(UserProfileData data) {
		this.data = data;
	}
	
}
