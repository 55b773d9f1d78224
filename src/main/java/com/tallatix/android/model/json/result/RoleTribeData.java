/*
 * Role-tribe home page: a list of hot role pictures and a list of categories; only the nested
 * category type is Serializable.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.RoleDetailData;
import java.io.Serializable;
import java.util.List;

/**
 * 角色部落首页数据
 *
 */
public class RoleTribeData {
	private List<RoleDetailData> hotBookRolePic;// 热门角色图
	private List<RoleCategorys> categorys;// 角色分类

	public List<RoleDetailData> getHotBookRolePic() {
		return hotBookRolePic;
	}

	public void setHotBookRolePic(List<RoleDetailData> hotBookRolePic) {
		this.hotBookRolePic = hotBookRolePic;
	}

	public List<RoleCategorys> getCategorys() {
		return categorys;
	}

	public void setCategorys(List<RoleCategorys> categorys) {
		this.categorys = categorys;
	}

	public static class RoleCategorys implements Serializable {
		/**
		 * Fixed, so serialized categories stay readable after compatible changes to the class.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * Has a getter but no setter, so it can be filled only by deserialization or reflection.
		 */
		private int id;// 分类ID
		private String image;// 分类图片
		private boolean isNew;// 是否为新分类

		public int getId() {
			return id;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public boolean isNew() {
			return isNew;
		}

		public void setNew(boolean isNew) {
			this.isNew = isNew;
		}
	}
}
