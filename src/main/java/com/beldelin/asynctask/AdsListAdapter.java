/*
 * Feeds a ListView of offer records, holding them in its own list rather than in ArrayAdapter's
 * storage and always reporting one extra footer row after them. Binding that footer asks the
 * ListAdapterListener whether more records exist; if so, it shows a spinner and asks the listener
 * to load them, giving endless scrolling. Loaded batches return through addItems or
 * refreshRecords, which notify the list so the footer is bound again. Each record row shows its
 * fields, image and a star that toggles its favorite state in AdsSaver.
 */
package com.beldelin.asynctask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.beldelin.R;
import com.beldelin.common.Constants;
import com.beldelin.common.Record;
import com.beldelin.interfaces.ListAdapterListener;
import com.beldelin.singletons.AdsSaver;
import com.beldelin.singletons.ImageCacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public  class AdsListAdapter extends ArrayAdapter<Record> {
    /**
     * Null until the first non-empty batch arrives; getCount and getItem read this list, not the
     * superclass data.
     */
    private List<Record> items;

    private Context context;
    private AdsSaver adsSaver;
    private int resource;

    private LayoutInflater inflater;
    private ListAdapterListener listAdapterListener;

    public AdsListAdapter(Context context, int textViewResourceId, AdsSaver adsSaver,
                          ListAdapterListener listAdapterListener) {
        super(context, textViewResourceId);
        this.context = context;
        this.adsSaver = adsSaver;
        resource = textViewResourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listAdapterListener = listAdapterListener;
    }

    @Override
    public Record getItem(int position) {
        // Only valid below getCount() - 1; the footer position has no record, and getView never
        // asks for it.
        return items.get(position);
    }

    @Override
    public int getCount() {
        // One is added for the footer: no items gives 1, and twenty items give 21 with the footer
        // at position 20.
        return items == null ? 1 : items.size() + 1;
    }

    /**
     * Last record should not be highlighted, because it inflates with progressBar. Therefor it should not be
     * enabled for selection
     * @param position the position of the item whose data we want within the adapter's
     *        data set
     * @return if the item at the position is selectable
     */
    @Override
    public boolean isEnabled(int position) {
        // Keeps the footer row from being highlighted or clicked.
        return position != getCount() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(resource, parent, false);
        }
        // The holder is cached in the view's tag, so recycled rows skip the findViewById lookups.
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.source = v.findViewById(R.id.source);
            viewHolder.price = v.findViewById(R.id.price);
            viewHolder.description = v.findViewById(R.id.description);
            viewHolder.time = v.findViewById(R.id.expire);
            viewHolder.discount = v.findViewById(R.id.discount);
            viewHolder.image = v.findViewById(R.id.image);
            viewHolder.star = v.findViewById(R.id.star);
            viewHolder.progressBar = v.findViewById(R.id.progress_bar);
            v.setTag(viewHolder);
        }

        if (position == getCount() - 1) {
            if (!listAdapterListener.hasMoreRecords()) {
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                // Runs each time the footer is bound while more records are reported;
                // CategoryAdsFragment's loadMoreRecords disables pull-to-refresh and queues the
                // next page request.
                listAdapterListener.loadMoreRecords();
            }
            // Rows are recycled, so a footer reusing a record row must have its text, tag
            // background, star listener, image and row background cleared.
            viewHolder.source.setText(null);
            viewHolder.price.setText(null);
            viewHolder.description.setText(null);
            viewHolder.time.setText(null);
            viewHolder.discount.setText(null);
            viewHolder.discount.setBackgroundResource(0);
            viewHolder.star.setImageDrawable(null);
            viewHolder.star.setOnClickListener(null);
            viewHolder.image.setImageUrl(null, ImageCacheManager.getInstance().getImageLoader());
            viewHolder.image.setDefaultImageResId(0);
            v.setBackgroundResource(0);
        } else {
            final Record record = getItem(position);
            if (record != null) {
                viewHolder.source.setText(record.getSite());
                viewHolder.price.setText("cena: " + record.getPrice() + " din");
                viewHolder.description.setText(record.getDescription());
                viewHolder.time.setText(Constants.getExpireTime(record.getExpire()));
                viewHolder.discount.setText(record.getDiscount());
                viewHolder.discount.setBackgroundResource(R.drawable.ic_red_pricetag);
                if (adsSaver.isFavorite(record)) {
                    viewHolder.star.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                } else {
                    viewHolder.star.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                }
                // A fresh listener is set on every bind, so the star toggles the record at this
                // position, not one a recycled view showed earlier.
                viewHolder.star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adsSaver.isFavorite(record)) {
                            // The icon changes only when AdsSaver reports success, so it keeps
                            // matching the stored state.
                            if (adsSaver.removeRecord(record)) {
                                ((ImageView) v).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                            }
                        } else {
                            if (adsSaver.addRecord(record)) {
                                ((ImageView) v).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                            }
                        }
                    }
                });
                viewHolder.image.setImageUrl(record.getImgUrl(), ImageCacheManager.getInstance().getImageLoader());
                viewHolder.image.setDefaultImageResId(R.color.light_gray);
                // A view reused from the footer may still show its spinner.
                viewHolder.progressBar.setVisibility(View.INVISIBLE);

                v.setBackgroundResource(R.drawable.ad_background);
            }
        }

        return v;
    }

    /**
     * Appends loaded records to the displayed list, unless they are empty or already all present.
     *
     * @return if records are added to adapter.
     */
    public boolean addItems(Collection<Record> records, boolean notify) {
        boolean returnValue = false;
        // Adds only when the batch is non-empty and holds at least one record not yet listed; with
        // items [A, B], a batch [A, B] is rejected, while [B, C] is appended whole, so B is listed
        // twice.
        if (records != null && records.size() != 0 && (items == null || !items.containsAll(records))) {
            if (items == null) {
                // Copies the batch, so a later clear in refreshRecords leaves the caller's
                // collection intact.
                items = new ArrayList<>(records);
            } else {
                items.addAll(records);
            }
            if (notify) {
                notifyDataSetChanged();
            }
            returnValue = true;
        } else {
            // Notifying even when nothing is added rebinds the footer, which then hides its
            // spinner once the listener reports no more records.
            if (notify) {
                notifyDataSetChanged();
            }
        }

        // CategoryAdsFragment stores this as its more-records flag, so false stops further footer
        // loads.
        return returnValue;
    }

    public boolean refreshRecords(Collection<Record> records, boolean notify) {
        // Clears in place, so an empty or null refresh leaves only the footer row and returns
        // false.
        if (items != null) {
            items.clear();
        }

        return addItems(records, notify);

    }


    /*----------------------------------HELP CLASS-----------------------------------------------------------------------*/
    static class ViewHolder {
        TextView source;
        TextView price;
        TextView description;
        TextView time;
        TextView discount;
        NetworkImageView image;
        ImageView star;
        ProgressBar progressBar;
    }
}
