/*
 * Declares GET endpoints for role pictures: an index, a category listing paged by pageNo, a single
 * picture's detail, and a like action, each wrapped in RetrofitResult.
 */
package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RoleData;
import com.tallatix.android.model.json.RoleDetailData;
import com.tallatix.android.model.json.result.RoleTribeData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 美图
 *
 */
public interface RoleApi {
    @GET(value = "/ci/bookRolePic/rolePicIndex")
    Call<RetrofitResult<RoleTribeData>> getRoleTribeIndex();

    @GET(value = "/ci/bookRolePic/getRolePics")
    Call<RetrofitResult<RoleData>> getRolePics(@Query("categoryId") int categoryId, @Query("pageNo") int pageNo);

    /**
     * The detail call shares RoleData with the paged listing, while the like call returns
     * RoleDetailData.
     */
    @GET(value = "/ci/bookRolePic/detail")
    Call<RetrofitResult<RoleData>> getRoleDetail(@Query("rolePicId") String rolePicId);

    @GET(value = "/ci/bookRolePic/zan")
    Call<RetrofitResult<RoleDetailData>> likeRolePic(@Query("rolePicId") String rolePicId);
}
