/*
 * Shows one post in a WebView and turns taps on its links into app navigation. newInstance stores
 * the url and category, and onCreateView loads the url with "?mobile=true" added while a loading
 * dialog shows. The installed WebViewClient closes that dialog when a page finishes and routes
 * each tapped link. Category and tag links run SendRequestTask, which downloads posts, saves them
 * under their slug in the database and then replaces the container's fragment with a
 * MainListFragment. Other outside links open in a DetailDialog, and site links reload in the same
 * WebView.
 */
package com.torbezo.webrazzi.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbezo.webrazzi.MainActivity;
import com.torbezo.webrazzi.R;
import com.torbezo.webrazzi.backbone.WebrazziActivity;
import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.engines.CategoryEngine;
import com.torbezo.webrazzi.engines.CategoryEngine.CategoryEnums;
import com.torbezo.webrazzi.engines.JSONEngine;
import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.utils.Utils;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class SinglePost extends Fragment {
    public static SinglePost newInstance(String url, CategoryEnums category) {
        SinglePost f = new SinglePost();

        f.url = url;
        if (url == null) {
            f.url = "";
        }
        f.category = category;
        // The arguments keep both when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString("url", f.url);
        args.putSerializable("category", category);
        f.setArguments(args);
        return f;
    }

    /**
     * webView is assigned only in onCreateView, so both this method and canwebviewgoback throw if
     * called before the view exists.
     */
    public void gobackWebView() {
        webView.goBack();
    }

    public boolean canwebviewgoback() {
        return webView.canGoBack();
    }

    /**
     * This default is kept only when the fragment is built without newInstance and has no "url"
     * argument.
     */
    private String url = "www.newsportal.example";
    WebView webView;
    CategoryEnums category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the url and category after recreation, when the fields set in newInstance
        // are gone.
        if (getArguments() != null && getArguments().containsKey("url")) {
            url = getArguments().getString("url");
            category = (CategoryEnums) getArguments().getSerializable("category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.singlepost_fragment, container,
                false);
        webView = (WebView) view.findViewById(R.id.detail_webview);

        if (!url.contains("http")) {
            url = "http://" + url;
        }

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Opened before the load starts and closed by onPageFinished in the client below.
        Utils.openLoadingDialog(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.loadUrl(url + "?mobile=true");

        // Category and tag links open as post lists, other sites in a dialog
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Category and tag checks come before the site check, because those links also
                // contain "newsportal". A link with no text after "kategori/" or "etiket/" is
                // taken as a site link. Every slash of the slug is removed: "kategori/a/b/"
                // becomes "ab".
                if (url.split("kategori/").length > 1) {
                    String s = url.split("kategori/")[1];
                    s = s.replace("/", "");
                    new SendRequestTask("category/" + s)
                            .execute(CategoryEnums.Recent);
                } else if (url.split("etiket/").length > 1) {
                    String s = url.split("etiket/")[1];
                    s = s.replace("/", "");
                    new SendRequestTask("tag/" + s)
                            .execute(CategoryEnums.Recent);
                } else if (!url.contains("newsportal")) {

                    DetailDialog dialog = DetailDialog.newInstance(url);
                    dialog.show(((WebrazziActivity) getActivity())
                            .getSupportFragmentManager(), "detaildialogfrag");

                } else if (url.contains("newsportal")) {
                    Utils.openLoadingDialog(getActivity());

                    // This is the only branch that navigates inside this WebView, and it reopens
                    // the loading dialog that onPageFinished will close.
                    webView.loadUrl(url + "?mobile=true");
                }
                Log.i("url", url);
                // Returning true in every branch stops the WebView from following the tapped link
                // itself, so only the branches above decide what happens.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the loading dialog opened in onCreateView or in the site-link branch.
                Utils.closeLoadingDialog(getActivity());

            }

        });
        ((MainActivity) getActivity()).setupDetailActionBar();
        ((MainActivity) getActivity()).openAds();
        return view;
    }

    // Loads the posts of a category or tag, stores them and shows them in a list
    private class SendRequestTask
            extends
            AsyncTask<CategoryEngine.CategoryEnums, Void, ArrayList<PostDataModel>> {
        /**
         * Either "category/<slug>" or "tag/<slug>". It forms the request path and, once its prefix
         * is stripped, the database key.
         */
        String cat;

        public SendRequestTask(String cat) {
            this.cat = cat;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.openLoadingDialog(getActivity());
        }

        @Override
        protected ArrayList<PostDataModel> doInBackground(
                CategoryEnums... params) {
            // The request URL is URLStart + cat + URLEND; for example, cat "tag/ab" gives URLStart
            // + "tag/ab" + URLEND.
            ArrayList<PostDataModel> posts = JSONEngine.serializePosts(Utils
                    .getJson(CategoryEngine.URLStart + cat
                            + CategoryEngine.URLEND));

            // The shared database is opened once, written once per post, and then closed, all on
            // the worker thread and through getActivity.
            WebrazziDbOperations.getShatedInstance(getActivity()).open();

            // Removes either prefix, so both "category/ab" and "tag/ab" store the posts under
            // "ab".
            String s = cat.replace("category/", "");
            s = s.replace("tag/", "");

            for (PostDataModel post : posts) {
                WebrazziDbOperations.getShatedInstance(getActivity()).addtoPost(
                        post, s);
            }

            WebrazziDbOperations.getShatedInstance(getActivity()).close();

            return posts;
        }

        @Override
        protected void onPostExecute(ArrayList<PostDataModel> result) {
            Utils.closeLoadingDialog(getActivity());
            // Captures the fragment currently in the container before the replace, so that
            // replaceFragments receives both the old fragment and the transaction.
            Fragment infragment = getActivity().getSupportFragmentManager()
                    .findFragmentById(R.id.container);

            super.onPostExecute(result);
            FragmentTransaction trans = getActivity()
                    .getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MainListFragment.newInstance(result, CategoryEnums.Singlepost,cat));
            Utils.replaceFragments(
                    infragment,
                    MainListFragment.newInstance(result, CategoryEnums.Singlepost,cat),
                    trans, (WebrazziActivity) getActivity(), CategoryEnums.Recent);

            ((MainActivity) getActivity()).setupMainActionBar(CategoryEnums.Recent);
        }

    }

    /**
     * Returns the category from newInstance or the restored arguments; it is null if neither set
     * it.
     */
    public CategoryEnums getCategory() {
        return this.category;
    }
}
