/*
 * Phone-binding request with no fields beyond the path its constructor sets.
 */
package com.tallatix.android.model.json;

/**
 * 绑定手机
 *
 */
public class BoundPhone extends BaseBeen {

	public BoundPhone() {
		super();
		super.setUrl("/ci/userinfo/boundPhone");
	}
}
