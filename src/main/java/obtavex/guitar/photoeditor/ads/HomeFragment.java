/*
 * Shows a three-column grid of promoted apps, with a native ad and a back button that returns to
 * Main. The list lives in the static Start.Tbl_App_arr, so it outlasts any one fragment:
 * onCreateView reuses it when it is non-empty, otherwise getData refills it from the local Tbl_App
 * table, and only when that table is empty does getJson fetch it from a server. Each path ends by
 * installing a HomeAdapter on the static recyclerView, so that field must be assigned before
 * either loader runs. Tapping a cell opens the app's link and posts a click record to the same
 * server.
 */
package obtavex.guitar.photoeditor.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import obtavex.guitar.photoeditor.Const;
import obtavex.guitar.photoeditor.Main;
import obtavex.guitar.photoeditor.R;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Static so that getData and the asynchronous getJson callback can install an adapter on it;
     * it points at the grid from the most recent onCreateView.
     */
    public static RecyclerView recyclerView;
    ImageView back ;

    /**
     * Requests a native ad for the Const.fb_Native placement and, once it loads, renders it at the
     * fixed-height type into native_ad_container; errors are ignored, so the container stays empty
     * when no ad arrives.
     */
    private void AddNativeFbCode(final View itemView) {

        final NativeAd nativeAd = new NativeAd(getContext(), Const.fb_Native);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Add the Ad view into the ad container.
                View adView = NativeAdView.render(getContext(), nativeAd, NativeAdView.Type.HEIGHT_100);
                LinearLayout nativeAdContainer=itemView.findViewById(R.id.native_ad_container);

                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_recyclerview_exit, container, false);
        AddNativeFbCode(itemView);
        back =  itemView.findViewById(R.id.back);
        // Back starts Main as a new activity and finishes the host, rather than popping the
        // fragment.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), Main.class);
                startActivity(i);
                getActivity().finish();
            }
        });

        recyclerView = itemView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager( new GridLayoutManager(getContext(),3));


        // A non-empty shared list from an earlier load is reused directly, skipping both the
        // database and the network.
        if (Start.Tbl_App_arr.size() > 0) {
            recyclerView.setAdapter(new HomeAdapter(Start.Tbl_App_arr,getActivity()));


        } else {
            getData();
        }

        return itemView;

    }


    /**
     * Loads the list from the Tbl_App table, replacing Start.Tbl_App_arr only when at least one
     * row exists; an empty table hands off to getJson, so the network is reached only when nothing
     * is stored locally.
     */
    public void getData() {
        Cursor c = Start.db.rawQuery("SELECT * FROM Tbl_App", null);
        Log.println(Log.ASSERT, "curson", "" + c.getCount());
        if (c.getCount() > 0) {
            Start.Tbl_App_arr = new ArrayList<>();
            // Columns are read by position: 1 name, 2 link, 3 rate, 4 icon, 5 banner; column 0 is
            // skipped and the category is never set.
            while (c.moveToNext()) {
                App_Model model = new App_Model();
                // The pattern matches two or more quotes in a row and collapses them to one, so a
                // stored value like it''s reads back as it's.
                model.setApp_name(c.getString(1).replaceAll("'+'", "'"));
                model.setApp_package(c.getString(2).replaceAll("'+'", "'"));
                model.setApp_icon(c.getString(4).replaceAll("'+'", "'"));
                model.setApp_banner(c.getString(5).replaceAll("'+'", "'"));

                model.setApp_rate(c.getString(3).replaceAll("'+'", "'"));
                Start.Tbl_App_arr.add(model);
                Log.println(Log.ASSERT, "icon", c.getString(3));
                Log.println(Log.ASSERT, "banner", c.getString(4));
                Log.println(Log.ASSERT, "aaaaaaexithome", "" + Start.Tbl_App_arr.size());


            }
            // Set once after every row is read, so the grid gets the full list in one pass.
            recyclerView.setAdapter(new HomeAdapter(Start.Tbl_App_arr, getActivity()));
        } else {
            Log.println(Log.ASSERT, "aaaaaaexithome", "entry");
            getJson();

        }
        // Closed on both branches; getJson only queues a request and does not use the cursor.
        c.close();
    }


    /**
     * Posts a JSON body naming this screen's category to the decrypted endpoint and, on success,
     * rebuilds Start.Tbl_App_arr from the result array; it runs asynchronously, so the grid stays
     * empty until the response arrives, and nothing here writes the fetched rows back to Tbl_App.
     */
    private void getJson() {


        JSONObject obj = new JSONObject();
        try {
            obj.put("Category", getResources().getString(R.string.home));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both decryptions must finish before the request is built, because dscLink is its URL and
        // dscImageLink prefixes every image path; a failure is only printed, leaving the fields
        // with whatever they held before.
        try {
            Constant.dscLink = Constant.decrypt(Constant.url, "*****");
            Constant.dscImageLink = Constant.decrypt(Constant.imageUrl, "*****");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, Constant.dscLink, obj, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray res = response.getJSONArray("result");
                            // A fresh list is assigned before parsing, so a JSONException partway
                            // through leaves Start.Tbl_App_arr holding only the entries parsed so
                            // far, and no adapter is set.
                            Start.Tbl_App_arr = new ArrayList<>();
                            for (int i = 0; i < res.length(); i++) {
                                JSONObject obj = res.getJSONObject(i);
                                App_Model model = new App_Model();
                                model.setApp_name(obj.getString("app_name"));
                                // app_link is stored as the package field; download later opens it
                                // as a URI.
                                model.setApp_package(obj.getString("app_link"));
                                // app_logo and app_banner are joined onto the decrypted base held
                                // in dscImageLink.
                                model.setApp_icon(Constant.dscImageLink + obj.getString("app_logo"));
                                model.setApp_banner(Constant.dscImageLink + obj.getString("app_banner"));
                                model.setApp_rate(obj.getString("app_account"));
                                Start.Tbl_App_arr.add(model);
                                Log.println(Log.ASSERT, "icon", Constant.dscImageLink + obj.getString("app_logo"));
                                Log.println(Log.ASSERT, "banner", obj.getString("app_banner"));
                                Log.println(Log.ASSERT, "app_name", obj.getString("app_name"));
                                Log.println(Log.ASSERT, "app_link", obj.getString("app_link"));
                                Log.println(Log.ASSERT, "app_account", obj.getString("app_account"));
                                Log.println(Log.ASSERT, "aaaaaahome", "" + Start.Tbl_App_arr.size());

                            }

                            recyclerView.setAdapter(new HomeAdapter(Start.Tbl_App_arr, getActivity()));


                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("e==>", " --error-- " + error.getMessage());

                    }
                });

        // The first argument is the timeout in milliseconds, 500000 or about eight minutes per
        // attempt, combined with Volley's default retry count and backoff.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue

        Volley.newRequestQueue(getActivity().getApplicationContext()).add(jsObjRequest);
    }

    /**
     * Binds each App_Model to a grid cell showing its icon and name, and turns a tap on the cell's
     * download area into opening the app's link plus a click report; it holds a reference to the
     * list passed in.
     */
    public static class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<App_Model> app_arr;


        Context activity;

        public HomeAdapter(ArrayList<App_Model> app_arr, Activity activity) {
            this.activity = activity;
            this.app_arr = app_arr;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false));


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).setData(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return app_arr.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is only ever
            // recycled for the same position.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView icon1;

            TextView title1;
            RelativeLayout down_lay;
            int position;

            public ViewHolder(View v) {
                super(v);
                down_lay = v.findViewById(R.id.down_lay);
                icon1 = v.findViewById(R.id.icon1);
                title1 = v.findViewById(R.id.title1);

            }

            public void setData(final int position) {
                // The position is captured at bind time and used by the click listener, so the
                // listener relies on the list not changing while the row is shown.
                this.position = position;


                // A missing or failed icon falls back to the default drawable, which also shows
                // while loading.
                Glide.with(activity)
                        .load(app_arr.get(position).getApp_icon())
                        .error(R.drawable.deafult_icon)
                        .placeholder(R.drawable.deafult_icon)
                        .into(icon1);

                Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "font/BebasNeue-Bold.otf");
                title1.setTypeface(custom_font);
                // Selected state is what lets a marquee title scroll, when the layout sets that
                // ellipsize mode.
                title1.setSelected(true);

                title1.setText("" + app_arr.get(position).getApp_name());
                down_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(position);
                    }
                });
            }


        }

        /**
         * Opens the stored link with ACTION_VIEW and then reports the click; startActivity throws
         * if no app can handle the URI, and in that case no report is sent.
         */
        public void download(int position) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(app_arr.get(position).getApp_package()));
            activity.startActivity(i);
            sendDownloadReq(app_arr.get(position).getApp_package(), activity);
        }

        /**
         * Posts the tapped link, this app's own package name and the status click to
         * Constant.dscLink, the same endpoint getJson fetches from; the response is only logged.
         */
        private void sendDownloadReq(String pack, final Context context) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("PackageName", pack);
                obj.put("AppPackageName", context.getPackageName());
                obj.put("Status", "click");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.POST, Constant.dscLink, obj, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("res==>", "send successfully...");

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("e==>", " --error-- ");
                        }
                    });

            // Same 500000 ms timeout and default retries as the list request.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue

            Volley.newRequestQueue(context).add(jsObjRequest);
        }

    }

}
