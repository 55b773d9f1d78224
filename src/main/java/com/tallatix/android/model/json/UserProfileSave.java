package com.tallatix.android.model.json;

/**
 * 保存用户个人资料
 *
 */
public class UserProfileSave extends BaseBeen {

	public UserProfileSave() {
		super();
		super.setUrl("/ci/userinfo/saveMyinfo");
	}
}
