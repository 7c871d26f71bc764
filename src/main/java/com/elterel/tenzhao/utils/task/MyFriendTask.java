/*
 * Runs dealMyFriendList on a worker thread with the first string passed to execute, then on the
 * main thread reports the boolean result to the FriendTaskHandler as success or failure.
 */
package com.elterel.tenzhao.utils.task;

import android.content.Context;
import android.os.AsyncTask;

import com.elterel.tenzhao.dataFromService;

public class MyFriendTask extends AsyncTask<String, Void, Boolean> {
    FriendTaskHandler taskHandler;
    Context context;

    public MyFriendTask(Context context, FriendTaskHandler taskHandler) {
        this.context = context;
        this.taskHandler = taskHandler;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // At least one string must be passed to execute, or params[0] throws.
        return dataFromService.getInstance(context).dealMyFriendList(params[0]);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (aBoolean) {
            taskHandler.taskSuccessful();
        } else {
            taskHandler.taskFailed();
        }
    }

    /**
     * onPostExecute reads the field only at completion, so a handler set before then receives the
     * result.
     */
    public void setTaskHandler(FriendTaskHandler taskHandler) {
        this.taskHandler = taskHandler;
    }

    public interface FriendTaskHandler {
        void taskSuccessful();

        void taskFailed();
    }
}
