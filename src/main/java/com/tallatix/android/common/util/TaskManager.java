/*
 * Lazily created singleton that supplies the taskid parameter for task list requests; getTaskIds
 * always returns the same constant.
 */
package com.tallatix.android.common.util;

/**
 * 任务列表请求的 taskid 参数
 */
public class TaskManager {

    private static TaskManager instance;

    private TaskManager() {
    }

    /**
     * Synchronized so two first callers cannot each create an instance.
     */
    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * 不限定任务id（空串），服务器返回该类型的全部任务
     */
    public String getTaskIds() {
        return "";
    }
}
