/*
 * Request for user level and coin info. The constructor sets the inherited URL and stores the
 * weekday from AppUtil when it is non-empty. isLogin is overridden to return true.
 */
package com.tallatix.android.model.json;

import android.text.TextUtils;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.UserInfoResult;

/**
 * 用户基本信息(等级、U币 )
 */
public class UserInfoBean extends BaseBeen {

    private String weekday;
    /**
     * Public and starts at -1, so -1 means nothing has assigned it.
     */
    public int stat = -1;
    private UserInfoResult data;
    
    public UserInfoBean(){
        super.setUrl("/ci/space/userSpace");
	    // A null or empty weekday leaves the field null; the getter is called again to store the
	    // value.
	    if (!TextUtils.isEmpty(AppUtil.getWeekday())) {
		    setWeekday(AppUtil.getWeekday());
	    }
    }

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	/**
	 * Returns true whatever the base class would return.
	 */
	@Override
    public boolean isLogin() {
        return true;
    }

    public void setData(UserInfoResult data) {
        this.data = data;
    }

    public UserInfoResult getData() {
        return data;
    }
}
