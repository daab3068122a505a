/*
 * Binds each category to one row: a header with the name and image, and a horizontal list of its
 * items made by a new SubCategoriesAdapter. A header tap packs the id, name, description and the
 * row's position into a bundle and starts the category screen, finishing the current one. The
 * category screen hands that position back so the home list can return to the same row. The two
 * interstitial objects are not used here; they only pass through to every row's item adapter.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.Adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.dradetro.katmovieshdfreemoviesonline.Models.CategoriesInfo;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.Utils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils.ControllerApp;
import com.dradetro.katmovieshdfreemoviesonline.R;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.SubCategoriesActivity;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * One row per category: its header opens the category screen, and its items scroll sideways.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    private final Activity activity;
    private final List<CategoriesInfo> categoriesInfoList;
    /**
     * SubCategoriesAdapter checks both for null and tries this one first when it is set.
     */
    private final InterstitialAd mInterstitialAd;
    private final com.facebook.ads.InterstitialAd interstitialAd;

    public CategoriesAdapter(Activity activity, List<CategoriesInfo> categoriesInfoList, InterstitialAd mInterstitialAd,
                             com.facebook.ads.InterstitialAd interstitialAd) {
        this.activity = activity;
        this.categoriesInfoList = categoriesInfoList;
        this.mInterstitialAd = mInterstitialAd;
        this.interstitialAd = interstitialAd;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CategoriesInfo categoriesInfo = categoriesInfoList.get(position);
        // Copied to a final local so the listener can capture it; for the second row it is 1, and
        // it comes back as catPosition when the user returns home.
        final int catPosition = position;
        holder.catName.setText(categoriesInfo.getCatName());
        holder.catImage.setImageUrl(categoriesInfo.getCatImage(), ControllerApp.getInstance().getImageLoader());
        // A new manager and adapter are made on every bind, because a recycled row still holds the
        // previous category's items. Each new SubCategoriesAdapter also reads the favourites from
        // the database once.
        holder.subCatRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        holder.subCatRecyclerView.setAdapter(new SubCategoriesAdapter(activity, categoriesInfo.getSubCategoriesInfos(), true,
                mInterstitialAd, false, false, interstitialAd));
        holder.catHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("catId", categoriesInfo.getId());
                bundle.putString("catName", categoriesInfo.getCatName());
                bundle.putString("catDesc", categoriesInfo.getCatDescription());
                bundle.putInt("catPosition", catPosition);
                // true finishes the home screen after starting the category screen, so going back
                // depends on that screen starting the home screen again.
                Utils.startPreviousActivity(activity, SubCategoriesActivity.class, bundle, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoriesInfoList.size();
    }

    /**
     * Looks up the four views once per inflated row, so binds do not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final View catHeader;
        final NetworkImageView catImage;
        final TextView catName;
        final RecyclerView subCatRecyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            catHeader = itemView.findViewById(R.id.catHeader);
            catImage = itemView.findViewById(R.id.catImage);
            catName = itemView.findViewById(R.id.catName);
            subCatRecyclerView = itemView.findViewById(R.id.subCatRecyclerView);
        }
    }
}
