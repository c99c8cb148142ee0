/*
 * Lists the units of subject Config.SUB_ID in a vertical RecyclerView and opens TopicActivity for
 * the tapped unit. onCreate sets up the list, the toolbar and the request queue, then starts
 * LoadingTask with the units URL. The units request is queued only when LoadingTask calls back
 * through onTaskFinished. The response builds a new item list, a ListAdapter and its click
 * listener. The queue created in onCreate serves that request and is stopped in onDestroy.
 */
package com.syvarix.engineering_mathematics_1;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: after LoadingTask, lists the units of Config.SUB_ID. Tapping a unit opens TopicActivity.
 */
public class MainActivity extends AppCompatActivity implements LoadingTask.LoadingTaskFinishedListener {
        /**
         * Built once when the class loads and used both by LoadingTask and by the units request.
         * SUB_ID is appended without encoding.
         */
        static final String URL = "http://notes.example/notes/individual/get_edu_units.php?sub_id=" + Config.SUB_ID;
        RecyclerView recyclerView;
        List<ListModel> itemList;
        RequestQueue requestQueue;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // The queue must exist before LoadingTask starts, because onTaskFinished adds its
            // request to this queue.
            requestQueue = Volley.newRequestQueue(this);
            new LoadingTask(this).execute(URL);
        }

        @Override
        public void onTaskFinished() {
            //displaying progress dialog while fetching units
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(URL, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A new list is made for each response, so a second callback replaces
                            // the rows instead of appending duplicates.
                            itemList = new ArrayList<>();
                            try {
                                JSONArray array = response.getJSONArray("products");
                                // A JSONException partway through keeps the rows already parsed.
                                // For example, if the third product lacks "unit_title", the list
                                // shows two units. If "products" is missing, an empty adapter is
                                // still set.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject product = (JSONObject) array.get(i);
                                    itemList.add(new ListModel(
                                            product.getString("unit_id"),
                                            product.getString("unit_title")
                                    ));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ListAdapter adapter = new ListAdapter(MainActivity.this, itemList);
                            recyclerView.setAdapter(adapter);
                            // The listener receives the tapped ListModel and passes its id and
                            // title as the "unit_id" and "unit_title" extras that TopicActivity
                            // reads.
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(ListModel model) {
                                    Intent topic = new Intent(MainActivity.this, TopicActivity.class);
                                    topic.putExtra("unit_id", model.getId());
                                    topic.putExtra("unit_title", model.getTitle());
                                    startActivity(topic);
                                }
                            });
                            progressDialog.dismiss();
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the error is only logged. No adapter is set, so the list
                            // stays blank.
                            Log.e("Volley", error.toString());
                            progressDialog.dismiss();
                        }
                    });

            requestQueue.add(jsonObjectRequest);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            requestQueue.stop();
        }

    }
