/*
 * Shows the saved reading list as rows with a thumbnail, bold title, a two-line day and month date
 * badge, and share and star controls. Each bind reads membership from the shared
 * WebrazziDbOperations instance to pick the visible star. Tapping the star first closes open
 * swipes on the MainListFragment in R.id.container, then either deletes the post and reloads the
 * whole list from the database, or saves it again. refreshList swaps in the new data, or replaces
 * the container with NoFavListFragment when the list is null or empty.
 */
package com.torbezo.webrazzi.adapters;

import android.graphics.Typeface;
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
import com.torbezo.webrazzi.fragments.MainListFragment;
import com.torbezo.webrazzi.fragments.NoFavListFragment;
import com.torbezo.webrazzi.fragments.ShareDialogFragment;
import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class ReadingListAdapter extends BaseAdapter {
    private ArrayList<PostDataModel> data;
    private WebrazziActivity context;

    public ReadingListAdapter(ArrayList<PostDataModel> data,
                              WebrazziActivity context) {
        // A null list becomes empty so getCount starts at 0.
        this.data = data == null ? new ArrayList<PostDataModel>() : data;
        this.context = context;
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; handlers find posts by position and read the post id from the
        // item.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a null convertView triggers inflation; a recycled view is taken to carry this
        // adapter's ViewHolder, since this adapter has a single row layout.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(
                    R.layout.listitem_readinglist, null);
            holder = new ViewHolder();

            holder.postTitle = ((TextView) convertView
                    .findViewById(R.id.readinglist_posttitle));
            holder.thumbnail = ((ImageView) convertView
                    .findViewById(R.id.readinglist_postimage));
            holder.frontView = (RelativeLayout) convertView
                    .findViewById(R.id.front);
            holder.putreadinglist = (FrameLayout) convertView
                    .findViewById(R.id.readinglist_put);
            holder.share = (RelativeLayout) convertView
                    .findViewById(R.id.readinglist_sharebtn);

            holder.postDate = (TextView) convertView
                    .findViewById(R.id.readinglist_postdate);
            holder.shareTimes = (TextView) convertView.findViewById(R.id.postlist_sharetime);

            holder.readinglist_add = (ImageView) convertView
                    .findViewById(R.id.readinglist_add);
            holder.readinglist_delete = (ImageView) convertView
                    .findViewById(R.id.readinglist_delete);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Refreshed each bind because the holder is reused; the star handler reads it when tapped.
        holder.position = position;
        holder.share.setTag(position);
        holder.postDate.setTag(position);

        // On a parse failure the badge shows today's day and month, because postdate keeps the
        // time from getInstance.
        Calendar postdate = Calendar.getInstance();
        try {
            postdate.setTime(Utils.sdf.parse(data.get(position).getDate()));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Builds the badge as the day of month, a newline, then the short month text;
        // Calendar.MONTH is zero-based, so a post on the fifth of March gives 5 and passes month
        // index 2 to parseOrderWithMounthShort.
        holder.postDate.setText(new StringBuilder().append(
                postdate.get(Calendar.DAY_OF_MONTH)).append("\n").append(
                Utils.parseOrderWithMounthShort(postdate
                        .get(Calendar.MONTH))).toString());

        holder.putreadinglist.setTag(position);

        // the first three entries get a highlighted date background
        if(position > 2)
            holder.postDate.setBackgroundResource(R.drawable.reading_list_normal_bg);
        else
            holder.postDate.setBackgroundResource(R.drawable.reading_list_top_bg);
        // Cleared on each bind so a recycled row shows no share count text.
        holder.shareTimes.setText("");
        holder.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareDialogFragment fragment = ShareDialogFragment.newInstance(data.get((int) v.getTag()));
                fragment.show(context.getSupportFragmentManager(),"ShareFragment");

            }
        });

        /*
         * setting of visibility for readinglist(favoríler) stars
		 */
        WebrazziDbOperations dBop = WebrazziDbOperations
                .getShatedInstance(context);
        // Read from the database on each bind, so the stars reflect stored membership for every
        // row in this list.
        holder.isInReadingList = dBop
                .isInReadingList(data.get(position).getId());

        if (holder.isInReadingList) {
            holder.readinglist_add.setVisibility(View.GONE);
            holder.readinglist_delete.setVisibility(View.VISIBLE);
        } else {
            holder.readinglist_add.setVisibility(View.VISIBLE);
            holder.readinglist_delete.setVisibility(View.GONE);
        }
        // The holder replaces the position tag so the handler gets the flag, both stars and the
        // position at once.
        holder.putreadinglist.setTag(holder);
        holder.putreadinglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the fragment in R.id.container is a MainListFragment; the cast throws
                // ClassCastException if another fragment sits there.
                ViewHolder holder = (ViewHolder) v.getTag();
                ((MainListFragment) context.getSupportFragmentManager()
                        .findFragmentById(R.id.container)).closeSwipes();
                if (holder.isInReadingList) {
                    holder.readinglist_add.setVisibility(View.VISIBLE);
                    holder.readinglist_delete.setVisibility(View.GONE);
                    holder.isInReadingList = false;
                    WebrazziDbOperations.getShatedInstance(context).open();
                    WebrazziDbOperations.getShatedInstance(context)
                            .deleteReadingfromList(
                                    data.get(holder.position).getId());

                    WebrazziDbOperations.getShatedInstance(context).close();
                    // After a delete the list is reloaded from the database, so the removed post
                    // drops out; an empty result swaps the screen to NoFavListFragment.
                    refreshList(WebrazziDbOperations
                            .getShatedInstance(context).getReadingList());
                } else {
                    // Adding switches the stars and flag before the insert, whatever addtoReadPost
                    // returns, and the list is not reloaded.
                    holder.readinglist_add.setVisibility(View.GONE);
                    holder.readinglist_delete.setVisibility(View.VISIBLE);

                    holder.isInReadingList = true;
                    WebrazziDbOperations.getShatedInstance(context).open();

                    WebrazziDbOperations.getShatedInstance(context)
                            .addtoReadPost(data.get(holder.position));
                    WebrazziDbOperations.getShatedInstance(context).close();
                }
            }
        });

        // The typeface is loaded from assets on every bind.
        Typeface tf2 = Typeface.createFromAsset(context.getAssets(),
                "fonts/SourceSansPro-Regular.ttf");
        holder.postTitle.setTypeface(tf2,Typeface.BOLD);
        holder.postTitle.setText(data.get(position).getTitle());

        Picasso.with(context)
                .load(data.get(position).getThumbUrl()).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)
                .into(holder.thumbnail);

        return convertView;
    }

    /**
     * A null or empty list leaves data unchanged and replaces the container fragment with
     * NoFavListFragment; otherwise the new list is stored and the rows redraw.
     */
    public void refreshList(ArrayList<PostDataModel> posts) {
        if(posts == null || posts.size() == 0){

            context.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    NoFavListFragment.newInstance()).commit();

        }else {
            data = posts;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches row lookups plus the position and membership flag of the post last bound, read back
     * by the star handler through the tag.
     */
    static class ViewHolder {
        ImageView thumbnail;
        RelativeLayout frontView;
        TextView postTitle, postDate,shareTimes;
        ImageView readinglist_add, readinglist_delete;
        FrameLayout putreadinglist;
        RelativeLayout share;
        int position;
        boolean isInReadingList;
    }

}
