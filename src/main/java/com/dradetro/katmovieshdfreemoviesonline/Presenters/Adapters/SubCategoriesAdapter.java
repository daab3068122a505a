/*
 * Fills a row or grid with item tiles and handles their two actions. The constructor marks an item
 * as favourite when its id matches a database row whose favourite text is "true", so the caller's
 * list is changed in place. A tile tap first runs showInterstitial, which can spend one unit of
 * the shared AppConstants.ADS_LIMIT, and then opens the store page or the video list. The checkbox
 * writes the flag through DatabaseHandler; in a favourites list, unchecking also drops the tile.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.Adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.dradetro.katmovieshdfreemoviesonline.Models.SubCategoriesInfo;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.AppConstants;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.Utils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.DBUtils.DatabaseHandler;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils.ControllerApp;
import com.dradetro.katmovieshdfreemoviesonline.R;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.VideosListActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Items of a category. A tap shows an interstitial by the ad rules, then opens the item; the
 * favourite toggle stores its flag in the database.
 */
public class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.ViewHolder> {
    private final Context context;
    private final List<SubCategoriesInfo> subCategoriesInfoList;
    /**
     * When true, each tile gets the fixed home_item_width in place of the layout's own width.
     */
    private final boolean isHomeRow;
    /**
     * When true, unchecking a tile removes it, so the list holds favourites only.
     */
    private final boolean isFavouriteList;
    private final InterstitialAd mInterstitialAd;
    private final com.facebook.ads.InterstitialAd interstitialAd;

    public SubCategoriesAdapter(Context context, List<SubCategoriesInfo> subCategoriesInfoList, boolean isHomeRow,
                                InterstitialAd mInterstitialAd, boolean isFavouriteList, boolean isSlider,
                                com.facebook.ads.InterstitialAd interstitialAd) {
        this.context = context;
        this.subCategoriesInfoList = subCategoriesInfoList;
        this.isHomeRow = isHomeRow;
        this.isFavouriteList = isFavouriteList;
        this.mInterstitialAd = mInterstitialAd;
        this.interstitialAd = interstitialAd;
        // The items come from the server or the database; the database holds their favourite flag
        Set<String> favouriteIds = new HashSet<>();
        for (SubCategoriesInfo item : new DatabaseHandler(context).getItemFavList("true")) {
            favouriteIds.add(item.getId());
        }
        for (SubCategoriesInfo item : subCategoriesInfoList) {
            item.setFavourite(favouriteIds.contains(item.getId()));
        }
        if (interstitialAd != null) {
            // Facebook's interstitial is shown as soon as a load completes
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(com.facebook.ads.InterstitialAd ad) {
                    ad.show();
                }

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.InterstitialAd ad) {
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.InterstitialAd ad) {
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sub_category, parent, false);
        if (isHomeRow) {
            view.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.home_item_width);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SubCategoriesInfo item = subCategoriesInfoList.get(position);
        holder.itemImage.setImageUrl(item.getImage(), ControllerApp.getInstance().getImageLoader());
        holder.favouriteCount.setText(item.getFavouriteCount());
        // The old listener is cleared first. Otherwise setChecked on a recycled tile would fire it
        // and write the previous item's flag to the database.
        holder.favouriteToggle.setOnCheckedChangeListener(null);
        holder.favouriteToggle.setChecked(item.isFavourite());
        holder.favouriteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setFavourite(isChecked);
                // updateFavourite only changes an existing row, so for an item never saved the
                // database stays as it was, while the flag in memory still changes.
                new DatabaseHandler(context).updateFavourite(item.getId(), isChecked);
                if (!isChecked && isFavouriteList) {
                    // The index is looked up again rather than taken from the bound position,
                    // which can be stale after earlier removals. SubCategoriesInfo does not
                    // override equals, so indexOf matches this exact object.
                    int index = subCategoriesInfoList.indexOf(item);
                    subCategoriesInfoList.remove(index);
                    notifyItemRemoved(index);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
                if (item.isRedirection_status()) {
                    Utils.redirectToPlaystore(context, item.getRedirection_app());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoAppId", item.getId());
                    // The cast needs the adapter to be built with an Activity; passing false keeps
                    // the current screen open under the video list.
                    Utils.startPreviousActivity((Activity) context, VideosListActivity.class, bundle, false);
                }
            }
        });
    }

    //Shown while ads are unlimited or the limit is not used up; each tap counts the limit down
    private void showInterstitial() {
        // Trace with ADS_LIMIT 2 and ads not infinite: the first tap leaves the limit at 1, the
        // second at 0, and the third skips everything, so only two ads are tried.
        if (AppConstants.IS_INFINITE_AD || AppConstants.ADS_LIMIT > 0) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                // A new load starts after every attempt, whether an ad was shown or not, so an ad
                // can only show on a tap after an earlier load has finished.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            } else if (interstitialAd != null) {
                // Nothing is shown here directly; the listener set in the constructor shows the ad
                // once this load completes.
                interstitialAd.loadAd();
            }
            // The count only goes down when ads are limited, and the outer check stops it from
            // going below zero here.
            if (!AppConstants.IS_INFINITE_AD) {
                AppConstants.ADS_LIMIT--;
            }
        }
    }

    @Override
    public int getItemCount() {
        return subCategoriesInfoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final NetworkImageView itemImage;
        final TextView favouriteCount;
        final CheckBox favouriteToggle;

        ViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);
            favouriteCount = itemView.findViewById(R.id.favouriteCount);
            favouriteToggle = itemView.findViewById(R.id.favouriteToggle);
        }
    }
}
