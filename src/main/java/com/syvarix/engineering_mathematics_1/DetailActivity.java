/*
 * Fetches one topic's notes with Volley and shows them in a single text view, under a toolbar
 * titled from the "topic_title" extra. onCreate reads the launching intent, sets up the toolbar
 * and passes the "topic_id" extra to getData. getData shows a progress dialog, creates the request
 * queue and adds one JSON request; both callbacks close the dialog. onDestroy stops that same
 * queue, so it relies on getData having run from onCreate.
 */
package com.syvarix.engineering_mathematics_1;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the notes of the topic named by the "topic_id" extra.
 */
public class DetailActivity extends AppCompatActivity {
        TextView textViewDetail;
        RequestQueue requestQueue;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_detail);

            textViewDetail = findViewById(R.id.textViewDetail);

            Intent i = getIntent();
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // getSupportActionBar only returns the toolbar after setSupportActionBar on the line
            // above, so these two calls must stay in this order.
            getSupportActionBar().setTitle(i.getStringExtra("topic_title"));
            getData(i.getStringExtra("topic_id"));
        }

        private void getData(String id) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            // Uri.encode escapes characters such as & or spaces that would otherwise break the
            // query; an id like "12" passes through unchanged.
            String url = "http://notes.example/notes/individual/get_edu_detail.php?topic_id=" + Uri.encode(id);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Only the first element of "products" is read. An empty array
                                // makes getJSONObject(0) throw a JSONException, which is caught
                                // below, so the text view keeps its empty text.
                                textViewDetail.setText(response.getJSONArray("products")
                                        .getJSONObject(0).getString("topic_detail"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This sits after the catch, so the dialog closes whether parsing
                            // succeeded or failed.
                            progressDialog.dismiss();
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Volley", error.toString());
                            progressDialog.dismiss();
                        }
                    });

            // The queue is created here rather than in onCreate, and onDestroy depends on this
            // field being set.
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(jsonObjectRequest);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            requestQueue.stop();
        }

    }
