/*
 * Screen that lists the topics of one unit and opens the chosen topic. onCreate reads the unit id
 * and title from the launching Intent, puts the title in the toolbar, and calls getData. getData
 * shows a progress dialog and fetches JSON with Volley. It turns each entry of the "products"
 * array into a ListModel (topic_id, topic_title) and gives the list to a TopicAdapter. Tapping a
 * topic starts DetailActivity with that id and title. It then counts the tap toward an
 * interstitial ad. The dialog is dismissed on success and on error, and the request queue is
 * stopped in onDestroy.
 */
package com.syvarix.engineering_mathematics_1;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicActivity extends AppCompatActivity {
        RecyclerView recyclerView;
        List<ListModel> itemList;
        RequestQueue requestQueue;

        /**
         * Tap counter for displayInterstitial; it starts at 1 and cycles through 1, 2, 3.
         */
        int counter=1;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_topic);



            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            //reading the unit passed in and loading its topics
            Intent i = getIntent();
            // The unit id arrives as a string extra and is passed unchanged to getData.
            String id= i.getStringExtra("unit_id");
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            String title = i.getStringExtra("unit_title");
            getSupportActionBar().setTitle(title);
            getData(id);

        }

        private void getData(String id) {
            //displaying progress dialog while fetching topics
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            // Uri.encode percent-escapes the id, so an id such as "a b" becomes "a%20b" and cannot
            // break the query string.
            String url = "http://notes.example/notes/individual/get_edu_topics.php?unit_id=" + Uri.encode(id);
            // A null request body makes Volley send this as a GET request.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Each response builds a fresh list, so topics from an earlier
                            // response are not kept.
                            itemList = new ArrayList<>();
                            try {
                                //converting the string to json array object
                                JSONArray array = response.getJSONArray("products");

                                //traversing through all the object
                                for (int i = 0; i < array.length(); i++) {

                                    // Each array element is expected to be a JSON object with
                                    // topic_id and topic_title strings.
                                    JSONObject product = (JSONObject) array.get(i);

                                    itemList.add(new ListModel(
                                            product.getString("topic_id"),
                                            product.getString("topic_title")
                                    ));
                                }

                            } catch (JSONException e) {
                                // A malformed entry stops parsing. Entries added before it stay in
                                // itemList and are still shown by the adapter below.
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }

                            //creating adapter object and setting it to recyclerview
                            TopicAdapter adapter = new TopicAdapter(TopicActivity.this, itemList);
                            // The click listener is attached just after the adapter. It is read
                            // only when a title is tapped, which happens later on the UI thread.
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(ListModel model) {

                                    // The topic's id and title travel to DetailActivity as Intent
                                    // extras, matching how this screen received its unit.
                                    Intent detail = new Intent(TopicActivity.this, DetailActivity.class);
                                    detail.putExtra("topic_id",model.getId());
                                    detail.putExtra("topic_title",model.getTitle());
                                    startActivity(detail);
                                    // Runs after startActivity, so an ad, when one is due, is
                                    // shown as the detail screen opens.
                                    displayInterstitial();
                                }
                            });

                            // The adapter is new and already holds the full list, so this only
                            // asks for a full redraw.
                            adapter.notifyDataSetChanged();
                            progressDialog.dismiss();
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or parse error only the dialog is closed; no adapter is
                            // set, so the list stays empty.
                            Log.e("Volley", error.toString());
                            progressDialog.dismiss();
                        }
                    });

            //adding the request to request queue
            requestQueue = Volley.newRequestQueue(this);
            // getData creates a new queue on each call, and onDestroy stops the one created last.
            requestQueue.add(jsonObjectRequest);

        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Stopping the queue halts its dispatchers, so no further queued requests are
            // processed for a destroyed screen.
            requestQueue.stop();
        }

        // shows an ad on every third opened topic
        public void displayInterstitial(){
            // With counter at 1, the first two taps raise it to 2 and then 3. The third tap finds
            // 3, shows the ad and resets it to 1, so an ad appears on taps 3, 6, 9 and so on.
            if(counter==3) {
                StartAppAd.showAd(this);
                counter=1;
            }else{
                counter++;
            }
        }

    }
