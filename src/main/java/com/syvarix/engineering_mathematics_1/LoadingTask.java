package com.syvarix.engineering_mathematics_1;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Runs downloadResources on a background thread and then notifies the listener on the UI thread.
 */
public class LoadingTask extends AsyncTask<String, Integer, Integer> {

    private final LoadingTaskFinishedListener finishedListener;

    /**
     * A Callback interface that clients can implement to be notified when this
     * task is finished
     */
    public interface LoadingTaskFinishedListener {
        void onTaskFinished();
    }

    public LoadingTask(LoadingTaskFinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    @Override
    protected Integer doInBackground(String... args) {
        // Needs at least one argument, because args[0] is read without a check.
        Log.i("Tutorial", "Starting task with url: " + args[0]);

        if (resourcesDontAlreadyExist()) {
            downloadResources();
        }

        // Pretend we did stuff and then just return after a bit
        return 1234;
    }

    /**
     * Each step publishes (i / 5) * 100, which gives 0, 20, 40, 60 and 80. The value 100 is never
     * published.
     */
    private void downloadResources() {
        int count = 5;
        for (int i = 0; i < count; i++) {
            // Update the progress, which triggers a call to onProgressUpdate
            publishProgress((int) ((i / (float)count) * 100));
            // Pretend to do some work here
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // onPostExecute runs on the UI thread, so the listener may touch views. It must not be
        // null.
        finishedListener.onTaskFinished(); // Tell whoever was listening we have finished
    }

    /**
     * 'Checks' whether the resources already exist
     */
    private boolean resourcesDontAlreadyExist() {
        // Always returns true, so doInBackground always runs downloadResources.
        return true;
    }
}
