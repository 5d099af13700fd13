/*
 * Binds a list of PostDataModel items to rows of a single layout with a Picasso thumbnail, title,
 * relative date, share button and reading-list star. Each bind reads the post's reading-list
 * membership from the shared WebrazziDbOperations instance to choose the visible star, and the
 * star's click handler deletes or adds the post with open and close around the write. The share
 * button opens a ShareDialogFragment for the post at its tagged position, and refreshList swaps
 * the backing list and redraws.
 */
package com.torbezo.webrazzi.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbezo.webrazzi.R;
import com.torbezo.webrazzi.backbone.WebrazziActivity;
import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.fragments.ShareDialogFragment;
import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class WTvAdapter extends BaseAdapter {

    /**
     * static class for caching ui of view
     */

    static class ViewHolder {
        /**
         * Besides the view lookups, the holder keeps the position and membership flag last bound,
         * which the star handler reads at click time.
         */
        ImageView thumbnail, readinglist_add, readinglist_delete;
        TextView postTitle, postDate,shareTimes;
        RelativeLayout front, share;
        FrameLayout putreadinglist;
        int position;
        boolean isInReadingList;
    }

    private ArrayList<PostDataModel> data;
    private LayoutInflater inflater;
    WebrazziActivity context;

    @SuppressWarnings("deprecation")
    public WTvAdapter(WebrazziActivity context,
                      ArrayList<PostDataModel> data) {
        // A null list becomes empty so the first bind sees a count of 0.
        this.data = (data == null ? new ArrayList<PostDataModel>() : data);
        this.context = context;
        inflater = context.getLayoutInflater();

    }

    @Override
    public int getCount() {
        // data is null only if refreshList was given null; the count is then 0 rather than an
        // exception.
        return (data != null ? data.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the post id, the same key used for reading-list lookups.
        return data.get(position).getId();
    }

    /**
     * Refreshes list when receives new data
     *
     * @param posts
     *            new data list
     */

    public void refreshList(ArrayList<PostDataModel> posts) {
        data = posts;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a null convertView triggers inflation; with one row layout any recycled view
        // already holds a ViewHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_for_wtv_new, null);
            holder = new ViewHolder();

            holder.postTitle = ((TextView) convertView
                    .findViewById(R.id.tvposttitle));
            holder.thumbnail = ((ImageView) convertView
                    .findViewById(R.id.tvThumbnail));
            holder.postDate = (TextView) convertView
                    .findViewById(R.id.tvpostdate);

            holder.front = (RelativeLayout) convertView
                    .findViewById(R.id.front);
            holder.putreadinglist = (FrameLayout) convertView
                    .findViewById(R.id.postlist_readinglistput);
            holder.share = (RelativeLayout) convertView
                    .findViewById(R.id.postlist_share);

            holder.readinglist_add = (ImageView) convertView
                    .findViewById(R.id.postlist_readinglistadd);
            holder.readinglist_delete = (ImageView) convertView
                    .findViewById(R.id.postlist_readinglistdelete);
            holder.shareTimes = (TextView) convertView.findViewById(R.id.postlist_sharetime);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // The typeface is loaded from assets on every bind.
        Typeface tf2 = Typeface.createFromAsset(context.getAssets(),
                "fonts/SourceSansPro-Regular.ttf");
        holder.postTitle.setTypeface(tf2, Typeface.BOLD);
        holder.postDate.setTypeface(tf2, Typeface.ITALIC);
        // Refreshed each bind because the holder moves between positions; the star handler reads
        // it when tapped.
        holder.position = position;

        // Picasso shows ic_launcher while loading and on failure, and a new request into the same
        // ImageView replaces the previous bind's request.
        Picasso.with(context)
                .load(data.get(position).getThumbUrl()).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)
                .into(holder.thumbnail);

        // This replaces the bold face set above, so the title is drawn in the system sans-serif
        // face.
        holder.postTitle.setTypeface(android.graphics.Typeface.SANS_SERIF);
        holder.postTitle.setText(data.get(position).getTitle());


        // If parsing fails, cal keeps the current time, so the row shows the relative time of now.
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(Utils.sdf.parse(data.get(position).getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.postDate.setText(Utils.getVisualTime(cal));

        holder.share.setTag(position);
        // Cleared on each bind so a recycled row shows no share count text.
        holder.shareTimes.setText("");

        holder.putreadinglist.setTag(position);

        holder.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareDialogFragment fragment = ShareDialogFragment.newInstance(data
                        .get((int) v.getTag()));
                fragment.show(context.getSupportFragmentManager(),
                        "ShareFragment");

            }
        });

        holder.front.setTag(position);

        WebrazziDbOperations dBop = WebrazziDbOperations
                .getShatedInstance(context);
        // Read from the database on every bind so the stars follow stored membership.
        holder.isInReadingList = dBop.isInReadingList(data.get(position).getId());
        if (holder.isInReadingList) {
            holder.readinglist_add.setVisibility(View.GONE);
            holder.readinglist_delete.setVisibility(View.VISIBLE);
        } else {
            holder.readinglist_add.setVisibility(View.VISIBLE);
            holder.readinglist_delete.setVisibility(View.GONE);
        }
        // The holder replaces the position tag so the handler can reach the flag, both stars and
        // the position together.
        holder.putreadinglist.setTag(holder);
        holder.putreadinglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();

                // Removal flips the stars and flag before the delete runs, independent of its
                // outcome.
                if (holder.isInReadingList) {
                    holder.readinglist_add.setVisibility(View.VISIBLE);
                    holder.readinglist_delete.setVisibility(View.GONE);
                    holder.isInReadingList = false;
                    WebrazziDbOperations.getShatedInstance(context).open();
                    WebrazziDbOperations
                            .getShatedInstance(context)
                            .deleteReadingfromList(
                                    data.get(holder.position).getId());

                    WebrazziDbOperations.getShatedInstance(context).close();
                } else {
                    // The flag and the stars switch only when addtoReadPost returns 0.
                    WebrazziDbOperations.getShatedInstance(context).open();
                    int result = WebrazziDbOperations.getShatedInstance(context)
                            .addtoReadPost(data.get(holder.position));

                    if (result == 0) {
                        holder.isInReadingList = true;
                        holder.readinglist_add.setVisibility(View.GONE);
                        holder.readinglist_delete.setVisibility(View.VISIBLE);
                    }

                    WebrazziDbOperations.getShatedInstance(context).close();

                }
            }
        });

        return convertView;
    }

}
