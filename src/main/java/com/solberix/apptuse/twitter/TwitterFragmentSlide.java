/*
 * Shows a Twitter user's timeline as a list of tweet texts and dates. onCreateView reads the
 * fragment arguments, makes the message view the list's empty view and starts GetTimeline. Its
 * background step gets an application-only bearer token, then fetches the timeline. onPostExecute,
 * back on the main thread, either shows the error text or builds one row per status for a
 * SimpleAdapter. onCreateOptionsMenu hides the sort, display-type and search items and puts the
 * module name into the drawer's title bar.
 */
package com.solberix.apptuse.twitter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.slide.SlidingActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Fragment for the "twitter" module: lists the timeline of the screen name "csn", fetched with
 * application-only auth from the consumer key "csk" and secret "css"; titled "name". Twitter's
 * base URL is the system property apptuse.twitter.base.
 */
public class TwitterFragmentSlide extends Fragment {
    /**
     * The hosting activity, set in onCreateView before the task starts; onPostExecute reads it for
     * strings and the adapter.
     */
    private Context context;
    /**
     * Read from the "name" argument in onCreateView and passed to the drawer's title bar in
     * onCreateOptionsMenu.
     */
    private String fragmentName;
    private ListView lvTweets;
    private TextView tvTwitterMessage;

    /**
     * Fragments are recreated through a public no-argument constructor, so all input comes through
     * the arguments bundle.
     */
    public TwitterFragmentSlide() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment, and the sort,
        // display-type and search items stay visible.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twitter_slide, container, false);
        context = getActivity();
        lvTweets = (ListView) view.findViewById(R.id.lvTweets);
        tvTwitterMessage = (TextView) view.findViewById(R.id.tvTwitterMessage);
        // The message stands in for the list while it is loading, empty or failed.
        lvTweets.setEmptyView(tvTwitterMessage);

        // The arguments bundle is required; without one, bun is null and the next line throws.
        Bundle bun = getArguments();
        fragmentName = bun.getString("name");
        // A new task starts each time the view is created. The list has no adapter, so the message
        // view shows, until onPostExecute runs.
        new GetTimeline(bun.getString("csk"), bun.getString("css"), bun.getString("csn")).execute();
        return view;
    }

    /**
     * Exchanges the consumer key and secret for a bearer token, then reads the user timeline.
     * twitter4j.Status is written out in full because AsyncTask.Status would shadow it here.
     */
    private class GetTimeline extends AsyncTask<Void, Void, List<twitter4j.Status>> {
        private String consumerKey;
        private String consumerSecret;
        private String screenName;

        GetTimeline(String consumerKey, String consumerSecret, String screenName) {
            this.consumerKey = consumerKey;
            this.consumerSecret = consumerSecret;
            this.screenName = screenName;
        }

        @Override
        protected List<twitter4j.Status> doInBackground(Void... params) {
            String base = System.getProperty("apptuse.twitter.base", "https://api.twitter.com/");
            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setApplicationOnlyAuthEnabled(true)
                    .setOAuthConsumerKey(consumerKey)
                    .setOAuthConsumerSecret(consumerSecret)
                    .setRestBaseURL(base + "1.1/")
                    .setOAuth2TokenURL(base + "oauth2/token")
                    .setOAuth2InvalidateTokenURL(base + "oauth2/invalidate_token");
            Twitter twitter = new TwitterFactory(cb.build()).getInstance();
            try {
                // In application-only mode the timeline call needs the bearer token fetched here,
                // so this call must come first. A TwitterException from either call ends in the
                // catch.
                twitter.getOAuth2Token();
                return twitter.getUserTimeline(screenName);
            } catch (TwitterException e) {
                CustomLogger.showLog("twitter", "timeline failed : " + e.getStatusCode() + " " + e.getMessage());
                // Null tells onPostExecute that the fetch failed, which is distinct from an empty
                // timeline.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<twitter4j.Status> statuses) {
            // With no adapter set, the list stays empty, so the empty view now shows the error
            // text.
            if (statuses == null) {
                tvTwitterMessage.setText(context.getString(R.string.twitter_error));
                return;
            }
            // Medium date style with short time, in the default locale.
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (twitter4j.Status status : statuses) {
                Map<String, String> row = new HashMap<String, String>();
                // The keys "text" and "date" must match the from array passed to the SimpleAdapter
                // below.
                row.put("text", status.getText());
                row.put("date", dateFormat.format(status.getCreatedAt()));
                rows.add(row);
            }
            // If the timeline has no statuses, the empty view still shows, now with this text
            // instead of its earlier one.
            tvTwitterMessage.setText(context.getString(R.string.twitter_empty));
            // SimpleAdapter pairs the arrays by position: "text" goes to tvTweetText and "date" to
            // tvTweetDate.
            lvTweets.setAdapter(new SimpleAdapter(context, rows, R.layout.crow_list_tweet_single,
                    new String[]{"text", "date"}, new int[]{R.id.tvTweetText, R.id.tvTweetDate}));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
        // The drawer's title is static on SlidingActivity, so this sets it without a reference to
        // the activity.
        SlidingActivity.setTvAppName(fragmentName);
    }
}
