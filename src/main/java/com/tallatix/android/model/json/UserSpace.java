/*
 * Request bean for the user's own space: the constructor sets the URL, and data holds
 * UserSpaceData.
 */
package com.tallatix.android.model.json;

public class UserSpace extends BaseBeen {
	private UserSpaceData data;
	public UserSpace() {
		super();
		super.setUrl("/ci/userinfo/mySpace");
	}

	public UserSpaceData getData() {
		return data;
	}

	public void setData(UserSpaceData data) {
		this.data = data;
	}
}
