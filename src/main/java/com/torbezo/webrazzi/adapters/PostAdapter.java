/*
 * Binds a list of PostDataModel items to list rows in one of two layouts: a short row with title
 * and date, or a full row that also loads a thumbnail through Picasso. getView checks isShortPost
 * on each item and hands short posts to getShortView, and each layout caches its view lookups in
 * its own holder class stored in the row's tag. Every bind asks the shared WebrazziDbOperations
 * instance whether the post is in the reading list and shows either the add star or the delete
 * star. The star's click listener flips that membership with an open, update, close sequence on
 * the same instance. The share button opens a ShareDialogFragment for the tapped post.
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

public class PostAdapter extends BaseAdapter {

    private ArrayList<PostDataModel> data;
    private LayoutInflater inflater;
    WebrazziActivity context;
    Typeface tf, tf2;
    public PostAdapter(WebrazziActivity context, ArrayList<PostDataModel> data) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing before the
        // first refreshList.
        this.data = data == null ? new ArrayList<PostDataModel>() : data;
        this.context = context;
        inflater = context.getLayoutInflater();
        tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/bebas.TTF");
        // tf2 is the face used for titles (bold) and dates (italic) in both row layouts; loading
        // it here once keeps asset reads out of each row bind.
        tf2 = Typeface.createFromAsset(context.getAssets(),
                "fonts/SourceSansPro-Regular.ttf");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PostDataModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the post id, the same value used as the key for reading-list lookups and
        // deletions.
        return data.get(position).getId();
    }

    /**
     * Replaces the backing list with the given one and tells the list view to rebind its visible
     * rows.
     */
    public void refreshList(ArrayList<PostDataModel> posts) {
        data = posts;
        notifyDataSetChanged();
    }

    public View getShortView(final int position, View convertView,
                             ViewGroup parent) {
        final ViewHolderShort holder;
        // A recycled view is reused only if its tag is a ViewHolderShort; a recycled full-post row
        // carries a ViewHolder tag, so it fails this check and the short layout is inflated
        // instead.
        if (convertView != null && convertView.getTag() instanceof ViewHolderShort)
            holder = (ViewHolderShort) convertView.getTag();
        else {
            convertView = inflater.inflate(R.layout.listitem_shortpost, null);
            holder = new ViewHolderShort();

            holder.postTitle = ((TextView) convertView
                    .findViewById(R.id.shortpost_title));
            holder.front = (RelativeLayout) convertView.findViewById(R.id.front);
            holder.putreadinglist = (FrameLayout) convertView.findViewById(R.id.shortpost_readinglistput);
            holder.share = (RelativeLayout) convertView.findViewById(R.id.shortpost_share);

            holder.postDate = (TextView) convertView.findViewById(R.id.shortpost_date);

            holder.readinglist_add = (ImageView) convertView.findViewById(R.id.shortpost_readinglistadd);
            holder.readinglist_delete = (ImageView) convertView.findViewById(R.id.shortpost_readinglistdelete);

            convertView.setTag(holder);
        }

        holder.postTitle.setTypeface(tf2, Typeface.BOLD);
        holder.postDate.setTypeface(tf2, Typeface.ITALIC);
        // The holder is reused for other positions as rows scroll, so the position is stored again
        // on every bind; the star listener reads it at click time and so acts on the post last
        // bound to this row.
        holder.position = position;
        // The share listener reads this tag when tapped, so it picks the post currently shown, not
        // the one shown when the listener was made.
        holder.share.setTag(position);
        holder.postDate.setTag(position);

        // If the date string fails to parse, the exception is only printed and postdate keeps the
        // current time from getInstance, so the row shows the relative time of now.
        Calendar postdate = Calendar.getInstance();
        try {
            postdate.setTime(Utils.sdf.parse(data.get(position).getDate()));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        holder.postDate.setText(Utils.getVisualTime(postdate));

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

        /*
		 * setting of visibility for readinglist(favoríler) stars
		 */
        WebrazziDbOperations dBop = WebrazziDbOperations
                .getShatedInstance(context);
        // Membership is read from the database on every bind rather than kept in the data list, so
        // the stars follow the stored state each time the row is drawn.
        holder.isInReadingList = dBop.isInReadingList(data.get(position).getId());

        holder.front.setTag(position);
        holder.postTitle.setTag(position);

        // Exactly one star is visible: delete for posts already saved, add for the rest.
        if (holder.isInReadingList) {
            holder.readinglist_add.setVisibility(View.GONE);
            holder.readinglist_delete.setVisibility(View.VISIBLE);
        } else {
            holder.readinglist_add.setVisibility(View.VISIBLE);
            holder.readinglist_delete.setVisibility(View.GONE);
        }

        // This replaces the position tag set above with the holder itself, because the click
        // handler needs the holder's flag, both star views and the position together.
        holder.putreadinglist.setTag(holder);
        holder.putreadinglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewHolderShort holder = (ViewHolderShort) v.getTag();
                // On removal the stars and flag change before the delete runs and do not depend on
                // its outcome.
                if (holder.isInReadingList) {
                    holder.readinglist_add.setVisibility(View.VISIBLE);
                    holder.readinglist_delete.setVisibility(View.GONE);
                    holder.isInReadingList = false;
                    // Each write opens the shared instance and closes it again once the update
                    // returns.
                    WebrazziDbOperations.getShatedInstance(context).open();
                    WebrazziDbOperations.getShatedInstance(context)
                            .deleteReadingfromList(data
                                    .get(holder.position).getId());

                    WebrazziDbOperations.getShatedInstance(context).close();
                } else {
                    // The flag and the stars switch only when addtoReadPost returns 0, so any
                    // other result leaves the add star showing.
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

        holder.postTitle.setText(data.get(position).getTitle());

        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Short posts get the short layout entirely from getShortView; the code below handles full
        // posts only.
        if (data.get(position).isShortPost())
            return getShortView(position, convertView, parent);

        final ViewHolder holder;
        // The same reuse rule as the short row in reverse: a recycled short row has a
        // ViewHolderShort tag and fails this check, so a full layout is inflated.
        if (convertView != null && convertView.getTag() instanceof ViewHolder)
            holder = (ViewHolder) convertView.getTag();
        else {
            convertView = inflater.inflate(R.layout.listitem_post, null);
            holder = new ViewHolder();

            holder.postTitle = ((TextView) convertView
                    .findViewById(R.id.postlist_title));

            holder.thumbnail = ((ImageView) convertView
                    .findViewById(R.id.postlist_image));
            holder.front = (RelativeLayout) convertView.findViewById(R.id.front);
            holder.putreadinglist = (FrameLayout) convertView.findViewById(R.id.postlist_readinglistput);
            holder.share = (RelativeLayout) convertView.findViewById(R.id.postlist_share);

            holder.postDate = (TextView) convertView.findViewById(R.id.postlist_date);

            holder.readinglist_add = (ImageView) convertView.findViewById(R.id.postlist_readinglistadd);
            holder.readinglist_delete = (ImageView) convertView.findViewById(R.id.postlist_readinglistdelete);


            convertView.setTag(holder);
        }

        holder.postTitle.setTypeface(tf2, Typeface.BOLD);
        holder.postDate.setTypeface(tf2, Typeface.ITALIC);
        // Stored per bind for the star click handler, as in the short row.
        holder.position = position;
        holder.share.setTag(position);
        holder.postDate.setTag(position);

        // A date that fails to parse leaves postdate at the current time.
        Calendar postdate = Calendar.getInstance();
        try {
            postdate.setTime(Utils.sdf.parse(data.get(position).getDate()));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        holder.postDate.setText(Utils.getVisualTime(postdate));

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

        /*
		 * setting of visibility for readinglist(favoríler) stars
		 */
        WebrazziDbOperations dBop = WebrazziDbOperations
                .getShatedInstance(context);
        holder.isInReadingList = dBop.isInReadingList(data.get(position).getId());

        holder.front.setTag(position);
        holder.postTitle.setTag(position);
        holder.thumbnail.setTag(position);

        if (holder.isInReadingList) {
            holder.readinglist_add.setVisibility(View.GONE);
            holder.readinglist_delete.setVisibility(View.VISIBLE);
        } else {
            holder.readinglist_add.setVisibility(View.VISIBLE);
            holder.readinglist_delete.setVisibility(View.GONE);
        }

        // The holder replaces the position tag so the star handler can reach the flag, both stars
        // and the position.
        holder.putreadinglist.setTag(holder);
        holder.putreadinglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // Removal first flips the stars and flag, then deletes the post by id inside an
                // open and close pair.
                if (holder.isInReadingList) {
                    holder.readinglist_add.setVisibility(View.VISIBLE);
                    holder.readinglist_delete.setVisibility(View.GONE);
                    holder.isInReadingList = false;
                    WebrazziDbOperations.getShatedInstance(context).open();
                    WebrazziDbOperations.getShatedInstance(context)
                            .deleteReadingfromList(data
                                    .get(holder.position).getId());

                    WebrazziDbOperations.getShatedInstance(context).close();
                } else {
                    // As in the short row, the flag and the stars change only when addtoReadPost
                    // returns 0.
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

        holder.postTitle.setText(data.get(position).getTitle());

        // Picasso loads the thumbnail URL into the recycled ImageView, showing ic_launcher while
        // loading and when loading fails; a new request into the same ImageView replaces the one
        // from the row's previous bind.
        Picasso.with(context)
                .load(data.get(position).getThumbUrl()).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)
                .into(holder.thumbnail);

        return convertView;
    }

    /**
     * Caches the view lookups of a full-post row with the position and reading-list flag of the
     * post it last showed; it is stored both as the row's tag and as the star container's tag.
     */
    public static class ViewHolder {
        ImageView thumbnail;
        TextView postTitle, postDate;
        TextView date_header_text;
        public RelativeLayout front;
        ImageView readinglist_add, readinglist_delete;
        FrameLayout putreadinglist;
        RelativeLayout share;
        int position;
        boolean isInReadingList;
    }

    /**
     * Counterpart of ViewHolder for short rows, without a thumbnail; the tag's type is what lets
     * getView and getShortView tell the two row layouts apart on reuse.
     */
    static class ViewHolderShort {
        RelativeLayout front;
        ImageView readinglist_add, readinglist_delete;
        FrameLayout putreadinglist;
        RelativeLayout share;
        int position;
        boolean isInReadingList;
        TextView postTitle, postDate;
    }

}
