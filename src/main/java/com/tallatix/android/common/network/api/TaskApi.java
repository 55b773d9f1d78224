package com.tallatix.android.common.network.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.model.json.result.TaskTagResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取任务列表
 *
 */
public interface TaskApi {

    /**
     * 获取任务列表
     */
    @GET(value = "/ci/user/task/getTaskList")
    Call<RetrofitResult<TaskData>> getTaskList(@Query("taskid") String taskId, @Query("tasktype") int tasktype);

    /**
     * 完成任务及领取任务奖励接口
     */
    @GET(value = "/ci/user/task/add")
    Call<RetrofitResult<TaskGet>> addTask(@Query("taskid") String taskId, @Query("responseDataType") String requestType);

    /**
     * 任务页标签：默认显示的标签及有未完成任务的标签
     */
    @GET(value = "/ci/user/task/getTaskTab")
    Call<RetrofitResult<TaskTagResult>> getTaskTab();
}
